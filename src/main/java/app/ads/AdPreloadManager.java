package app.ads;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;

import app.events.CurrentActivity;

/**
 * Keeps one loaded reward ad ready so the next reward request can show at once.
 */
public class AdPreloadManager {

    public static AdPreloadManager instance;

    private GMRewardAd readyAd;
    private String readyUnit;
    private boolean loading;

    public static AdPreloadManager getInstance() {
        if (instance == null) {
            synchronized (AdPreloadManager.class) {
                if (instance == null) {
                    instance = new AdPreloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads a reward ad on the current activity unless one is ready or loading, or the app runs
     * in pure mode.
     */
    public synchronized void preload() {
        if (loading || readyAd != null || AdSwitches.isPureMode()) {
            return;
        }
        Activity activity = CurrentActivity.INSTANCE.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String unit = AdManager.getRewardUnitId();
        GMRewardAd ad = new GMRewardAd(activity, unit);
        loading = true;
        ad.loadAd(AdManager.buildSlot(), new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                synchronized (AdPreloadManager.this) {
                    loading = false;
                    readyAd = ad;
                    readyUnit = unit;
                }
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                synchronized (AdPreloadManager.this) {
                    loading = false;
                }
            }
        });
    }

    /**
     * Hands over the ready ad for this unit (it is then no longer kept), or null.
     */
    public synchronized GMRewardAd take(String unit) {
        if (readyAd == null || !unit.equals(readyUnit)) {
            return null;
        }
        GMRewardAd ad = readyAd;
        readyAd = null;
        return ad;
    }

    public synchronized void clear() {
        if (readyAd != null) {
            readyAd.destroy();
        }
        readyAd = null;
    }
}
