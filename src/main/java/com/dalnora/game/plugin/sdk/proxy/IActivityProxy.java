package com.dalnora.game.plugin.sdk.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The host activity's callbacks, as an ad channel receives them.
 */
public interface IActivityProxy {
    String[] requiredPermissions(Activity activity);

    /**
     * The trailing Object is passed through from FAdManager unchanged.
     */
    void onCreate(Activity activity, Object o);

    void onNewIntent(Activity activity, Intent intent, Object o);

    void onRestart(Activity activity, Object o);

    void onStart(Activity activity, Object o);

    void onResume(Activity activity, Object o);

    void onPause(Activity activity, Object o);

    void onStop(Activity activity, Object o);

    void onDestroy(Activity activity, Object o);

    /**
     * Returns true when the channel handles the exit itself.
     */
    boolean excuteSDKExit(Context context, Object extra);
}
