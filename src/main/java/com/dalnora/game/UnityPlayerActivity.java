/*
 * Hosts the Unity player and the ad SDK in one activity. On creation it checks the permissions the
 * SDK requires. Once all are granted, it builds a bottom-centered banner container, puts it over
 * the window, and hands the activity and container to GGame and the ad manager. Lifecycle events
 * go to both the Unity player and the ad manager. Back presses are throttled to one per two
 * seconds, and when the SDK does not handle exit, a confirmation dialog built from strings looked
 * up by name ends the process.
 */
package com.dalnora.game;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.brivozo.ad.game.GGame;
import com.dalnora.game.plugin.sdk.FAdHelper;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.atomic.AtomicBoolean;

public class UnityPlayerActivity extends Activity{
    protected UnityPlayer mUnityPlayer;
    private FrameLayout bannerLayout;
    /**
     * Matches the permission request to its result in onRequestPermissionsResult.
     */
    private static final  int REQUEST_CODE = 0x1020;
    /**
     * Holds the outcome of the latest permission check or result.
     */
    private AtomicBoolean mGranted = new AtomicBoolean(false);

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Runs before the Unity player is created, so when permissions are already granted, the
        // banner container is attached to the decor view first. Below API 23 permissions are
        // granted at install, so the SDK starts at once.
        checkPermissionAllGranted();
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    /**
     * The container is built before the manager's onCreate and added to the decor view, the
     * window's root, so the banner sits above the Unity view. GGame gets the activity before the
     * container, so displayAd can find it when the init listener fires.
     */
    private void initSdk(){
        adContainer();
        FAdHelper.getAdManager().onCreate(this,null);
        ((ViewGroup) (getWindow().getDecorView())).addView(bannerLayout);

        GGame.getInstance().setActivity(this);
        GGame.getInstance().setBannerContainer(bannerLayout);

        FAdHelper.getAdManager().registerBannerContainer(this,bannerLayout,null);
    }
    public void adContainer(){
       // Built once. Wrap-content size with bottom and horizontal-center gravity keeps the banner
       // at the bottom middle of the screen.
       if (bannerLayout==null){
           FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
           layoutParams.gravity=Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
           bannerLayout=new FrameLayout(this);
           bannerLayout.setLayoutParams(layoutParams);
       }
    }

    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, so 50 dp at density 2.75 gives 137.5 + 0.5 =
        // 138.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setVibrator(){
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A short 50 ms pulse; setLongVibrator below runs for 1000 ms.
                vibrator.vibrate(50);
            }
    }
    public void setLongVibrator(){
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(1000);
            }
    }
    private void checkPermissionAllGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = FAdHelper.getAdManager().requiredPermissions(this);
            boolean allGranted = true;
            // Stops at the first missing permission. An empty list counts as all granted, so the
            // SDK starts at once.
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                mGranted.set(true);
                initSdk();
            } else {
                mGranted.set(false);
                requestPermissions(permissions, REQUEST_CODE);
            }
        } else {
            mGranted.set(true);
            initSdk();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refusal re-requests the same permissions, so the SDK starts only once every one is
        // granted. Once the user chooses not to be asked again, nothing is re-requested and the
        // SDK stays off. An interrupted request gives empty results, which grant nothing.
        if (requestCode == REQUEST_CODE) {
            boolean allGranted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                mGranted.set(true);
                initSdk();
            } else {
                mGranted.set(false);
                // One denied permission whose rationale may still be shown is enough to request
                // the whole list again.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                            && shouldShowRequestPermissionRationale(permissions[i])) {
                        requestPermissions(permissions, REQUEST_CODE);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        // Stores the new intent so that later getIntent calls return it.
        this.setIntent(intent);
        FAdHelper.getAdManager().onNewIntent(this, intent,null);
    }

    @Override protected void onDestroy ()
    {
        // The Unity player quits before the activity is destroyed; the ad manager hears of it
        // after.
        mUnityPlayer.quit();
        super.onDestroy();
        FAdHelper.getAdManager().onDestroy(this,null);
        FAdHelper.getAdManager().destroyAd(this,null);
    }

    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        FAdHelper.getAdManager().onPause(this,null);
        FAdHelper.getAdManager().pauseAd(this,null);
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        FAdHelper.getAdManager().onResume(this,null);
    }

    @Override protected void onStart()
    {
        super.onStart();
        mUnityPlayer.start();
        FAdHelper.getAdManager().onStart(this,null);
    }

    @Override protected void onStop()
    {
        super.onStop();
        mUnityPlayer.stop();
        FAdHelper.getAdManager().onStop(this,null);
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical trim level is passed to Unity as low memory; other levels are ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE key events go to Unity; all others take the normal dispatch path.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public void onBackPressed()
    {
        // A second press within two seconds is dropped before the SDK or the dialog sees it.
        if(isFastClick()){
            return;
        }
        // When the SDK handles exit itself, it returns true and no dialog is shown.
        if (!FAdHelper.getAdManager().excuteSDKExit(this,null)){
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            // Strings are found by name in the app's package; a name with no matching resource
            // gives id 0, and getString then throws Resources.NotFoundException.
            ad.setTitle(this.getString(this.getResources().getIdentifier("lh_exit", "string",getPackageName()))); //设置对话框标题
            ad.setMessage(this.getString(this.getResources().getIdentifier("lh_exit_message", "string",getPackageName())));//设置显示的内容

            ad.setPositiveButton(this.getString(this.getResources().getIdentifier("lh_ok", "string",getPackageName())), new DialogInterface.OnClickListener() {//添加"Yes"按钮
                public void onClick(DialogInterface dialog, int which) {//响应事件
                    // Calls the parent's back handling, skipping this override, to finish the
                    // activity, then ends the process.
                    UnityPlayerActivity.super.onBackPressed();
                    System.exit(0);
                }
            });
            // A null listener means Cancel only dismisses the dialog.
            ad.setNegativeButton(this.getString(this.getResources().getIdentifier("lh_cancel", "string",getPackageName())),null);
            ad.show();
        }
    }

    /**
     * Static, so it is shared by every instance. It starts at 0, so the first press is never
     * counted as fast.
     */
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 2000; // 两次点击间隔不能少于2000ms

    /**
     * 防快速连续点击
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

}
