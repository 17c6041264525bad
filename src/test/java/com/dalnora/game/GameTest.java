/*
 * Robolectric tests of the game host's start-up and lifecycle, driven mainly through
 * UnityPlayerActivity and GGame. They cover the banner after granted and refused permissions and
 * start-up below API 23. They also check what reaches the Unity player's log over the lifecycle,
 * the back-key exit dialog, vibration and dip rounding, device facts, and the advertising id read
 * from Play services. Each test launches through LaunchGame and reads Unity's calls from the log
 * through its helpers.
 */
package com.dalnora.game;

import static com.dalnora.game.LaunchGame.idle;
import static com.dalnora.game.LaunchGame.launch;
import static com.dalnora.game.LaunchGame.sent;
import static com.dalnora.game.LaunchGame.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivozo.ad.game.GGame;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Test
    public void grantedLaunchShowsTheBannerAndTellsUnity() {
        UnityPlayerActivity activity = launch(true).get();
        FrameLayout banner = GGame.getInstance().getBannerContainer();
        // The banner container is attached straight to the decor view and holds one ad view after
        // a granted launch.
        assertSame(activity.getWindow().getDecorView(), banner.getParent());
        assertEquals(1, banner.getChildCount());
        // A granted launch loads and shows the banner at once, so GSdk is told it is available and
        // impressed.
        assertEquals(Arrays.asList("onAdAvailable", "onAdImpressed"), sent("Banner"));
    }

    @Test
    public void refusedPermissionIsAskedAgainUntilNeverAndNothingStarts() {
        // Clears GGame's singleton field gGame so this launch starts from a fresh instance, not
        // one left over from earlier tests.
        ReflectionHelpers.setStaticField(GGame.class, "gGame", null);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // With the rationale flag true, a refusal leads to another permission request, seen as a
        // new activity started for a result.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        UnityPlayerActivity activity = launch(false).get();
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        // Only the decor's own child is present: no banner container was attached.
        assertEquals(1, ((ViewGroup) activity.getWindow().getDecorView()).getChildCount());

        // With the rationale flag false the user counts as having chosen never, so no further
        // request starts.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        activity = launch(false).get();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        GGame game = GGame.getInstance();
        // Without the permission the SDK never starts, so ads are unavailable and displaying one
        // adds no view.
        assertFalse(game.adAvailable("Interstitial"));
        game.displayAd("Interstitial");
        idle();
        assertEquals(1, ((ViewGroup) activity.getWindow().getDecorView()).getChildCount());
    }

    @Test
    public void belowApi23TheSdkStartsWithoutAsking() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK 22 (LOLLIPOP_MR1) predates runtime permissions, so no request appears; the finally
        // block restores the real level for the code that follows.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            // Built without LaunchGame.launch, since there is no permission request to answer.
            UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
            idle();
            FrameLayout banner = GGame.getInstance().getBannerContainer();
            assertSame(activity.getWindow().getDecorView(), banner.getParent());
            assertEquals(1, banner.getChildCount());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void lifecycleReachesUnityAndDestroyRecyclesTheBanner() {
        ActivityController<UnityPlayerActivity> controller = launch(true);
        UnityPlayerActivity activity = controller.get();
        FrameLayout banner = GGame.getInstance().getBannerContainer();
        activity.onLowMemory();
        // Critical trim counts as low memory while RUNNING_LOW does not, so the expected list
        // shows lowMemory twice: once from onLowMemory and once from this call.
        activity.onTrimMemory(UnityPlayerActivity.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onTrimMemory(UnityPlayerActivity.TRIM_MEMORY_RUNNING_LOW);
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(false);
        // Of the two key events dispatched here, only one injectEvent appears in the expected
        // list.
        activity.dispatchKeyEvent(new KeyEvent(0, "x", 0, 0));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        controller.pause().stop().destroy();
        // Destroying the activity empties the banner container.
        assertEquals(0, banner.getChildCount());
        // Drops the GSdk messages, leaving only the player's own calls in order, from construction
        // to quit.
        assertEquals(Arrays.asList("UnityPlayer", "start", "resume", "lowMemory", "lowMemory", "configurationChanged",
                "windowFocusChanged false", "injectEvent", "pause", "stop", "quit"),
                unity().stream().filter(msg -> !msg.startsWith("GSdk.")).collect(Collectors.toList()));
    }

    @Test
    public void backKeyOpensTheExitDialogAndIgnoresASecondPress() {
        UnityPlayerActivity activity = launch(true).get();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.lh_exit), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.lh_exit_message), shadowOf(dialog).getMessage());
        assertEquals(activity.getString(R.string.lh_ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals(activity.getString(R.string.lh_cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        activity.onBackPressed();
        // The second back press opens no new dialog: the latest one is still the first.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void vibrationReachesTheVibratorAndDipRoundsToNearestPixel() {
        UnityPlayerActivity activity = launch(true).get();
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Vibrator.class));
        activity.setVibrator();
        // setVibrator lasts 50 ms and setLongVibrator 1000 ms; runShake's second argument, 300,
        // becomes the duration.
        assertEquals(50, vibrator.getMilliseconds());
        activity.setLongVibrator();
        assertEquals(1000, vibrator.getMilliseconds());
        GGame.runShake(activity, 300, 128);
        assertEquals(300, vibrator.getMilliseconds());
        float density = activity.getResources().getDisplayMetrics().density;
        // Dividing by density cancels the scaling, so 10.5 px rounds up to 11 and 10.4 px rounds
        // down to 10.
        assertEquals(11, activity.dip2px(10.5f / density));
        assertEquals(10, activity.dip2px(10.4f / density));
    }

    @Test
    public void deviceFactsComeFromManifestAndRelease() {
        GGame game = GGame.getInstance();
        game.setContext(launch(true).get());
        // appVersion is read from the manifest, and the system version is "android " followed by
        // the release string.
        assertEquals("1.0", game.appVersion());
        assertEquals("android " + Build.VERSION.RELEASE, game.getSystemVersion());
    }

    @Test
    public void advertisingIdIsReadFromPlayServicesAndCached() throws Exception {
        ComponentName absent = new ComponentName("com.google.android.gms", "Absent");
        String id = "38400000-8cf0-11bd-b23e-10b96e40000d";
        UnityPlayerActivity activity = launch(true).get();
        GGame game = GGame.getInstance();
        game.setContext(activity);
        ShadowApplication application = shadowOf(activity.getApplication());

        // An unbindable component makes bindService return false, so the id read fails and no id
        // is cached.
        application.declareComponentUnbindable(absent);
        application.setComponentNameAndServiceForBindService(absent, null);
        // The getter answers null at once, and still null after 200 ms and an idle.
        assertNull(game.getDeviceGAID());
        Thread.sleep(200);
        idle();
        assertNull(game.getDeviceGAID());

        // The fake service checks the interface token and answers code 1 with the id, matching the
        // client's single transaction.
        application.setComponentNameAndServiceForBindService(new ComponentName("com.google.android.gms", "AdvertisingIdService"), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                reply.writeNoException();
                reply.writeString(code == 1 ? id : null);
                return true;
            }
        });
        // Starts a fresh read; the loop polls up to 100 times, 20 ms apart (about 2 s), idling the
        // main looper each time so the connection callback can run there.
        GGame.updateGAID(activity);
        for (int i = 0; i < 100 && game.getDeviceGAID() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once read, the id is the cached value the getter returns.
        assertEquals(id, game.getDeviceGAID());
    }
}
