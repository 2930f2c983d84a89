// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): not served by any registry; only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * load: onAdLoaded, onVideoDownloadSuccess (or onAdFailed for an empty ad place id).
 * show: onAdShow, onRewardVerify(true), playCompletion, onAdClose(1). All on the main looper.
 */
public class RewardVideoAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void setUserId(String userId) {
    }

    public void setRequestParameters(RequestParameters parameters) {
    }

    public void load() {
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed("empty ad place id");
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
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

    /**
     * This stub plays no video: show posts onAdShow, a granted reward, playCompletion and
     * onAdClose(1) back to back, unlike Baidu's SDK, which reports these as the user watches and
     * closes a full-screen video.
     */
    public void show() {
        shown = true;
        mainHandler.post(listener::onAdShow);
        mainHandler.post(() -> listener.onRewardVerify(true));
        mainHandler.post(listener::playCompletion);
        mainHandler.post(() -> listener.onAdClose(1f));
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);

        void onAdLoaded();
    }
}
