package com.dalnora.game.plugin.sdk.proxy;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An ad channel's ads: load, show and availability by site, and the banner container.
 */
public abstract class IAdvertisingProxy {
    /**
     * This is an abstract class, so a channel extends it and can extend no other class.
     */
    public abstract void loadAd(Context context, Object o);

    public abstract void showAd(Context context, Object o);

    public abstract void destroyAd(Context context, Object o);

    public abstract void registerBannerContainer(Context context, FrameLayout bannerContainer, Object o);

    public abstract void pauseAd(Context context, Object o);

    public abstract boolean adAvailable(Context context, String site);
}
