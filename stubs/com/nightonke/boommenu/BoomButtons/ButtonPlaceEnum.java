// Stand-in for BoomMenu's ButtonPlaceEnum: where the shown buttons sit (stored only; the stand-in
// always lays them out in centred rows).
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_3_4,
    SC_4_1,
    SC_7_3
}
