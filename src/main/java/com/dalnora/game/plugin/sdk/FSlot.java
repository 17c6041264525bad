package com.dalnora.game.plugin.sdk;

/**
 * One slot of the ad config: the game's site, the network's slot id and the ad type (1
 * interstitial, 2 banner, 3 rewarded video).
 */
public class FSlot {
    private final String siteId;
    private final String slotId;
    private final int adType;

    /**
     * Nothing is checked. The ids may be null, and adType is kept as given, even outside 1 to 3.
     */
    public FSlot(String siteId, String slotId, int adType) {
        this.siteId = siteId;
        this.slotId = slotId;
        this.adType = adType;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getAdType() {
        return adType;
    }
}
