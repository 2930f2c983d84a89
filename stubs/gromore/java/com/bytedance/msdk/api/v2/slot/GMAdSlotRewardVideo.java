// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): not served by any registry; only the members this app calls.
package com.bytedance.msdk.api.v2.slot;

/** The ad slot a reward load is for; the stand-in's networks do not read it. */
public class GMAdSlotRewardVideo {

    public static class Builder {

        public Builder setUserID(String userId) {
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo();
        }
    }
}
