package app.ads.network;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.PangleNetworkRequestInfo;

import app.ads2.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the ids of the splash request in progress. When a bidding splash shows, the losing
 * bidders are notified once for that request.
 */
public class SplashAdvertManager {

    /**
     * Fallback network for the splash slot while the mediation config is not loaded yet.
     */
    public static final String FALLBACK_APP_ID = "YOUR_PANGLE_APP_ID";
    public static final String FALLBACK_SPLASH_RIT = "YOUR_PANGLE_SPLASH_RIT";

    public static SplashAdvertManager instance;

    private String traceId;
    private String adUnitId;
    private boolean lossSent;

    public static SplashAdvertManager getInstance() {
        if (instance == null) {
            synchronized (SplashAdvertManager.class) {
                if (instance == null) {
                    instance = new SplashAdvertManager();
                }
            }
        }
        return instance;
    }

    public static GMNetworkRequestInfo createNetworkRequestInfo() {
        return new PangleNetworkRequestInfo(FALLBACK_APP_ID, FALLBACK_SPLASH_RIT);
    }

    public synchronized void setSessionIds(String traceId, String adUnitId) {
        this.traceId = traceId;
        this.adUnitId = adUnitId;
        lossSent = false;
    }

    public synchronized void sendLossNotification() {
        if (lossSent || traceId == null) {
            return;
        }
        lossSent = true;
        Map<String, Object> map = new HashMap<>();
        map.put("trace_id", traceId);
        map.put("ad_unit_id", adUnitId);
        EventTracker.getInstance().trackEvent("splash_bid_loss", map);
    }

    public synchronized void reset() {
        traceId = null;
        adUnitId = null;
        lossSent = false;
    }
}
