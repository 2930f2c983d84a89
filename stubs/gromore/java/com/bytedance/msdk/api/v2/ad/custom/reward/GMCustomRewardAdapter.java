// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): not served by any registry; only the members this app calls.
package com.bytedance.msdk.api.v2.ad.custom.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.Map;

/**
 * A custom network's reward-video adapter. The mediation layer creates it by class name, calls
 * load and showAd through loadCustom/showCustom, and hands the call* reports on to the app's
 * callbacks on the main looper. A second load result is ignored; click, verify, complete, skip
 * and close count only after show was reported.
 */
public abstract class GMCustomRewardAdapter {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int biddingType;
    private double cpm;
    private boolean loadReported;
    private boolean shown;
    private boolean closed;
    private GMRewardedAdLoadCallback loadCallback;
    private GMRewardedAdListener adListener;

    public abstract void load(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        return GMAdConstant.AdIsReadyStatus.ADN_NO_READY_API;
    }

    public void onDestroy() {
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    /** 1 is client bidding, 2 multi bidding, 0 the plain waterfall. */
    public final int getBiddingType() {
        return biddingType;
    }

    public final double getCpm() {
        return cpm;
    }

    public final void loadCustom(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig serviceConfig,
                                 int biddingType, GMRewardedAdLoadCallback callback) {
        this.biddingType = biddingType;
        this.loadCallback = callback;
        load(context, adSlot, serviceConfig);
    }

    public final void showCustom(Activity activity, GMRewardedAdListener listener) {
        this.adListener = listener;
        showAd(activity);
    }

    public final void callLoadSuccess() {
        if (loadReported) return;
        loadReported = true;
        mainHandler.post(() -> loadCallback.onRewardVideoAdLoad());
    }

    public final void callLoadSuccess(double cpm) {
        if (biddingType == 1) {
            this.cpm = cpm;
        }
        callLoadSuccess();
    }

    public final void callLoadFail(GMCustomAdError error) {
        if (loadReported) return;
        loadReported = true;
        mainHandler.post(() -> loadCallback.onRewardVideoLoadFail(new AdError(error.getCode(), error.getMessage())));
    }

    public final void callAdVideoCache() {
        mainHandler.post(() -> loadCallback.onRewardVideoCached());
    }

    public final void callRewardedAdShow() {
        if (adListener == null || shown) return;
        shown = true;
        mainHandler.post(() -> adListener.onRewardedAdShow());
    }

    public final void callRewardClick() {
        if (shown) mainHandler.post(() -> adListener.onRewardClick());
    }

    public final void callRewardVerify(RewardItem item) {
        if (shown) mainHandler.post(() -> adListener.onRewardVerify(item));
    }

    public final void callRewardVideoComplete() {
        if (shown) mainHandler.post(() -> adListener.onVideoComplete());
    }

    public final void callRewardSkippedVideo() {
        if (shown) mainHandler.post(() -> adListener.onSkippedVideo());
    }

    public final void callRewardVideoError() {
        if (adListener != null) mainHandler.post(() -> adListener.onVideoError());
    }

    public final void callRewardedAdClosed() {
        if (!shown || closed) return;
        closed = true;
        mainHandler.post(() -> adListener.onRewardedAdClosed());
    }
}
