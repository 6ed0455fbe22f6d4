// Stand-in for BoomMenu's BoomEnum: the show/hide animation (stored only; the stand-in does not
// animate).
package com.nightonke.boommenu.Animation;

public enum BoomEnum {
    RANDOM
}
