package modules.app.main.ads;

import com.garriro.shixiang.bean.AdvertReport;

import app.ads2.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Show and click events of third-party splash ads, keyed by the request's trace ids.
 */
public class AdEventTracker {

    public static AdEventTracker instance;

    public static AdEventTracker getInstance() {
        if (instance == null) {
            synchronized (AdEventTracker.class) {
                if (instance == null) {
                    instance = new AdEventTracker();
                }
            }
        }
        return instance;
    }

    /**
     * adType is the ad format ("1" = splash), source the ad network ("17" = Kuaishou).
     */
    public void trackEvent(String traceId, String requestTraceId, AdvertReport.EventType type,
                           String adType, String source, String adUnitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("trace_id", traceId);
        map.put("request_trace_id", requestTraceId);
        map.put("ad_type", adType);
        map.put("source", source);
        map.put("ad_unit_id", adUnitId);
        EventTracker.getInstance().trackEvent("ad_" + type, map);
    }
}
