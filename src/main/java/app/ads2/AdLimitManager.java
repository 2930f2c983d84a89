package app.ads2;

import app.channel.data.UserPrefs;

/**
 * Daily cap on ad requests. The cap comes from the app config (advert_ask_total_limit); the count
 * is UserPrefs' per-user, per-day advert counter. A cap of 0 or less means no cap.
 */
public class AdLimitManager {

    public static final String KEY_TOTAL_LIMIT = "advert_ask_total_limit";

    public static AdLimitManager instance;

    public static AdLimitManager getInstance() {
        if (instance == null) {
            synchronized (AdLimitManager.class) {
                if (instance == null) {
                    instance = new AdLimitManager();
                }
            }
        }
        return instance;
    }

    public void setTotalLimit(int limit) {
        UserPrefs.getInstance().putIntByName(KEY_TOTAL_LIMIT, limit);
    }

    public boolean isLimitReached() {
        int limit = UserPrefs.getInstance().getIntByName(KEY_TOTAL_LIMIT);
        return limit > 0 && UserPrefs.getInstance().getAdvertCountToday() >= limit;
    }

    /**
     * Counts one ad request for today.
     */
    public void addCount() {
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.setAdvertCount(prefs.getAdvertCountToday() + 1);
    }
}
