// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): not served by any registry; only the members this app calls.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.core.MediationConfig;

import java.util.List;

/**
 * A reward-video ad unit. Loading walks the unit's waterfall from the mediation config: each
 * slot's adapter is created from its class name and loaded until one fills. A bidding winner is
 * told its win before the load is reported.
 */
public class GMRewardAd {
    public static final int ERROR_NO_AD = 20005;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String adUnitId;
    private GMRewardedAdListener listener;
    private GMCustomRewardAdapter adapter;
    private MediationConfig.Slot slot;
    private boolean shown;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        // The unit's waterfall here is built only from the local custom_adn networks, in config
        // order, with the unit id as each slot id; the GroMore SDK instead gets each unit's
        // waterfall from its mediation platform.
        loadNext(MediationConfig.slotsOf(adUnitId), 0, adSlot, callback,
                new AdError(ERROR_NO_AD, "no ad source for " + adUnitId));
    }

    private void loadNext(List<MediationConfig.Slot> slots, int index, GMAdSlotRewardVideo adSlot,
                          GMRewardedAdLoadCallback callback, AdError lastError) {
        if (index >= slots.size()) {
            mainHandler.post(() -> callback.onRewardVideoLoadFail(lastError));
            return;
        }
        MediationConfig.Slot current = slots.get(index);
        GMCustomRewardAdapter candidate = MediationConfig.newRewardAdapter(current);
        candidate.loadCustom(activity, adSlot, new GMCustomServiceConfig(current.slotId), current.biddingType,
                new GMRewardedAdLoadCallback() {
                    @Override
                    public void onRewardVideoLoadFail(AdError adError) {
                        candidate.onDestroy();
                        loadNext(slots, index + 1, adSlot, callback, adError);
                    }

                    @Override
                    public void onRewardVideoAdLoad() {
                        adapter = candidate;
                        slot = current;
                        if (current.biddingType == 1) {
                            candidate.receiveBidResult(true, candidate.getCpm(), 0, null);
                        }
                        callback.onRewardVideoAdLoad();
                    }

                    @Override
                    public void onRewardVideoCached() {
                        callback.onRewardVideoCached();
                    }
                });
    }

    public boolean isReady() {
        return adapter != null && !shown
                && adapter.isReadyStatus() != GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    public void showRewardAd(Activity activity) {
        if (!isReady()) {
            mainHandler.post(() -> listener.onRewardedAdShowFail(new AdError(ERROR_NO_AD, "ad not ready")));
            return;
        }
        shown = true;
        adapter.showCustom(activity, listener);
    }

    public GMAdEcpmInfo getShowEcpm() {
        if (adapter == null || !shown) return null;
        return new GMAdEcpmInfo(slot.adn, 0, slot.slotId, String.valueOf(adapter.getCpm()), slot.biddingType);
    }

    public void destroy() {
        if (adapter != null) {
            adapter.onDestroy();
            adapter = null;
        }
    }
}
