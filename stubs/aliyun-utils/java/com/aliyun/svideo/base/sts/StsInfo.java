// Stand-in for the Aliyun short-video demo modules (AlivcLittleVideo base module, STS holders): not
// served by any registry; only the members this app calls.
package com.aliyun.svideo.base.sts;

/**
 * The STS credentials as the backend sends them (field names as in its JSON).
 */
public class StsInfo {
    public String SecurityToken;
    public String AccessKeyId;
    public String AccessKeySecret;
    public String Expiration;
    public String Region;
}
