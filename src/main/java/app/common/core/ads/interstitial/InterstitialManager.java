/*
 * show() first checks the shared AdSwitches flags and AdLimitManager, then counts the attempt,
 * marks loading and starts a GMRewardAd load. The load callbacks move to the UI thread, clear the
 * loading flag and either show the ad with a fresh Listener or run onClose on failure. Listener
 * then drives the showing flag and the newinter events, and funnels every ending into one cleanup.
 */
package app.common.core.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.garriro.shixiang.bean.DailyJson;

import org.greenrobot.eventbus.EventBus;

import app.ads.AdManager;
import app.ads.AdSwitches;
import app.ads2.AdLimitManager;
import app.channel.data.UserPrefs;
import app.sdk.core.TaskExecutor;

/**
 * Interstitial ads. This app serves them through the mediation reward slot with the interstitial
 * unit, which the Baidu adapter loads as an express interstitial. A "new interstitial" (newInter)
 * posts "newinter_play" when it shows and "newinter_stop" when it ends, so the home feed holds its
 * bubble countdown meanwhile.
 */
public class InterstitialManager {

    /**
     * Used by getUnitId whenever UserPrefs holds no interstitial unit.
     */
    public static final String DEFAULT_INTERSTITIAL_UNIT = "YOUR_GM_INTERSTITIAL_AD_UNIT_ID";

    public static InterstitialManager instance;

    public static InterstitialManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if (instance == null) {
                    instance = new InterstitialManager();
                }
            }
        }
        return instance;
    }

    /**
     * A unit set in UserPrefs wins; a null or empty one falls back to DEFAULT_INTERSTITIAL_UNIT.
     */
    public static String getUnitId() {
        String unit = UserPrefs.getInstance().getAdvertIntersCommon();
        return TextUtils.isEmpty(unit) ? DEFAULT_INTERSTITIAL_UNIT : unit;
    }

    /**
     * Skipped while ads are closed, another ad is loading or showing, or today's ad limit is
     * reached. onClose (may be null) runs when the ad is gone or failed.
     */
    public void show(Activity activity, boolean newInter, Runnable onClose) {
        // Returning here does not run onClose, so a caller must not wait on it when one of these
        // gates skips the ad.
        if (AdSwitches.isClosed() || AdSwitches.isAdShowing() || AdSwitches.isAdLoading()
                || AdLimitManager.getInstance().isLimitReached()) {
            return;
        }
        // The count is taken before loading, so a load that later fails still counts toward
        // today's limit.
        AdLimitManager.getInstance().addCount();
        // While this flag is set, a second show() call returns at the gate until a load callback
        // clears it.
        AdSwitches.setAdLoading(true);
        GMRewardAd ad = new GMRewardAd(activity, getUnitId());
        ad.loadAd(AdManager.buildSlot(), new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                TaskExecutor.runOnUiThread(() -> {
                    AdSwitches.setAdLoading(false);
                    // A finishing activity cannot host the ad, so the ad is destroyed and no
                    // Listener is attached.
                    if (activity.isFinishing()) {
                        ad.destroy();
                        return;
                    }
                    // A new Listener per shown ad keeps the ended flag for that ad alone.
                    ad.setRewardAdListener(new Listener(newInter, onClose));
                    ad.showRewardAd(activity);
                });
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // A failed load never reaches the Listener, so no newinter event is posted; only
                // the loading flag is cleared and onClose runs.
                TaskExecutor.runOnUiThread(() -> {
                    AdSwitches.setAdLoading(false);
                    if (onClose != null) {
                        onClose.run();
                    }
                });
            }
        });
    }

    private static class Listener implements GMRewardedAdListener {

        private final boolean newInter;
        private final Runnable onClose;
        private boolean ended;

        Listener(boolean newInter, Runnable onClose) {
            this.newInter = newInter;
            this.onClose = onClose;
        }

        /**
         * Show failure, close and video error all end here. The ended flag makes the showing
         * reset, the stop event and onClose happen once per ad, e.g. a video error followed by a
         * close runs onClose once.
         */
        private void end() {
            if (ended) {
                return;
            }
            ended = true;
            AdSwitches.setAdShowing(false);
            if (newInter) {
                EventBus.getDefault().post(new DailyJson("newinter_stop"));
            }
            if (onClose != null) {
                onClose.run();
            }
        }

        @Override
        public void onRewardedAdShow() {
            TaskExecutor.runOnUiThread(() -> {
                // While set, show() rejects new requests; end() clears it again.
                AdSwitches.setAdShowing(true);
                if (newInter) {
                    EventBus.getDefault().post(new DailyJson("newinter_play"));
                }
            });
        }

        @Override
        public void onRewardedAdShowFail(AdError adError) {
            TaskExecutor.runOnUiThread(this::end);
        }

        @Override
        public void onRewardClick() {
        }

        @Override
        public void onRewardedAdClosed() {
            TaskExecutor.runOnUiThread(this::end);
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError() {
            TaskExecutor.runOnUiThread(this::end);
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
        }

        @Override
        public void onSkippedVideo() {
        }
    }
}
