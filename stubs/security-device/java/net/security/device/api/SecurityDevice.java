// Stand-in for the Aliyun SecurityDevice SDK (net.security.device.api): not served by any registry; only the members this app calls.
package net.security.device.api;

import android.content.Context;

/** Init always succeeds, as on a plain phone; the listener, if any, gets SC_SUCCESS. */
public class SecurityDevice {
    public static final int SC_SUCCESS = 10000;
    private static final SecurityDevice INSTANCE = new SecurityDevice();

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        if (listener != null) listener.onInitFinish(SC_SUCCESS);
    }
}
