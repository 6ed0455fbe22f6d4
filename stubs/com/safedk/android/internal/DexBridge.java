// Stand-in for SafeDK's DexBridge: the application hook does nothing.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context context) {
    }
}
