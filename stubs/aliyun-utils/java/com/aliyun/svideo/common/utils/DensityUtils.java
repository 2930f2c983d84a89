// Stand-in for the Aliyun short-video demo modules (AlivcLittleVideo base/common utilities): not
// served by any registry; only the members this app calls.
package com.aliyun.svideo.common.utils;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
