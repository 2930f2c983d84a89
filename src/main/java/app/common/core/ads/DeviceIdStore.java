package app.common.core.ads;

import android.text.TextUtils;

import com.garriro.shixiang.ShuaApplication;

/**
 * The device id (OAID) the ad and game SDKs work with; a non-empty id also becomes the app-wide
 * ShuaApplication.oaid.
 */
public class DeviceIdStore {

    public static DeviceIdStore instance;

    private String oaid = "";

    public static DeviceIdStore getInstance() {
        if (instance == null) {
            synchronized (DeviceIdStore.class) {
                if (instance == null) {
                    instance = new DeviceIdStore();
                }
            }
        }
        return instance;
    }

    /**
     * An empty id keeps the one already held.
     */
    public synchronized void setOaid(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return;
        }
        this.oaid = oaid;
        ShuaApplication.oaid = oaid;
    }

    public synchronized String getOaid() {
        return oaid;
    }
}
