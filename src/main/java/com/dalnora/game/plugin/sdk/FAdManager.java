/*
 * Serves as the app's ad manager by forwarding host callbacks and ad calls to the three proxies of
 * one TAdapterProxy, returning their results unchanged. Activity callbacks and the exit check go
 * to its activity proxy, and application callbacks go to its application proxy. Load, show,
 * destroy, pause, banner and availability calls go to its advertising proxy. The ad and init
 * listeners are only stored here for other code to read, and isUnityApp is answered locally rather
 * than by a proxy.
 */
package com.dalnora.game.plugin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.dalnora.game.ad.plugin.mi.TAdapterProxy;
import com.dalnora.game.plugin.sdk.proxy.AdapterProxy;

/**
 * Keeps the ad and init listeners and hands every other call to the matching proxy of the one
 * channel adapter.
 */
class FAdManager implements IFAdManager {
    /**
     * Created with the manager and never replaced; each forwarded call asks the adapter for its
     * proxy anew, so whatever proxy it returns at that moment gets the call.
     */
    private final AdapterProxy adapter = new TAdapterProxy();
    /**
     * Null until setAdListener is called; this class only stores it and never calls it itself.
     */
    private IAdListener adListener;
    /**
     * Null until set; AdsTest sets it and expects error after an init whose config can't be
     * parsed.
     */
    private ISdkInitListener sdkInitListener;

    @Override
    public String[] requiredPermissions(Activity activity) {
        return adapter.activityProxy().requiredPermissions(activity);
    }

    @Override
    public void onCreate(Activity activity, Object o) {
        adapter.activityProxy().onCreate(activity, o);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent, Object o) {
        adapter.activityProxy().onNewIntent(activity, intent, o);
    }

    @Override
    public void onRestart(Activity activity, Object o) {
        adapter.activityProxy().onRestart(activity, o);
    }

    @Override
    public void onStart(Activity activity, Object o) {
        adapter.activityProxy().onStart(activity, o);
    }

    @Override
    public void onResume(Activity activity, Object o) {
        adapter.activityProxy().onResume(activity, o);
    }

    @Override
    public void onPause(Activity activity, Object o) {
        adapter.activityProxy().onPause(activity, o);
    }

    @Override
    public void onStop(Activity activity, Object o) {
        adapter.activityProxy().onStop(activity, o);
    }

    @Override
    public void onDestroy(Activity activity, Object o) {
        adapter.activityProxy().onDestroy(activity, o);
    }

    @Override
    public boolean excuteSDKExit(Context context, Object extra) {
        return adapter.activityProxy().excuteSDKExit(context, extra);
    }

    @Override
    public void onApplicationCreate(Context application, Object o) {
        adapter.applicationProxy().onApplicationCreate(application, o);
    }

    @Override
    public void applicationAttachBaseContext(Context context, Object o) {
        adapter.applicationProxy().applicationAttachBaseContext(context, o);
    }

    @Override
    public void loadAd(Context context, Object o) {
        adapter.advertisingProxy().loadAd(context, o);
    }

    @Override
    public void showAd(Context context, Object o) {
        adapter.advertisingProxy().showAd(context, o);
    }

    @Override
    public void destroyAd(Context context, Object o) {
        adapter.advertisingProxy().destroyAd(context, o);
    }

    @Override
    public void registerBannerContainer(Context context, FrameLayout bannerContainer, Object o) {
        adapter.advertisingProxy().registerBannerContainer(context, bannerContainer, o);
    }

    @Override
    public void pauseAd(Context context, Object o) {
        adapter.advertisingProxy().pauseAd(context, o);
    }

    /**
     * The site goes through unchanged, so the channel alone decides; AdsTest expects false for a
     * site the config lacks, such as "Nowhere".
     */
    @Override
    public boolean adAvailable(Context context, String site) {
        return adapter.advertisingProxy().adAvailable(context, site);
    }

    /**
     * A Unity app is one whose class path holds the Unity player.
     */
    @Override
    public boolean isUnityApp(Context context) {
        // Class.forName also initialises the class when it is found; a ClassNotFoundException
        // counts as a non-Unity app and gives false.
        try {
            Class.forName("com.unity3d.player.UnityPlayer");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public IAdListener getAdListener() {
        return adListener;
    }

    @Override
    public void setAdListener(IAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public ISdkInitListener getSdkInitListener() {
        return sdkInitListener;
    }

    @Override
    public void setSdkInitListener(ISdkInitListener sdkInitListener) {
        this.sdkInitListener = sdkInitListener;
    }
}
