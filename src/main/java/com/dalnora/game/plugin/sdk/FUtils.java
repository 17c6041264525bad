package com.dalnora.game.plugin.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the ad config from the assets.
 */
public final class FUtils {
    private static final String AD_CONFIG = "ad_config.json";

    /**
     * Returns the text of the ad config, or "" when it can't be read.
     */
    public static String getFromAssets(Context context) {
        // try-with-resources closes the stream on every path, including a failed read.
        try (InputStream in = context.getAssets().open(AD_CONFIG)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever the device's default charset is.
            return out.toString("UTF-8");
        } catch (IOException e) {
            AdLog.e("can't read " + AD_CONFIG + ": " + e);
            // An empty string makes the JSONObject constructor throw, so findAdSlotBySite then
            // logs and returns null.
            return "";
        }
    }

    /**
     * Returns the config's slot for the site, or null when it has none.
     */
    public static FSlot findAdSlotBySite(Context context, String site) {
        try {
            // The asset is read and parsed again on every lookup. A missing "slots" array, a
            // missing key or a wrong type throws JSONException and gives null.
            JSONArray slots = new JSONObject(getFromAssets(context)).getJSONArray("slots");
            for (int i = 0; i < slots.length(); i++) {
                JSONObject slot = slots.getJSONObject(i);
                // The first match wins, so a later duplicate siteId is never used. A null site
                // never matches.
                if (slot.getString("siteId").equals(site)) {
                    return new FSlot(site, slot.getString("slotId"), slot.getInt("adType"));
                }
            }
        } catch (JSONException e) {
            AdLog.e("bad " + AD_CONFIG + ": " + e);
        }
        return null;
    }

    private FUtils() {
    }
}
