package com.dalnora.game.plugin.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.dalnora.game.plugin.sdk.proxy.IActivityProxy;
import com.dalnora.game.plugin.sdk.proxy.IApplicationProxy;

/**
 * The app's ad manager: the host's callbacks and the game's ad calls, and the listeners that ad
 * events and the SDK's init report to.
 */
public interface IFAdManager extends IActivityProxy, IApplicationProxy {
    void loadAd(Context context, Object o);

    void showAd(Context context, Object o);

    void destroyAd(Context context, Object o);

    void registerBannerContainer(Context context, FrameLayout bannerContainer, Object o);

    void pauseAd(Context context, Object o);

    /**
     * Only this call takes the site as a String; the other ad calls take an untyped Object.
     */
    boolean adAvailable(Context context, String site);

    boolean isUnityApp(Context context);

    IAdListener getAdListener();

    void setAdListener(IAdListener adListener);

    ISdkInitListener getSdkInitListener();

    void setSdkInitListener(ISdkInitListener sdkInitListener);
}
