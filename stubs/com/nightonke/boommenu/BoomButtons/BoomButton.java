// Stand-in for BoomMenu's BoomButton: the base type of a button shown by a BoomMenuButton.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BoomButton extends FrameLayout {
    protected BoomButton(Context context) {
        super(context);
    }
}
