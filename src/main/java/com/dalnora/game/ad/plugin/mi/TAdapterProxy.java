/*
 * Gives out the plugin's three proxies. Each is built on its first request and returned again on
 * later calls, so every caller of one adapter shares the same AdvertisingProxy state.
 */
package com.dalnora.game.ad.plugin.mi;

import com.dalnora.game.plugin.sdk.proxy.AdapterProxy;
import com.dalnora.game.plugin.sdk.proxy.IActivityProxy;
import com.dalnora.game.plugin.sdk.proxy.IAdvertisingProxy;
import com.dalnora.game.plugin.sdk.proxy.IApplicationProxy;

public class TAdapterProxy implements AdapterProxy {


    private IActivityProxy activityProxy;
    private IAdvertisingProxy advertisingProxy;
    private IApplicationProxy applicationProxy;

    /**
     * The activity proxy holds no state, but it is cached in the same way as the others.
     */
    @Override
    public IActivityProxy activityProxy() {
        if (activityProxy == null) {
            activityProxy = new ActivityProxy();
        }
        return activityProxy;
    }

    @Override
    public IAdvertisingProxy advertisingProxy() {
        if (advertisingProxy == null) {
            advertisingProxy = new AdvertisingProxy();
        }
        return advertisingProxy;
    }

    @Override
    public IApplicationProxy applicationProxy() {
        if (applicationProxy == null) {
            applicationProxy = new ApplicationProxy();
        }
        return applicationProxy;
    }
}
