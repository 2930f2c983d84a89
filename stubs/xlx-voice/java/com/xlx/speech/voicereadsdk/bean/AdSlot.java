// Stand-in for the XLX voice-ad SDK (com.xlx.speech.voicereadsdk): not served by any registry; only the members this app calls.
package com.xlx.speech.voicereadsdk.bean;

/**
 * Holds the resource id, user id and media extra copied from the builder; in this stub setNickname
 * stores nothing, so the nickname is dropped.
 */
public class AdSlot {
    private final String resourceId;
    private final String userId;
    private final String mediaExtra;

    private AdSlot(Builder builder) {
        resourceId = builder.resourceId;
        userId = builder.userId;
        mediaExtra = builder.mediaExtra;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public static class Builder {
        private String resourceId;
        private String userId;
        private String mediaExtra;

        public Builder setResourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setNickname(String nickname) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
