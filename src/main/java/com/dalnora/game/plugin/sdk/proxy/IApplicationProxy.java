package com.dalnora.game.plugin.sdk.proxy;

import android.content.Context;

/**
 * The host application's callbacks, as an ad channel receives them.
 */
public interface IApplicationProxy {
    void onApplicationCreate(Context application, Object o);

    /**
     * Android runs attachBaseContext before Application.onCreate, and a host forwarding both keeps
     * that order.
     */
    void applicationAttachBaseContext(Context context, Object o);
}
