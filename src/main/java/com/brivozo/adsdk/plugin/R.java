package com.brivozo.adsdk.plugin;

/**
 * Convenience class that declares application specific resource ids.
 */
public final class R {

    /**
     * Convenience class that declares application specific string ids.
     */
    public static final class string {

        public static final int app_name = 2131427367;

        private string() {
        }
    }

    private R() {
    }
}
