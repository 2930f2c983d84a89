/*
 * Sends each stage of an ad request to EventTracker under its own event name. Every event is built
 * on the same base map of trace id, ad type, unit and scene. Events from one request can then be
 * joined by trace_id.
 */
package app.ads.network;

import app.ads2.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the stages of one ad request (request, loaded, failure, show/click eCPM) as analytics
 * events keyed by the request's trace id.
 */
public class AdReporter {

    public static AdReporter instance;

    public static AdReporter getInstance() {
        if (instance == null) {
            synchronized (AdReporter.class) {
                if (instance == null) {
                    instance = new AdReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new map on each call, so a reporter adding its own fields never changes another
     * event.
     */
    private Map<String, Object> base(String traceId, int adType, String adUnitId, String scene) {
        Map<String, Object> map = new HashMap<>();
        map.put("trace_id", traceId);
        map.put("ad_type", adType);
        map.put("ad_unit_id", adUnitId);
        map.put("scene", scene);
        return map;
    }

    public void reportRequest(String traceId, int adType, String adUnitId, String scene) {
        EventTracker.getInstance().trackEvent("ad_request", base(traceId, adType, adUnitId, scene));
    }

    public void reportLoaded(String traceId, int adType, String adUnitId, String scene) {
        EventTracker.getInstance().trackEvent("ad_loaded", base(traceId, adType, adUnitId, scene));
    }

    /**
     * The failure code travels as a string, next to the SDK's message.
     */
    public void reportFailure(String traceId, int adType, String adUnitId, String code, String message, String scene) {
        Map<String, Object> map = base(traceId, adType, adUnitId, scene);
        map.put("code", code);
        map.put("message", message);
        EventTracker.getInstance().trackEvent("ad_failure", map);
    }

    /**
     * action is "5" for a show and "7" for a click. The network fields are empty when the SDK gave
     * no eCPM info.
     */
    public void reportEcpm(String traceId, int adType, String adUnitId, String scene, String action,
                           String ritId, String preEcpm, String biddingType, String platformName,
                           String platformId) {
        // All the network fields are passed on as strings, exactly as the caller gives them.
        Map<String, Object> map = base(traceId, adType, adUnitId, scene);
        map.put("action", action);
        map.put("rit_id", ritId);
        map.put("pre_ecpm", preEcpm);
        map.put("bidding_type", biddingType);
        map.put("platform_name", platformName);
        map.put("platform_id", platformId);
        EventTracker.getInstance().trackEvent("ad_ecpm", map);
    }
}
