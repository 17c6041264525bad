package com.dalnora.game.plugin.sdk;

/**
 * Holds the one ad manager of the whole app.
 */
public final class FAdHelper {
    /**
     * Created once when the class loads, and every caller gets this same instance.
     */
    private static final IFAdManager adManager = new FAdManager();

    public static IFAdManager getAdManager() {
        return adManager;
    }

    private FAdHelper() {
    }
}
