// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): not served by any registry; only the members this app calls.
package com.bytedance.msdk.api.v2.ad.custom.init;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;

import java.util.Map;

/** A custom network's init class; the mediation layer creates it from the class name in its config. */
public abstract class GMCustomAdapterConfiguration {
    private volatile boolean initSuccess;

    public abstract void initializeADN(Context context, GMCustomInitConfig initConfig, Map<String, Object> configs);

    public abstract String getAdapterSdkVersion();

    public abstract String getNetworkSdkVersion();

    public final void callInitSuccess() {
        initSuccess = true;
    }

    public final boolean isInitSuccess() {
        return initSuccess;
    }
}
