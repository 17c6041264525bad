/*
 * Supplies the ad plugin's activity hooks. It asks for one runtime permission, READ_PHONE_STATE,
 * and leaves every lifecycle callback and the exit hook empty, so activity events cause no ad work
 * here.
 */
package com.dalnora.game.ad.plugin.mi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalnora.game.plugin.sdk.proxy.IActivityProxy;

public class ActivityProxy implements IActivityProxy {
    @Override
    public String[] requiredPermissions(Activity activity) {
        // A new one-element array is built on each call.
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    @Override
    public void onCreate(Activity activity, Object o) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent, Object o) {

    }

    @Override
    public void onRestart(Activity activity, Object o) {

    }

    @Override
    public void onStart(Activity activity, Object o) {

    }

    @Override
    public void onResume(Activity activity, Object o) {

    }

    @Override
    public void onPause(Activity activity, Object o) {

    }

    @Override
    public void onStop(Activity activity, Object o) {

    }

    @Override
    public void onDestroy(Activity activity, Object o) {

    }

    @Override
    public boolean excuteSDKExit(Context context, Object extra) {

        // Uses neither the context nor the extra, and returns false on every call.
        return false;
    }
}
