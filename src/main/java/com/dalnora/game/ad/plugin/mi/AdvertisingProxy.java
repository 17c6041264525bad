/*
 * Connects site-based ad requests to the Mimo SDK for three ad kinds, keyed by FSlot.getAdType():
 * 1 is interstitial, 2 is banner and 3 is rewarded video. Each public call turns its extra into a
 * site string and looks up the FSlot for it. It then sends the work to a private loader, which
 * recycles the old worker of that kind and builds a new one with a listener. The listeners log
 * impressions and clicks through ILogEvent and pass every event to the ad manager's listener,
 * keyed by site id. The three worker fields, the last shown site per kind and the registered
 * banner container are shared across calls, so a banner worker is built with whatever container
 * was registered before it loads.
 */
package com.dalnora.game.ad.plugin.mi;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalnora.game.plugin.sdk.AdLog;
import com.dalnora.game.plugin.sdk.FAdHelper;
import com.dalnora.game.plugin.sdk.FSlot;
import com.dalnora.game.plugin.sdk.FUtils;
import com.dalnora.game.plugin.sdk.ILogEvent;
import com.dalnora.game.plugin.sdk.proxy.IAdvertisingProxy;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdvertisingProxy extends IAdvertisingProxy {

    /**
     * Holds the current banner worker, which every loadBanner call replaces and adAvailable reads.
     */
    private IAdWorker bannerWorker;
    /**
     * Holds the interstitial worker, created on the first load or show for an interstitial site
     * and reused by later shows.
     */
    private IAdWorker interstitialWorker;
    private IRewardVideoAdWorker videoAdWorker;
    /**
     * Holds the site last passed to showAd for a video. The video listeners look up their slot
     * from it, so most video events are reported for the showing site rather than the loading one.
     */
    private String videoSite = null;
    /**
     * Plays the same role for interstitials, but showAd sets it only when a worker already exists.
     */
    private String interSite = null;
    /**
     * Set by registerBannerContainer. It is volatile, so a write on one thread is visible to reads
     * on another, such as the interstitial listener that hides and restores it.
     */
    private volatile FrameLayout bannerContainer;

    @Override
    public void loadAd(Context context, Object o) {

        // String.valueOf turns a null extra into the text "null", so the lookup then searches for
        // a site by that name.
        String appSite = String.valueOf(o);
        FSlot adSlot = FUtils.findAdSlotBySite(context, appSite);
        // An unknown site ends the call without a log, unlike showAd, which logs it.
        if (adSlot == null) {
            return;
        }

        int adType = adSlot.getAdType();
        // Types other than 1, 2 and 3 match no case and load nothing. Each case first checks that
        // the SDK has finished initializing, and only logs when it has not.
        switch (adType) {
            case 1:
                if (MimoSdk.isSdkReady()) {
                    AdLog.printMessage("load interstitial...");
                    loadInterstitial(context, adSlot);
                } else {
                    AdLog.printMessage("Interstitial sdk 初始化失败....");
                }
                break;
            case 2:
                if (MimoSdk.isSdkReady()) {
                    // This also puts the banner on screen at once, because loadBanner calls
                    // loadAndShow.
                    loadBanner(context, adSlot);
                } else {
                    AdLog.printMessage("Banner sdk 初始化失败....");
                }
                break;
            case 3:

                if (MimoSdk.isSdkReady()) {
                    AdLog.printMessage("load video...");
                    loadVideo(context, adSlot);
                } else {
                    AdLog.printMessage("RewardedVideo sdk 初始化失败....");
                }
                break;
        }
    }

    @Override
    public void showAd(Context context, Object o) {
        String appSite = String.valueOf(o);
        FSlot adSlot = FUtils.findAdSlotBySite(context, appSite);
        if (adSlot == null) {
            AdLog.e("appsite 不可用：" + appSite);
            return;
        }
        // Any exception from the SDK calls below is printed and swallowed, so the caller gets no
        // error signal.
        try {
            int adType = adSlot.getAdType();
            switch (adType) {
                case 1:
                    // Here interSite keeps its old value, so events from this first load are
                    // reported for the previously shown site, or for the loading slot if none was
                    // set.
                    if (interstitialWorker == null) {

                        loadInterstitial(context, adSlot);

                    } else {
                        interSite = appSite;
                        if (interstitialWorker.isReady()) {
                            interstitialWorker.show();
                        } else {
                            // When the worker is not ready, the slot is loaded and show() is
                            // called straight after, in the same step.
                            interstitialWorker.load(adSlot.getSlotId());
                            interstitialWorker.show();
                        }
                    }
                    break;
                case 2:
                    // Banners have no cached path: each show builds a fresh worker that loads and
                    // shows.
                    loadBanner(context, adSlot);
                    break;
                case 3:
                    // This is set before any branch, so even a call that only starts a load sends
                    // later video events to this site.
                    videoSite = appSite;
                    // With no worker yet, this call only starts a load, as for interstitials.
                    if (videoAdWorker == null) {
                        loadVideo(context, adSlot);
                    } else if (!videoAdWorker.isReady()) {
                        // For example, if the worker exists but isReady() is false, load() is
                        // issued and show() follows at once.
                        videoAdWorker.load();
                        videoAdWorker.show();
                    } else {
                        videoAdWorker.show();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void destroyAd(Context context, Object o) {
        try {
            // Only the banner and interstitial workers are recycled, and their fields keep their
            // references. The video worker is left alone, and any exception is ignored.
            if (bannerWorker != null) {
                bannerWorker.recycle();
            }
            if (interstitialWorker != null) {
                interstitialWorker.recycle();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void registerBannerContainer(Context context, FrameLayout bannerContainer, Object o) {
        // The next loadBanner passes this container to the SDK as the banner's parent, and the
        // interstitial listener hides it while an interstitial is shown.
        this.bannerContainer = bannerContainer;
    }

    @Override
    public void pauseAd(Context context, Object o) {

    }

    private void loadBanner(final Context context, final FSlot slot) {
        // A context that is not an Activity makes the method do nothing and write no log.
        if (context instanceof Activity) {
            try {
                // Each call recycles the previous banner worker and replaces it.
                if (bannerWorker != null) {
                    bannerWorker.recycle();
                }
                bannerWorker = AdWorkerFactory.getAdWorker(context, bannerContainer, new MimoAdListener() {

                    @Override
                    public void onAdPresent() {
                        // Banner events always use the slot from this load, because there is no
                        // banner site field.
                        AdLog.printMessage("Banner onAdPresent");

                        // Ad events log the site id before the event key.
                        ILogEvent.logAdEvent(context, slot.getSiteId(),
                                ILogEvent.key_ad_impression, slot.getSlotId());
                        FAdHelper.getAdManager().getAdListener().onAdImpressed(slot.getSiteId());
                    }

                    @Override
                    public void onAdClick() {
                        AdLog.printMessage("Banner onAdClick");
                        ILogEvent.logAdEvent(context, slot.getSiteId(),
                                ILogEvent.key_ad_click, slot.getSlotId());
                        FAdHelper.getAdManager().getAdListener().onAdCliked(slot.getSiteId());
                    }

                    @Override
                    public void onAdDismissed() {
                        AdLog.printMessage("Banner onAdDismissed");

                        // A dismissed banner is reported as play completed, not as closed.
                        FAdHelper.getAdManager().getAdListener().onAdPlayCompleted(slot.getSiteId());
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        AdLog.printMessage("Banner onAdFailed：" + reason);

                        // Load errors reach the manager as one string of site id and reason. For
                        // example, site 7 failing with "timeout" gives "7 error:timeout".
                        FAdHelper.getAdManager().getAdListener().onAdLoadError(slot.getSiteId() + " error:" + reason);
                    }

                    @Override
                    public void onAdLoaded(int size) {
                        AdLog.printMessage("Banner onAdLoaded = " + size);
                        FAdHelper.getAdManager().getAdListener().onAdLoaded(slot.getSiteId());
                    }

                    @Override
                    public void onStimulateSuccess() {

                        AdLog.printMessage("onStimulateSuccess");
                    }
                }, AdType.AD_BANNER);
                // Load and show happen in one call, so the banner appears as soon as the SDK
                // delivers it.
                if (bannerWorker != null)
                    bannerWorker.loadAndShow(slot.getSlotId());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void loadVideo(final Context context, final FSlot slot) {

        if (context instanceof Activity) {
            try {
                // A new worker is made per load, and the previous one is recycled; the listener
                // must be set before load so onAdLoaded is not missed.
                if (videoAdWorker != null) {
                    videoAdWorker.recycle();
                }
                // The rewarded video worker takes the slot id when it is created, unlike the
                // banner and interstitial workers, which receive it at load time.
                videoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(context, slot.getSlotId(), AdType.AD_REWARDED_VIDEO);
                videoAdWorker.setListener(new MimoRewardVideoListener() {
                    @Override
                    public void onVideoStart() {
                        AdLog.printMessage("Video onVideoStart:" + slot.getSiteId());
                    }

                    @Override
                    public void onVideoPause() {
                        AdLog.printMessage("Video onVideoPause:" + slot.getSiteId());
                    }

                    @Override
                    public void onVideoComplete() {

                        // Looks up the slot from videoSite and falls back to the slot captured at
                        // load time when that site has no slot. For example, if the ad was loaded
                        // for site A and shown for site B, completion is reported for B.
                        FSlot adSlot = FUtils.findAdSlotBySite(context, videoSite);
                        if (adSlot == null) adSlot = slot;
                        AdLog.printMessage("Video onVideoComplete = " + adSlot.getSiteId());

                        FAdHelper.getAdManager().getAdListener().onAdPlayCompleted(adSlot.getSiteId());
                    }

                    @Override
                    public void onAdPresent() {

                        FSlot adSlot = FUtils.findAdSlotBySite(context, videoSite);
                        if (adSlot == null) adSlot = slot;
                        AdLog.printMessage("Video onAdPresent = " + adSlot.getSiteId());
                        ILogEvent.logAdEvent(context,
                                adSlot.getSiteId(), ILogEvent.key_ad_impression, adSlot.getSlotId());
                        FAdHelper.getAdManager().getAdListener().onAdImpressed(adSlot.getSiteId());
                    }

                    @Override
                    public void onAdClick() {
                        FSlot adSlot = FUtils.findAdSlotBySite(context, videoSite);
                        if (adSlot == null) adSlot = slot;
                        AdLog.printMessage("Video onAdClick = " + adSlot.getSiteId());
                        ILogEvent.logAdEvent(context,
                                adSlot.getSiteId(), ILogEvent.key_ad_click, adSlot.getSlotId());

                        FAdHelper.getAdManager().getAdListener().onAdCliked(adSlot.getSiteId());
                    }

                    @Override
                    public void onAdDismissed() {

                        FSlot adSlot = FUtils.findAdSlotBySite(context, videoSite);
                        if (adSlot == null) adSlot = slot;
                        AdLog.printMessage("Video onAdDismissed = " + adSlot.getSiteId());
                        // A dismissed video maps to onAdClosed, while completion above maps to
                        // onAdPlayCompleted.
                        FAdHelper.getAdManager().getAdListener().onAdClosed(adSlot.getSiteId());
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        FSlot adSlot = FUtils.findAdSlotBySite(context, videoSite);
                        if (adSlot == null) adSlot = slot;
                        AdLog.printMessage("Video onAdFailed = " + reason + "，" + adSlot.getSiteId());
                        FAdHelper.getAdManager().getAdListener().onAdLoadError(adSlot.getSiteId() + "  Error:" + reason);
                    }

                    @Override
                    public void onAdLoaded(int size) {
                        // This event, like start, pause and onStimulateSuccess, uses the slot
                        // captured at load time instead of videoSite.
                        AdLog.printMessage("Video onAdLoaded:" + size + "，" + slot.getSiteId());
                        adSize = size;
                        FAdHelper.getAdManager().getAdListener().onAdLoaded(slot.getSiteId());
                    }

                    @Override
                    public void onStimulateSuccess() {
                        AdLog.printMessage("Video onStimulateSuccess:" + slot.getSiteId());

                    }
                });
                // Loads only if the new worker is not yet ready; showAd puts it on screen later.
                if (!videoAdWorker.isReady()) {
                    videoAdWorker.load();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Holds the size from the most recent video onAdLoaded and stays 0 until one arrives.
     */
    int adSize = 0;

    private void loadInterstitial(final Context context, final FSlot slot) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The interstitial is attached to the window's root decor view rather than to the
            // banner container.
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            try {
                // As in the other loaders, the previous interstitial worker is recycled before a
                // new one replaces it.
                if (interstitialWorker != null) {
                    interstitialWorker.recycle();
                }
                interstitialWorker = AdWorkerFactory.getAdWorker(context, decorView, new MimoAdListener() {
                    @Override
                    public void onAdPresent() {
                        FSlot adSlot = FUtils.findAdSlotBySite(context, interSite);
                        if (adSlot == null) adSlot = slot;
                        AdLog.printMessage("Interstitial onAdPresent = " + adSlot.getSiteId());

                        ILogEvent.logAdEvent(context, adSlot.getSiteId(),
                                ILogEvent.key_ad_impression, adSlot.getSlotId());
                        FAdHelper.getAdManager().getAdListener().onAdImpressed(adSlot.getSiteId());

                        // Hides the banner while an interstitial is presented; onAdDismissed below
                        // makes it visible again.
                        if (bannerContainer != null) {
                            bannerContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdClick() {

                        FSlot adSlot = FUtils.findAdSlotBySite(context, interSite);
                        if (adSlot == null) adSlot = slot;
                        AdLog.printMessage("Interstitial onAdClick = " + adSlot.getSiteId());
                        ILogEvent.logAdEvent(context, adSlot.getSiteId(),
                                ILogEvent.key_ad_click, adSlot.getSlotId());
                        FAdHelper.getAdManager().getAdListener().onAdCliked(adSlot.getSiteId());
                    }

                    @Override
                    public void onAdDismissed() {
                        FSlot adSlot = FUtils.findAdSlotBySite(context, interSite);
                        if (adSlot == null) adSlot = slot;
                        AdLog.printMessage("Interstitial onAdDismissed = " + adSlot.getSiteId());
                        // For interstitials, dismissal is reported as play completed.
                        FAdHelper.getAdManager().getAdListener().onAdPlayCompleted(adSlot.getSiteId());

                        if (bannerContainer != null) {
                            bannerContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        FSlot adSlot = FUtils.findAdSlotBySite(context, interSite);
                        if (adSlot == null) adSlot = slot;
                        AdLog.printMessage("Interstitial onAdFailed = " + reason + "，" + adSlot.getSiteId());
                        FAdHelper.getAdManager().getAdListener().onAdLoadError(adSlot.getSiteId() + " error:" + reason);
                    }

                    @Override
                    public void onAdLoaded(int size) {
                        AdLog.printMessage("Interstitial onAdLoaded = " + size + "，" + slot.getSiteId());
                        FAdHelper.getAdManager().getAdListener().onAdLoaded(slot.getSiteId());
                    }

                    @Override
                    public void onStimulateSuccess() {
                        AdLog.printMessage("Interstitial onStimulateSuccess = " + slot.getSiteId());
                    }
                }, AdType.AD_INTERSTITIAL);
                // Loads now only if the new worker is not ready; a later showAd call shows it.
                if (!interstitialWorker.isReady())
                    interstitialWorker.load(slot.getSlotId());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean adAvailable(Context context, String site) {
        try {
            FSlot adSlot = FUtils.findAdSlotBySite(context, site);
            if (adSlot == null) return false;
            int adType = adSlot.getAdType();
            switch (adType) {
                case 1:

                    return interstitialWorker != null && interstitialWorker.isReady();
                case 3:
                    return videoAdWorker != null && videoAdWorker.isReady();
                case 2:
                    return bannerWorker != null && bannerWorker.isReady();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
