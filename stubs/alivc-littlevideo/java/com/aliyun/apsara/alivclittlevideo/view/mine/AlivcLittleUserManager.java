// Stand-in for the Aliyun AlivcLittleVideo demo modules (com.aliyun.apsara.alivclittlevideo): not served by any registry; only the members this app calls.
package com.aliyun.apsara.alivclittlevideo.view.mine;

import android.content.Context;

public class AlivcLittleUserManager {
    private static final AlivcLittleUserManager INSTANCE = new AlivcLittleUserManager();

    public static AlivcLittleUserManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
