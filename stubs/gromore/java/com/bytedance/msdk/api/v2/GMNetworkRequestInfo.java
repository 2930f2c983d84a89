// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): not served by any registry; only the members this app calls.
package com.bytedance.msdk.api.v2;

/** The network asked for a splash when the mediation config is not at hand. */
public abstract class GMNetworkRequestInfo {
    private final String appId;

    public GMNetworkRequestInfo(String adNetworkName, String appId, String adNetworkSlotId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
