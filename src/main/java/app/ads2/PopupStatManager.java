package app.ads2;

import android.app.Activity;

import com.garriro.shixiang.ShuaApplication;

import app.ads.AdSwitches;
import app.channel.data.UserPrefs;
import app.common.core.ads.interstitial.InterstitialManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Page popups: each time a page comes into view an interstitial popup is offered, at most
 * ShuaApplication.dialogLimit times per page per day. Every shown popup is counted and tracked.
 */
public class PopupStatManager {

    public static PopupStatManager instance;

    public static PopupStatManager getInstance() {
        if (instance == null) {
            synchronized (PopupStatManager.class) {
                if (instance == null) {
                    instance = new PopupStatManager();
                }
            }
        }
        return instance;
    }

    public void showPopups(Activity activity, String key) {
        if (AdSwitches.isClosed()) {
            return;
        }
        UserPrefs prefs = UserPrefs.getInstance();
        int shown = prefs.getIntByKeyToday(key);
        if (shown >= ShuaApplication.dialogLimit) {
            return;
        }
        prefs.putIntForKeyToday(key, shown + 1);
        Map<String, Object> map = new HashMap<>();
        map.put("count", shown + 1);
        EventTracker.getInstance().trackEvent(key, map);
        InterstitialManager.getInstance().show(activity, false, null);
    }
}
