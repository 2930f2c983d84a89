// Stand-in for the Aliyun AlivcLittleVideo demo modules (com.aliyun.apsara.alivclittlevideo): not served by any registry; only the members this app calls.
package com.aliyun.apsara.alivclittlevideo.sts;

import com.aliyun.svideo.base.sts.StsTokenInfo;

/** getStsToken asks the fetcher given to init for a fresh token. */
public class StsInfoManager {
    private static final StsInfoManager INSTANCE = new StsInfoManager();

    private StsFetcher fetcher;

    public interface StsFetcher {
        void fetch(OnStsResultListener listener);
    }

    public static StsInfoManager getInstance() {
        return INSTANCE;
    }

    public void init(StsFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public void getStsToken() {
        if (fetcher == null) return;
        fetcher.fetch(new OnStsResultListener() {
            @Override
            public void onSuccess(StsTokenInfo info) {
            }

            @Override
            public void onFail() {
            }
        });
    }

    public void setStsTokenInfo(StsTokenInfo info) {
    }
}
