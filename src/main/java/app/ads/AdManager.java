/*
 * Shows one reward video at a time and turns the mediation SDK's callbacks into a single
 * AdCallback outcome. showRewardAd checks the AdSwitches busy flags and the daily limit, then
 * counts the request. It uses a preloaded ad for the current unit or loads a new one. A
 * RewardListener created per play records the verified transaction id and reports once, then
 * triggers the next preload. currentAd and currentActivity hold the ad on screen so release can
 * destroy it when its activity goes away.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import app.ads2.AdLimitManager;
import app.channel.data.UserPrefs;
import app.sdk.core.TaskExecutor;

import java.util.Map;
import java.util.UUID;

/**
 * Plays reward videos through the mediation SDK. Each play counts against the daily ad limit,
 * gets its own reward id, and reports onReward (reward id, transaction id) after the ad closes
 * with a verified reward; any failure or a close without reward reports onVideoError.
 */
public class AdManager {

    public static final String DEFAULT_REWARD_UNIT = "YOUR_GM_REWARD_AD_UNIT_ID";

    public static AdManager instance;

    /**
     * Set by show, and cleared by finish or by release for the matching activity.
     */
    private GMRewardAd currentAd;
    private Activity currentActivity;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * The reward unit from the stored ad config, or the placeholder unit before any config.
     */
    public static String getRewardUnitId() {
        String unit = UserPrefs.getInstance().getAdvertRewardCommon();
        return TextUtils.isEmpty(unit) ? DEFAULT_REWARD_UNIT : unit;
    }

    public static GMAdSlotRewardVideo buildSlot() {
        return new GMAdSlotRewardVideo.Builder()
                .setUserID(UserPrefs.getInstance().getUserId())
                .build();
    }

    /**
     * A scene ad is a reward ad without an advert position.
     */
    public void showSceneAd(Activity activity, String scene, AdCallback callback) {
        showRewardAd(activity, scene, "", callback);
    }

    public void showRewardAd(Activity activity, String scene, String position, AdCallback callback) {
        // A second request while one ad is loading or on screen is dropped.
        if (AdSwitches.isAdShowing() || AdSwitches.isAdLoading()) {
            // The caller gets no callback at all in this case, unlike the limit case below.
            return;
        }
        if (AdLimitManager.getInstance().isLimitReached()) {
            Toast.makeText(activity, "今日广告次数已达上限，请明日再来", Toast.LENGTH_SHORT).show();
            callback.onVideoError();
            return;
        }
        // The request is counted before any load starts, so a load that later fails still uses up
        // one of today's requests.
        AdLimitManager.getInstance().addCount();
        String unit = getRewardUnitId();
        // A fresh random id per play, so two plays never share a reward id even when they share a
        // scene.
        RewardListener listener = new RewardListener(UUID.randomUUID().toString(), callback);
        // take hands the ad over only if it was preloaded for this same unit, and removes it from
        // the preloader, so one ad is never shown twice.
        GMRewardAd preloaded = AdPreloadManager.getInstance().take(unit);
        if (preloaded != null) {
            show(activity, preloaded, listener);
            return;
        }
        // Set before loadAd so a repeated tap during the load is dropped by the busy check above;
        // both load outcomes clear it on the UI thread.
        AdSwitches.setAdLoading(true);
        GMRewardAd ad = new GMRewardAd(activity, unit);
        ad.loadAd(buildSlot(), new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                TaskExecutor.runOnUiThread(() -> {
                    AdSwitches.setAdLoading(false);
                    show(activity, ad, listener);
                });
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                TaskExecutor.runOnUiThread(() -> {
                    AdSwitches.setAdLoading(false);
                    callback.onVideoError();
                });
            }
        });
    }

    private void show(Activity activity, GMRewardAd ad, RewardListener listener) {
        // An activity that finished during the load cannot show the ad, so the ad is destroyed and
        // the play ends as an error.
        if (activity.isFinishing()) {
            ad.destroy();
            listener.finish(false);
            return;
        }
        currentAd = ad;
        currentActivity = activity;
        ad.setRewardAdListener(listener);
        ad.showRewardAd(activity);
    }

    /**
     * Drops the ad bound to an activity that is going away.
     */
    public void release(Activity activity) {
        // Only the activity the current ad was shown on can release it; a call from any other
        // activity changes nothing.
        if (currentActivity == activity) {
            if (currentAd != null) {
                currentAd.destroy();
            }
            currentAd = null;
            currentActivity = null;
            AdSwitches.setAdShowing(false);
            AdSwitches.setAdLoading(false);
        }
    }

    private class RewardListener implements GMRewardedAdListener {

        private final String rewardId;
        private final AdCallback callback;
        private String transId;
        /**
         * Show failure, video error and close can each call finish, so this guard lets only the
         * first one report.
         */
        private boolean finished;

        RewardListener(String rewardId, AdCallback callback) {
            this.rewardId = rewardId;
            this.callback = callback;
        }

        /**
         * Reports the outcome once: the reward when one was verified, otherwise the error.
         */
        void finish(boolean closed) {
            if (finished) {
                return;
            }
            finished = true;
            AdSwitches.setAdShowing(false);
            currentAd = null;
            currentActivity = null;
            // For example, a verified reward followed by a close gives onReward. A close with no
            // verified reward leaves transId null and gives onVideoError. A video error before the
            // close reports the error, and the later close is ignored.
            if (closed && transId != null) {
                callback.onReward(rewardId, transId);
            } else {
                callback.onVideoError();
            }
            // Runs after every outcome, so the next request can usually start from a preloaded ad.
            AdPreloadManager.getInstance().preload();
        }

        @Override
        public void onRewardedAdShow() {
            AdSwitches.setAdShowing(true);
        }

        @Override
        public void onRewardedAdShowFail(AdError adError) {
            TaskExecutor.runOnUiThread(() -> finish(false));
        }

        @Override
        public void onRewardClick() {
            TaskExecutor.runOnUiThread(callback::onAdClick);
        }

        @Override
        public void onRewardedAdClosed() {
            TaskExecutor.runOnUiThread(() -> finish(true));
        }

        @Override
        public void onVideoComplete() {
            TaskExecutor.runOnUiThread(callback::onVideoComplete);
        }

        @Override
        public void onVideoError() {
            TaskExecutor.runOnUiThread(() -> finish(false));
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            if (rewardItem == null || !rewardItem.rewardVerify()) {
                return;
            }
            // The network's own transaction id is kept when it sends one.
            Map<String, Object> data = rewardItem.getCustomData();
            Object id = data != null ? data.get("transId") : null;
            // Customdata {"transId": 42} gives "42". With no custom data or no such key, a random
            // UUID is used, so a verified reward always carries a non-null transaction id.
            transId = id != null ? String.valueOf(id) : UUID.randomUUID().toString();
        }

        @Override
        public void onSkippedVideo() {
        }
    }
}
