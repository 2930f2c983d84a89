// Stand-in for the Aliyun AlivcLittleVideo demo modules (com.aliyun.apsara.alivclittlevideo): not served by any registry; only the members this app calls.
package com.aliyun.apsara.alivclittlevideo.sts;

import com.aliyun.svideo.base.sts.StsTokenInfo;

public interface OnStsResultListener {
    void onSuccess(StsTokenInfo tokenInfo);

    void onFail();
}
