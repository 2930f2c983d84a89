package app.ads2.track;

import app.ads2.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * User actions (entering an ad scene and the like), tracked with the time they happened.
 */
public class ActionTracker {

    public static ActionTracker instance;

    public static ActionTracker getInstance() {
        if (instance == null) {
            synchronized (ActionTracker.class) {
                if (instance == null) {
                    instance = new ActionTracker();
                }
            }
        }
        return instance;
    }

    public void trackEvent(String action) {
        Map<String, Object> map = new HashMap<>();
        map.put("time", System.currentTimeMillis());
        EventTracker.getInstance().trackEvent(action, map);
    }
}
