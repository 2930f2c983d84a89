// Stand-in for the Aliyun AlivcLittleVideo demo modules (com.aliyun.apsara.alivclittlevideo): not served by any registry; only the members this app calls.
package com.aliyun.apsara.alivclittlevideo.net;

import android.content.Context;

public class LittleHttpManager {
    private static final LittleHttpManager INSTANCE = new LittleHttpManager();

    public static LittleHttpManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
