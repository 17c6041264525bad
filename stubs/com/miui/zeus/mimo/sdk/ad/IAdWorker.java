/*
 * Stand-in for the Mimo ad SDK's banner and interstitial worker; the ad service is not rebuilt here.
 */
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    boolean isReady();

    void load(String slotId);

    void show();

    void loadAndShow(String slotId);

    void recycle();
}
