// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): not served by any registry; only the members this app calls.
package com.bytedance.msdk.api;

import android.content.Context;

public class UIUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
