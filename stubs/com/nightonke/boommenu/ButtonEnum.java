// Stand-in for BoomMenu's ButtonEnum: the kind of buttons a BoomMenuButton shows (stored only).
package com.nightonke.boommenu;

public enum ButtonEnum {
    TextInsideCircle
}
