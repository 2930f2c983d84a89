/*
 * Reports the stages of an ad load to EventTracker: report sends "ad_load_request", reportCount
 * "ad_load_fill" and reportDetail "ad_load_fail". All three share the five fields built by base,
 * and the failure event adds reason and msg. A single shared reporter is created lazily in
 * getInstance.
 */
package modules.app.main.manager;

import app.ads2.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Request, fill and failure events of splash ad loads, by ad network (type: 1 = mediation,
 * 17 = Kuaishou) and slot.
 */
public class EventReporter {

    public static EventReporter instance;

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a fresh map per event, so reportDetail can add its keys without affecting any other
     * event.
     */
    private Map<String, Object> base(int type, int adType, String adsId, int count, String scene) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("ad_type", adType);
        map.put("ads_id", adsId);
        map.put("count", count);
        map.put("scene", scene);
        return map;
    }

    /**
     * report and reportCount take the same arguments and differ only in the event name, so the
     * caller picks the method by load stage.
     */
    public void report(int type, int adType, String adsId, int count, String scene) {
        EventTracker.getInstance().trackEvent("ad_load_request", base(type, adType, adsId, count, scene));
    }

    public void reportCount(int type, int adType, String adsId, int count, String scene) {
        EventTracker.getInstance().trackEvent("ad_load_fill", base(type, adType, adsId, count, scene));
    }

    /**
     * reason and msg are added on top of the shared fields of base.
     */
    public void reportDetail(int type, int adType, String adsId, int count, String reason, String msg, String scene) {
        Map<String, Object> map = base(type, adType, adsId, count, scene);
        map.put("reason", reason);
        map.put("msg", msg);
        EventTracker.getInstance().trackEvent("ad_load_fail", map);
    }
}
