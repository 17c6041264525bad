/*
 * Writes the ad SDK's messages to the Android log under the tag AdLog: e as errors, printMessage
 * as info.
 */
package com.dalnora.game.plugin.sdk;

import android.util.Log;

/**
 * The ad SDK's log.
 */
public final class AdLog {
    private static final String TAG = "AdLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void printMessage(String msg) {
        Log.i(TAG, msg);
    }

    private AdLog() {
    }
}
