// Stand-in for the Aliyun short-video demo modules (AlivcLittleVideo base/common utilities): not
// served by any registry; only the members this app calls.
package com.aliyun.svideo.base.utils;

import android.os.SystemClock;

public class FastClickUtil {

    private static final long MIN_DELAY_TIME = 500;
    private static long lastClickTime = -MIN_DELAY_TIME;

    /**
     * True when this click follows the last one by less than half a second; every call counts as
     * a click. A clock that went back (a fresh simulated clock) never counts as fast.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now >= lastClickTime && now - lastClickTime < MIN_DELAY_TIME;
        lastClickTime = now;
        return fast;
    }
}
