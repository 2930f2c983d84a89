// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): not served by any registry; only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * load: onADLoaded, onAdCacheSuccess (or onNoAd for an empty ad place id).
 * show: onADExposed, then onAdClose. All on the main looper.
 */
public class ExpressInterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private ExpressInterstitialListener listener;
    private boolean loaded;
    private boolean shown;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setRequestParameters(RequestParameters parameters) {
    }

    public void load() {
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onNoAd(0, adPlaceId);
                return;
            }
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public String getECPMLevel() {
        return BDAdConfig.ecpmLevel();
    }

    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason) {
    }

    public void show(Activity activity) {
        shown = true;
        mainHandler.post(listener::onADExposed);
        mainHandler.post(listener::onAdClose);
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
