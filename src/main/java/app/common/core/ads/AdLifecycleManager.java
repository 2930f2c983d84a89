/*
 * Frees an activity's ads through AdManager, and drops the preloaded reward ad only when
 * AdPreloader reports this activity as its attached host.
 */
package app.common.core.ads;

import android.app.Activity;

import app.ads.AdManager;
import app.ads.AdPreloadManager;

/**
 * Releases the ads tied to an activity that is being destroyed.
 */
public class AdLifecycleManager {

    public static AdLifecycleManager instance;

    public static AdLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (AdLifecycleManager.class) {
                if (instance == null) {
                    instance = new AdLifecycleManager();
                }
            }
        }
        return instance;
    }

    public void release(Activity activity) {
        AdManager.getInstance().release(activity);
        // detach also forgets the host, so any other activity, or a repeated release, leaves the
        // preload untouched.
        if (AdPreloader.getInstance().detach(activity)) {
            AdPreloadManager.getInstance().clear();
        }
    }
}
