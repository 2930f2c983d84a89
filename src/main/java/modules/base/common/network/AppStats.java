package modules.base.common.network;

import com.garriro.shixiang.ShuaApplication;

import app.ads2.EventTracker;
import app.channel.ChannelUtil;
import app.channel.data.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * App start statistics: counts launches (once per process, however often it is called) and
 * tracks the start with the launch number and channel.
 */
public class AppStats {

    public static final String KEY_LAUNCH_COUNT = "app_launch_count";

    private static boolean started;

    public static synchronized void init() {
        if (started) {
            return;
        }
        started = true;
        UserPrefs prefs = UserPrefs.getInstance();
        int count = prefs.getIntByName(KEY_LAUNCH_COUNT) + 1;
        prefs.putIntByName(KEY_LAUNCH_COUNT, count);
        Map<String, Object> map = new HashMap<>();
        map.put("launch", count);
        map.put("channel", ChannelUtil.getChannel(ShuaApplication.getContext()));
        EventTracker.getInstance().trackEvent("app_start", map);
    }
}
