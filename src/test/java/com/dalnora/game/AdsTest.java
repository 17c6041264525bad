/*
 * Robolectric tests of the ad flow as the game sees it: the asset config's lookup by site, and
 * interstitial, rewarded video and banner ads loaded and shown through GGame. They also cover an
 * SDK init that fails. Each test launches the game through LaunchGame and runs the main looper
 * with idle so posted ad work finishes. It then checks the decor's views, AdLog lines, and the
 * GSdk messages sent for a site, in order.
 */
package com.dalnora.game;

import static com.dalnora.game.LaunchGame.idle;
import static com.dalnora.game.LaunchGame.launch;
import static com.dalnora.game.LaunchGame.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivozo.ad.game.GGame;
import com.dalnora.game.plugin.sdk.FAdHelper;
import com.dalnora.game.plugin.sdk.FSlot;
import com.dalnora.game.plugin.sdk.FUtils;
import com.dalnora.game.plugin.sdk.ISdkInitListener;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void configSlotsAreFoundBySite() {
        Context context = RuntimeEnvironment.getApplication();
        // Relies on the app's ad_config.json listing site Interstitial with slot
        // demo-interstitial-slot and ad type 1.
        FSlot slot = FUtils.findAdSlotBySite(context, "Interstitial");
        assertEquals("demo-interstitial-slot", slot.getSlotId());
        assertEquals(1, slot.getAdType());
        // A site with no entry in the config gives null rather than an exception.
        assertNull(FUtils.findAdSlotBySite(context, "Nowhere"));
    }

    /**
     * Asks for the site's ad as the game does, and shows it once it is ready.
     */
    private static ViewGroup displayWhenAvailable(String site) {
        ViewGroup decor = (ViewGroup) launch(true).get().getWindow().getDecorView();
        GGame game = GGame.getInstance();
        // Right after launch the ad is not ready yet; one idle runs the main looper a second, long
        // enough for the load to finish.
        assertFalse(game.adAvailable(site));
        idle();
        assertTrue(game.adAvailable(site));
        game.displayAd(site);
        // Display work is posted, so the looper must run before the decor shows the ad.
        idle();
        return decor;
    }

    @Test
    public void interstitialLoadsShowsOverTheBannerAndClosesOnTap() {
        ViewGroup decor = displayWhenAvailable("Interstitial");
        FrameLayout banner = GGame.getInstance().getBannerContainer();
        assertEquals(View.GONE, banner.getVisibility());
        // The ad's view is the decor's last child; a tap on it counts as a click and closes the
        // ad.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner is GONE while the interstitial covers it and VISIBLE again once it closes;
        // these are the GSdk calls expected for the site.
        assertEquals(Arrays.asList("onAdAvailable", "onAdImpressed", "onAdClicked", "onAdPlayCompleted"), sent("Interstitial"));
    }

    @Test
    public void rewardedVideoPlaysThroughAndClosesOnTap() {
        ViewGroup decor = displayWhenAvailable("RewardedVideo");
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        // Play-completed precedes the click because the video's completion callbacks all run while
        // it is being shown, before any tap.
        assertEquals(Arrays.asList("onAdAvailable", "onAdImpressed", "onAdPlayCompleted", "onAdClicked", "onAdClosed"),
                sent("RewardedVideo"));
        // The click is also recorded through the event log, with the slot the config gives this
        // site.
        assertTrue(ShadowLog.getLogsForTag("AdLog").stream()
                .anyMatch(log -> log.msg.equals("event ad_click site RewardedVideo slot demo-video-slot")));
    }

    @Test
    public void unknownSiteIsUnavailableAndShowsNothing() {
        ViewGroup decor = (ViewGroup) launch(true).get().getWindow().getDecorView();
        int views = decor.getChildCount();
        GGame game = GGame.getInstance();
        assertFalse(game.adAvailable("Nowhere"));
        game.displayAd("Nowhere");
        idle();
        // An unchanged child count shows that no ad view was added.
        assertEquals(views, decor.getChildCount());
        // Some AdLog line ending with the unknown site's name is expected, and no GSdk message for
        // it.
        assertTrue(ShadowLog.getLogsForTag("AdLog").stream().anyMatch(log -> log.msg.endsWith("Nowhere")));
        assertTrue(sent("Nowhere").isEmpty());
    }

    @Test
    public void siteVisibilityZeroShowsTheBannerAndAnyOtherHidesIt() {
        launch(true);
        GGame game = GGame.getInstance();
        // Any value other than 0 hides the banner; View.INVISIBLE here yields GONE, not INVISIBLE.
        game.changeSiteVisibility("Banner", View.INVISIBLE);
        idle();
        assertEquals(View.GONE, game.getBannerContainer().getVisibility());
        // 0 is View.VISIBLE, the one value that shows the banner.
        game.changeSiteVisibility("Banner", 0);
        idle();
        assertEquals(View.VISIBLE, game.getBannerContainer().getVisibility());
    }

    @Test
    public void configThatIsNotJsonFailsInitAndLoadsNothing() {
        launch(true);
        // With the system's assets the config file can't be opened, so getFromAssets returns "",
        // which does not parse as JSON.
        Context noConfig = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        // A one-element array, so the anonymous listener can record the failure.
        boolean[] failed = {false};
        FAdHelper.getAdManager().setSdkInitListener(new ISdkInitListener() {
            @Override
            public void inited(Object adType) {
            }

            @Override
            public void error(Object adType) {
                failed[0] = true;
            }
        });
        // Runs the application-create callback again with the context that lacks the config, so
        // init reports to the listener set above.
        FAdHelper.getAdManager().onApplicationCreate(noConfig, null);
        idle();
        assertTrue(failed[0]);
        assertFalse(GGame.getInstance().adAvailable("Interstitial"));
        // A second idle checks that the site stays unavailable, and no GSdk message is sent for
        // it.
        idle();
        assertFalse(GGame.getInstance().adAvailable("Interstitial"));
        assertTrue(sent("Interstitial").isEmpty());
    }
}
