// Stand-in for the Pangrowth DP content SDK (com.bytedance.sdk.dp): not served by any registry; only the members this app calls.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.dp.core.DPFactory;

public class DPSdk {
    private static final IDPWidgetFactory FACTORY = new DPFactory();
    private static boolean initSuccess;

    /** Init completes on the main looper and reports through the config's listener. */
    public static void init(Context context, String settingFile, DPSdkConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initSuccess = true;
            config.initListener.onInitComplete(true);
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }
}
