package com.dalnora.game.plugin.sdk.proxy;

/**
 * One ad channel's adapter: it hands out the channel's activity, advertising and application
 * proxies.
 */
public interface AdapterProxy {
    /**
     * FAdManager asks for a proxy on every forwarded call and keeps none of them.
     */
    IActivityProxy activityProxy();

    IAdvertisingProxy advertisingProxy();

    IApplicationProxy applicationProxy();
}
