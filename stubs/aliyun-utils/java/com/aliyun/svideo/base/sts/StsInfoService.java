// Stand-in for the Aliyun short-video demo modules (AlivcLittleVideo base module, STS holders): not
// served by any registry; only the members this app calls.
package com.aliyun.svideo.base.sts;

/**
 * Keeps the current STS credentials for the video modules.
 */
public class StsInfoService {
    private static final StsInfoService INSTANCE = new StsInfoService();

    private StsTokenInfo stsTokenInfo;

    public static StsInfoService getInstance() {
        return INSTANCE;
    }

    public void setStsTokenInfo(StsTokenInfo stsTokenInfo) {
        this.stsTokenInfo = stsTokenInfo;
    }
}
