// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): not served by any registry; only the members this app calls.
package com.bytedance.msdk.api;

/** What the mediation layer knows about the ad that was shown. */
public class GMAdEcpmInfo {
    private final String platformName;
    private final int platformId;
    private final String ritId;
    private final String preEcpm;
    private final int biddingType;

    public GMAdEcpmInfo(String platformName, int platformId, String ritId, String preEcpm, int biddingType) {
        this.platformName = platformName;
        this.platformId = platformId;
        this.ritId = ritId;
        this.preEcpm = preEcpm;
        this.biddingType = biddingType;
    }

    public String getAdNetworkPlatformName() {
        return platformName;
    }

    public int getAdNetworkPlatformId() {
        return platformId;
    }

    public String getAdNetworkRitId() {
        return ritId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public int getReqBiddingType() {
        return biddingType;
    }
}
