package app.common.core.ads;

import com.garriro.shixiang.ShuaApplication;

import app.ads.AdPreloadManager;
import app.ads.AdSwitches;
import app.ads.network.MediationSdkInit;

/**
 * Starts the ad side once the device id is known: the mediation SDK (if the app start did not
 * already) and the first reward-ad preload. Nothing starts in pure mode.
 */
public class AdSdkManager {

    public static AdSdkManager instance;

    public static AdSdkManager getInstance() {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        if (AdSwitches.isPureMode()) {
            return;
        }
        MediationSdkInit.initSdk(ShuaApplication.getContext());
        AdPreloadManager.getInstance().preload();
    }
}
