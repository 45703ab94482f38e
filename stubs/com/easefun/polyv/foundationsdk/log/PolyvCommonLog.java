// Stand-in for the Polyv SDK PolyvCommonLog: writes to logcat.
package com.easefun.polyv.foundationsdk.log;

import android.util.Log;

public final class PolyvCommonLog {
    private static final String TAG = "Polyv";

    private PolyvCommonLog() {
    }

    public static void exception(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
