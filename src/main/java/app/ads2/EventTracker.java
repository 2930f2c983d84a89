package app.ads2;

import com.garriro.shixiang.ShuaApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import base.log.Logger;

/**
 * The app's analytics events: each one goes to Umeng (MobclickAgent) and to the log.
 */
public class EventTracker {

    public static EventTracker instance;

    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    public synchronized void report(int action, long actionTime, long runTime) {
    }

    public void trackEvent(String eventId) {
        Logger.i("event " + eventId);
        MobclickAgent.onEvent(ShuaApplication.getContext(), eventId);
    }

    /**
     * An event with one label, e.g. "wifi_proxy_open" with the screen it happened on.
     */
    public void trackEvent(String eventId, String label) {
        Logger.i("event " + eventId + " " + label);
        MobclickAgent.onEvent(ShuaApplication.getContext(), eventId, label);
    }

    /**
     * An event with attributes, e.g. "device_abnormal" with its reason.
     */
    public void trackEvent(String eventId, Map<String, Object> params) {
        Logger.i("event " + eventId + " " + params);
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        MobclickAgent.onEvent(ShuaApplication.getContext(), eventId, values);
    }
}
