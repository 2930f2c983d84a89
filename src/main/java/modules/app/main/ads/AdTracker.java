/*
 * Sends one event per own-advert show, click or play to EventTracker, named "self_ad_" followed by
 * the event type, with the advert's id, uuid, click url and the given ad type. getInstance lazily
 * creates a single shared tracker under a lock.
 */
package modules.app.main.ads;

import com.garriro.shixiang.bean.AdvertInfo;
import com.garriro.shixiang.bean.AdvertReport;

import app.ads2.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Show, click and play events of the app's own adverts.
 */
public class AdTracker {

    public static AdTracker instance;

    public static AdTracker getInstance() {
        if (instance == null) {
            synchronized (AdTracker.class) {
                if (instance == null) {
                    instance = new AdTracker();
                }
            }
        }
        return instance;
    }

    public void trackEvent(AdvertInfo advertInfo, AdvertReport.EventType type, String adType) {
        Map<String, Object> map = new HashMap<>();
        // advertInfo must not be null; its fields are read directly into the event map.
        map.put("advert_id", advertInfo.getId());
        map.put("uuid", advertInfo.getUuid());
        map.put("click_url", advertInfo.click_url);
        map.put("ad_type", adType);
        EventTracker.getInstance().trackEvent("self_ad_" + type, map);
    }
}
