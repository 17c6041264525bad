package com.dalnora.game.plugin.sdk;

/**
 * Told once the ad SDK's init has succeeded or failed.
 */
public interface ISdkInitListener {
    /**
     * The argument is untyped, and the caller decides what it carries.
     */
    void inited(Object adType);

    void error(Object adType);
}
