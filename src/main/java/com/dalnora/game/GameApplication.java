/*
 * Passes the application's creation and its base-context attachment to the ad manager, with null
 * as the second argument, so the SDK sees both process-start events.
 */
package com.dalnora.game;

import android.app.Application;
import android.content.Context;

import com.dalnora.game.plugin.sdk.FAdHelper;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FAdHelper.getAdManager().onApplicationCreate(this,null);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        FAdHelper.getAdManager().applicationAttachBaseContext(this,null);
    }
}
