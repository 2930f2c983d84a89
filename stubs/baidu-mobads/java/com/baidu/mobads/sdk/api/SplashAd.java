// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): not served by any registry; only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * load: onADLoaded, onAdCacheSuccess (or onAdFailed for an empty ad place id).
 * show(container): a plain ad view (a tap is onAdClick), onAdPresent, then onAdDismissed after
 * SHOW_MILLIS. All on the main looper.
 */
public class SplashAd {
    public static final long SHOW_MILLIS = 5000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String adPlaceId;
    private SplashInteractionListener listener;
    private boolean loaded;
    private boolean shown;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setListener(SplashInteractionListener listener) {
        this.listener = listener;
    }

    public void load() {
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("empty ad place id");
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

    public void show(ViewGroup container) {
        shown = true;
        TextView adView = new TextView(context);
        adView.setText("广告");
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.DKGRAY);
        adView.setTextColor(Color.WHITE);
        adView.setOnClickListener(v -> listener.onAdClick());
        container.removeAllViews();
        container.addView(adView, new ViewGroup.LayoutParams(-1, -1));
        mainHandler.post(listener::onAdPresent);
        mainHandler.postDelayed(listener::onAdDismissed, SHOW_MILLIS);
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
