/*
 * Holds the impression and click event keys and records an ad event as one info line in AdLog.
 */
package com.dalnora.game.plugin.sdk;

import android.content.Context;

/**
 * Ad events as they are recorded.
 */
public interface ILogEvent {
    String key_ad_impression = "ad_impression";
    String key_ad_click = "ad_click";

    static void logAdEvent(Context context, String adSite, String event, String slotId) {
        // E.g. event ad_click, site RewardedVideo and slot demo-video-slot give "event ad_click
        // site RewardedVideo slot demo-video-slot".
        AdLog.printMessage("event " + event + " site " + adSite + " slot " + slotId);
    }
}
