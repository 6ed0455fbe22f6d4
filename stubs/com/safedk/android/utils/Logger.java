// Stand-in for SafeDK's Logger: d() writes the message to android.util.Log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
