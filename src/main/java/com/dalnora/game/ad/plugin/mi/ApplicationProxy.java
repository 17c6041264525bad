/*
 * Initializes the Mimo SDK when the application is created. It takes appId, appKey and appToken
 * from JSON text that FUtils reads from assets, and reports the result to the ad manager's SDK
 * init listener.
 */
package com.dalnora.game.ad.plugin.mi;

import android.content.Context;

import com.dalnora.game.plugin.sdk.AdLog;
import com.dalnora.game.plugin.sdk.FAdHelper;
import com.dalnora.game.plugin.sdk.FUtils;
import com.dalnora.game.plugin.sdk.ISdkInitListener;
import com.dalnora.game.plugin.sdk.proxy.IApplicationProxy;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationProxy implements IApplicationProxy {

    @Override
    public void onApplicationCreate(Context application, Object o) {

        String fromAssets = FUtils.getFromAssets(application);
        // Each credential starts as an empty string and keeps that value when its key is absent.
        String appId = "";
        String appKey = "";
        String appToken = "";
        // If the text is not valid JSON, the exception is printed and init still runs with all
        // three values empty.
        try {
            JSONObject jsonObject = new JSONObject(fromAssets);
            // Only the three named keys are copied; any other key is ignored.
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                if ("appId".equals(next)) {
                    appId = jsonObject.optString("appId");
                }
                if ("appKey".equals(next)) {
                    appKey = jsonObject.optString("appKey");
                }
                if ("appToken".equals(next)) {
                    appToken = jsonObject.optString("appToken");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MimoSdk.init(application, appId, appKey, appToken, new IMimoSdkListener() {
            @Override
            public void onSdkInitSuccess() {
                ISdkInitListener sdkInitListener = FAdHelper.getAdManager().getSdkInitListener();
                // Success is passed on with an empty message, and only when a listener is
                // registered. The log line is also written only in that case.
                if (sdkInitListener != null) {
                    sdkInitListener.inited("");
                    AdLog.printMessage("初始化成功！");
                }
            }

            @Override
            public void onSdkInitFailed() {
                // Failure reaches the listener the same way, as error with an empty message.
                // loadAd checks MimoSdk.isSdkReady before loading, so ads are skipped until init
                // succeeds.
                ISdkInitListener sdkInitListener = FAdHelper.getAdManager().getSdkInitListener();
                if (sdkInitListener != null) {
                    sdkInitListener.error("");
                    AdLog.printMessage("初始化失败！");
                }
            }
        });


    }

    @Override
    public void applicationAttachBaseContext(Context context, Object o) {

    }
}
