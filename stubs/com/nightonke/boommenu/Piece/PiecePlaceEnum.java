// Stand-in for BoomMenu's PiecePlaceEnum: how the pieces sit on the BoomMenuButton (stored only).
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_3_4,
    DOT_4_1,
    DOT_7_1
}
