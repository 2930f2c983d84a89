// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): not served by any registry; only the members this app calls.
package com.bytedance.msdk.api.v2;

import android.content.Context;

import com.bytedance.msdk.core.MediationConfig;

public class GMMediationAdSdk {
    private static boolean configLoaded;

    /** Reads the mediation config and runs the init of every custom network it names. */
    public static void initialize(Context context, GMAdConfig config) {
        MediationConfig.init(context.getApplicationContext(), config.getCustomLocalConfig());
        configLoaded = true;
    }

    public static boolean isConfigLoadSuccess() {
        return configLoaded;
    }
}
