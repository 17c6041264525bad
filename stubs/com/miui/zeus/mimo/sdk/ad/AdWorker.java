/*
 * Stand-in for the Mimo ad SDK's ads; the ad service is not rebuilt here. A loaded ad shows as a
 * solid placeholder in its container, one colour for each ad type; a tap on it is a click, and
 * closes an interstitial or a video.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

class AdWorker implements IAdWorker, IRewardVideoAdWorker {
    /** Placeholder colours by AdType: interstitial blue, banner green, video orange. */
    private static final int[] COLORS = {0xFF1E5AA8, 0xFF2E7D32, 0xFFE65100};
    private final ViewGroup container;
    private final AdType type;
    private MimoAdListener listener;
    private String slotId;
    private boolean ready;
    private View placeholder;

    AdWorker(ViewGroup container, MimoAdListener listener, AdType type, String slotId) {
        this.container = container;
        this.listener = listener;
        this.type = type;
        this.slotId = slotId;
    }

    @Override
    public void setListener(MimoRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void load() {
        load(slotId);
    }

    @Override
    public void load(String slotId) {
        this.slotId = slotId;
        if (TextUtils.isEmpty(slotId)) {
            listener.onAdFailed("no slot id");
            return;
        }
        ready = true;
        listener.onAdLoaded(1);
    }

    @Override
    public void loadAndShow(String slotId) {
        load(slotId);
        show();
    }

    @Override
    public void show() {
        if (!ready) {
            listener.onAdFailed("no ad loaded");
            return;
        }
        ready = false;
        placeholder = new View(container.getContext());
        placeholder.setBackgroundColor(COLORS[type.ordinal()]);
        placeholder.setOnClickListener(v -> click());
        int height = type == AdType.AD_BANNER
                ? Math.round(50 * container.getResources().getDisplayMetrics().density)
                : ViewGroup.LayoutParams.MATCH_PARENT;
        container.addView(placeholder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        listener.onAdPresent();
        if (listener instanceof MimoRewardVideoListener) {
            MimoRewardVideoListener video = (MimoRewardVideoListener) listener;
            video.onVideoStart();
            video.onVideoComplete();
            video.onStimulateSuccess();
        }
    }

    private void click() {
        listener.onAdClick();
        if (type != AdType.AD_BANNER) {
            removePlaceholder();
            listener.onAdDismissed();
        }
    }

    @Override
    public void recycle() {
        removePlaceholder();
        ready = false;
    }

    private void removePlaceholder() {
        if (placeholder != null) {
            container.removeView(placeholder);
            placeholder = null;
        }
    }
}
