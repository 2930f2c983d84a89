package app.common.core.ads;

import android.app.Activity;

import app.ads.AdPreloadManager;
import app.ads.AdSwitches;

import java.lang.ref.WeakReference;

/**
 * Binds reward-ad preloading to the main screen: attach preloads for it, and AdLifecycleManager
 * drops the preloaded ad when that screen goes away.
 */
public class AdPreloader {

    public static AdPreloader instance;

    private WeakReference<Activity> host;

    public static AdPreloader getInstance() {
        if (instance == null) {
            synchronized (AdPreloader.class) {
                if (instance == null) {
                    instance = new AdPreloader();
                }
            }
        }
        return instance;
    }

    public void attach(Activity activity) {
        host = new WeakReference<>(activity);
        if (!AdSwitches.isPureMode()) {
            AdPreloadManager.getInstance().preload();
        }
    }

    /**
     * True when this activity is the one preloading was attached to; it is then detached.
     */
    public boolean detach(Activity activity) {
        if (host != null && host.get() == activity) {
            host = null;
            return true;
        }
        return false;
    }
}
