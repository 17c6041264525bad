package com.dalnora.game.plugin.sdk;

/**
 * Ad events, each with the site they concern.
 */
public interface IAdListener {
    /**
     * The site is typed Object, so this interface fixes no form for it.
     */
    void onAdLoaded(Object adSite);

    void onAdLoadError(Object adSite);

    void onAdCliked(Object adSite);

    void onAdClosed(Object adSite);

    void onAdImpressed(Object adSite);

    void onAdPlayCompleted(Object adSite);
}
