package app.ads2;

import android.text.TextUtils;

import com.garriro.shixiang.ShuaApplication;

import app.channel.data.UserPrefs;
import app.common.core.ads.DeviceIdStore;

/**
 * Brings the app-wide device id in line with the stored OAIDs after a fetch: the MSA oaid first,
 * the second source's cnOaid otherwise.
 */
public class OaidRefresher {

    public static OaidRefresher instance;

    public static OaidRefresher getInstance() {
        if (instance == null) {
            synchronized (OaidRefresher.class) {
                if (instance == null) {
                    instance = new OaidRefresher();
                }
            }
        }
        return instance;
    }

    /**
     * Without force, an id the app already holds is left alone.
     */
    public synchronized void refresh(boolean force) {
        UserPrefs prefs = UserPrefs.getInstance();
        String oaid = prefs.getOaid();
        if (TextUtils.isEmpty(oaid)) {
            oaid = prefs.getCnOaid();
        }
        if (TextUtils.isEmpty(oaid)) {
            return;
        }
        if (!force && oaid.equals(ShuaApplication.oaid)) {
            return;
        }
        DeviceIdStore.getInstance().setOaid(oaid);
    }
}
