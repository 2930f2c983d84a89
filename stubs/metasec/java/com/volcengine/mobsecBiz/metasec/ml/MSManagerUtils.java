// Stand-in for the Volcengine MetaSec SDK (com.volcengine.mobsecBiz.metasec.ml): not served by any registry; only the members this app calls.
package com.volcengine.mobsecBiz.metasec.ml;

import android.content.Context;

/** A plain phone has nothing to report, so init and the token request do no more. */
public class MSManagerUtils {

    public static void init(Context context, MSConfig config) {
    }

    public static void initToken(String appId) {
    }
}
