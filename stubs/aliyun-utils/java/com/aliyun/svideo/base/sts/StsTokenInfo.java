// Stand-in for the Aliyun short-video demo modules (AlivcLittleVideo base module, STS holders): not
// served by any registry; only the members this app calls.
package com.aliyun.svideo.base.sts;

/**
 * The STS credentials the video modules use.
 */
public class StsTokenInfo {
    private String securityToken;
    private String accessKeyId;
    private String accessKeySecret;
    private String expiration;
    private String region;

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
