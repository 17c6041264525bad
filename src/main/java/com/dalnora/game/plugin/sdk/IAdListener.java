package com.dalnora.game.plugin.sdk;

/**
 * Ad events, each with the site they concern.
 */
public interface IAdListener {
    void onAdLoaded(Object adType);

    void onAdLoadError(Object adType);

    void onAdCliked(Object adType);

    void onAdClosed(Object adType);

    void onAdImpressed(Object adType);

    void onAdPlayCompleted(Object adType);
}
