package modules.app.main.ads;

import app.channel.data.UserPrefs;

/**
 * Whether the splash ad may be skipped. A new install cannot skip it on its first launches: skip
 * stays off while the splash launch counter (new_user_tp_ad, counted up to 2) is below the stored
 * ad_skip_time.
 */
public class AdSkipManager {

    public static AdSkipManager instance;

    private boolean skipDisabled;

    public static AdSkipManager getInstance() {
        if (instance == null) {
            synchronized (AdSkipManager.class) {
                if (instance == null) {
                    instance = new AdSkipManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the counters for this launch; call after the launch counter has been raised.
     */
    public void init() {
        UserPrefs prefs = UserPrefs.getInstance();
        skipDisabled = prefs.getNewUserTpAd() < prefs.getAdSkipTime();
    }

    public boolean isSkipDisabled() {
        return skipDisabled;
    }
}
