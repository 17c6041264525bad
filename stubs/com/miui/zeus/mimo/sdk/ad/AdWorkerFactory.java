/*
 * Stand-in for the Mimo ad SDK's worker factory; the ad service is not rebuilt here.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public final class AdWorkerFactory {
    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new AdWorker(container, listener, type, null);
    }

    /**
     * A video plays over the whole activity.
     */
    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String slotId, AdType type) {
        return new AdWorker((ViewGroup) ((Activity) context).getWindow().getDecorView(), null, type, slotId);
    }

    private AdWorkerFactory() {
    }
}
