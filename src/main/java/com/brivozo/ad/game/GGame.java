/*
 * Connects the Unity game to the ad manager from FAdHelper through one shared instance, which
 * registers itself as the ad listener and holds the host activity weakly. Ad loads, shows and
 * banner visibility changes are posted to the main thread. Ad callbacks go back to the Unity
 * object "GSdk" as a JSON ad site. setActivity must come before any load or show, and once the SDK
 * reports init a "Banner" ad is shown. It also supplies device data: an advertising id fetched on
 * one background thread and cached in a static, the app version, and the Android release.
 */
package com.brivozo.ad.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.dalnora.game.plugin.sdk.AdLog;
import com.dalnora.game.plugin.sdk.FAdHelper;
import com.dalnora.game.plugin.sdk.IAdListener;
import com.dalnora.game.plugin.sdk.IFAdManager;
import com.dalnora.game.plugin.sdk.ISdkInitListener;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public final class GGame implements IAdListener {
    private static final String LOG_TAG = "[MS" + GGame.class.getCanonicalName();
    @SuppressLint("StaticFieldLeak")
    private static volatile GGame gGame = null;
    private volatile String appVersion;
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    /**
     * Written on the executor thread and read by callers on other threads, hence volatile.
     */
    private static volatile String GAID;
    /**
     * One worker thread, so queued id lookups run one after another, never at the same time.
     */
    private static final ExecutorService GAID_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so ad calls and view changes run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Lets the activity be collected; get() then returns null, which is passed on to the ad
     * manager as is.
     */
    private WeakReference<Activity> weakReference;
    private IFAdManager adManager;
    private FrameLayout bannerContainer;

    public FrameLayout getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerContainer(FrameLayout bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    /**
     * Registers this object as the ad listener, so every ad callback below arrives here.
     */
    private GGame() {
        adManager = FAdHelper.getAdManager();
        FAdHelper.getAdManager().setAdListener(this);
    }

    public static GGame getInstance() {
        try {
            synchronized (GGame.class) {
                if (gGame == null) {
                    gGame = new GGame();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return gGame;
    }

    @Deprecated
    public void setContext(Context context) {
        mContext = context;

        if (null == weakReference || weakReference.get() == null) {
            weakReference = new WeakReference<>((Activity) context);
        }

    }

    /**
     * Always replaces the held activity. The init listener shows the "Banner" site once the SDK
     * reports init; init errors are ignored.
     */
    public void setActivity(Activity activity) {
        weakReference = new WeakReference<>(activity);
        FAdHelper.getAdManager().setSdkInitListener(new ISdkInitListener() {
            @Override
            public void inited(Object adType) {
                displayAd("Banner");
            }

            @Override
            public void error(Object adType) {

            }
        });
    }

    public void share(String title) {

    }

    public void logPurchase(String orderId, String tag, float amount, String currency) {
    }

    public void logEvent(String tag, String data) {

    }

    /**
     * The code is only logged. A visibility of 0 shows the container and any other value, such as
     * 8, hides it; with no container set, nothing happens.
     */
    public void changeSiteVisibility(final String code, final int visibility) {
        Log.d(LOG_TAG, "<changeSiteVisibility> [ " + code + " ]  [ " + visibility + " ] ");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bannerContainer != null) {
                    bannerContainer.setVisibility(visibility == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    public boolean adAvailable(final String siteName) {
        Log.e(LOG_TAG, "call adAvailable");

        // When no ad is ready, a load is queued on the main thread and false is returned at once,
        // so callers must ask again later. Before setActivity there is no activity to load into.
        if (weakReference == null) {
            return false;
        }
        if (FAdHelper.getAdManager().adAvailable(weakReference.get(), siteName)) {
            return true;
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FAdHelper.getAdManager().loadAd(weakReference.get(), siteName);
                }
            });
            return false;
        }
    }

    /**
     * Uses the manager captured at construction, while the other methods fetch it from FAdHelper
     * on each call.
     */
    public void displayAd(final String siteName) {
        Log.e(LOG_TAG, "call displayAd");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The activity is read from the reference when the runnable runs, not when it is
                // posted; before setActivity nothing is shown.
                if (weakReference != null) {
                    adManager.showAd(weakReference.get(), siteName);
                }
            }
        });
    }

    @Override
    public void onAdLoaded(Object adSite) {
        printMessage("call onAdLoaded....");
        postMessage("onAdAvailable", adSite);
    }

    @Override
    public void onAdLoadError(Object adSite) {
        printMessage("call onAdLoadError....");
    }

    @Override
    public void onAdCliked(Object adSite) {
        printMessage("call onAdCliked....");
        postMessage("onAdClicked", adSite);
    }

    @Override
    public void onAdClosed(Object adSite) {
        printMessage("call onAdClosed....");
        postMessage("onAdClosed", adSite);
    }

    @Override
    public void onAdImpressed(Object adSite) {
        printMessage("call onAdImpressed....");
        postMessage("onAdImpressed", adSite);
    }

    @Override
    public void onAdPlayCompleted(Object adSite) {
        printMessage("call onAdPlayCompleted....");
        postMessage("onAdPlayCompleted", adSite);
    }

    private void printMessage(String msg) {
        Log.e(LOG_TAG, msg);
    }

    //发送信息给unity
    private String createParams(String adSite) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("adSite", adSite);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }

    private void postMessage(String methodName, Object adSite) {
        // Messages go to the Unity object "GSdk", with the event name as the method, only when the
        // manager reports a Unity app.
        if (FAdHelper.getAdManager().isUnityApp(weakReference.get())) {
            UnityPlayer.UnitySendMessage("GSdk", methodName, createParams(String.valueOf(adSite)));
        }
    }

    /**
     * On API 26 and up the amplitude is used, which VibrationEffect accepts as 1 to 255 or
     * DEFAULT_AMPLITUDE; older versions vibrate for the duration and ignore it.
     */
    public static void runShake(Context context, long duration, int amplitude) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude));
        } else {
            vibrator.vibrate(duration);
        }
    }

    /**
     * Returns the cached advertising id, starting a background lookup when none is cached yet.
     */
    public String getDeviceGAID() {
        // The first call usually returns null or empty because the lookup runs in the background;
        // later calls return the cached id. Each call made before the id is cached queues another
        // lookup on the one background thread.
        if (TextUtils.isEmpty(GAID)) {
            GAID_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Without a context the id stays unset, and the next call queues another
                        // attempt.
                        if (mContext == null) {
                            AdLog.e("please call setContext");
                            return;
                        }

                        GAID = AdvertisingIdClient.getGoogleAdId(mContext.getApplicationContext());
                        AdLog.e("gaid:" + GAID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        return GAID;
    }

    /**
     * The version name is cached after the first successful lookup. It stays null, and is tried
     * again on the next call, when there is no context or the package lookup fails.
     */
    public String appVersion() {
        if (TextUtils.isEmpty(appVersion)) {

            if (mContext == null) {
                return appVersion;
            }
            PackageManager packageManager = mContext.getPackageManager();

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
                appVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return appVersion;
    }

    /**
     * A release of "13" gives "android 13".
     */
    public String getSystemVersion() {
        StringBuilder sb = new StringBuilder();
        sb.append("android ");
        sb.append(Build.VERSION.RELEASE);
        return sb.toString();
    }

    /**
     * Unlike getDeviceGAID, this always queues a fresh lookup, even when an id is cached, and it
     * uses the given context instead of the one from setContext.
     */
    public static void updateGAID(Context context) {
        GAID_EXECUTOR.execute(new Runnable() {
            public void run() {
                try {
                    GAID = AdvertisingIdClient.getGoogleAdId(context.getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
