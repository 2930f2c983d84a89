// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): not served by any registry; only the members this app calls.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/**
 * A splash from the mediation's own network: it loads once the SDK is initialised, shows a plain
 * ad view in the container (a tap is a click) and is dismissed after SHOW_MILLIS.
 */
public class GMSplashAd {
    public static final long SHOW_MILLIS = 5000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String adUnitId;
    private GMSplashAdListener listener;
    private boolean shown;

    public GMSplashAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash adSlot, GMNetworkRequestInfo requestInfo, GMSplashAdLoadCallback callback) {
        if (!GMMediationAdSdk.isConfigLoadSuccess()) {
            mainHandler.post(() -> callback.onSplashAdLoadFail(new AdError(40001, "sdk not initialized")));
            return;
        }
        mainHandler.post(callback::onSplashAdLoadSuccess);
    }

    public void showAd(ViewGroup container) {
        TextView adView = new TextView(activity);
        adView.setText("广告");
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.DKGRAY);
        adView.setTextColor(Color.WHITE);
        adView.setOnClickListener(v -> listener.onAdClicked());
        container.removeAllViews();
        container.addView(adView, new ViewGroup.LayoutParams(-1, -1));
        shown = true;
        mainHandler.post(() -> listener.onAdShow());
        mainHandler.postDelayed(() -> listener.onAdDismiss(), SHOW_MILLIS);
    }

    public GMAdEcpmInfo getShowEcpm() {
        return shown ? new GMAdEcpmInfo("pangle", 1, adUnitId, "0", 0) : null;
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
