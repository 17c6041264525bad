/*
 * Stand-in for the Mimo ad SDK's init listener; the ad service is not rebuilt here.
 */
package com.miui.zeus.mimo.sdk.api;

public interface IMimoSdkListener {
    void onSdkInitSuccess();

    void onSdkInitFailed();
}
