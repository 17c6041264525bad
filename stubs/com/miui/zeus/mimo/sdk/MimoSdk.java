/*
 * Stand-in for the Mimo ad SDK's entry point; the ad service is not rebuilt here. Init reports on
 * the main looper after a short delay, as a network init would, and succeeds when every credential
 * is given.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public final class MimoSdk {
    private static volatile boolean sdkReady;

    public static void init(Context context, String appId, String appKey, String appToken, final IMimoSdkListener listener) {
        final boolean success = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appToken);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            sdkReady = success;
            if (success) {
                listener.onSdkInitSuccess();
            } else {
                listener.onSdkInitFailed();
            }
        }, 500);
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }

    private MimoSdk() {
    }
}
