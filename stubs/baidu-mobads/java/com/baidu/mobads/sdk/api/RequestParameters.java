// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): not served by any registry; only the members this app calls.
package com.baidu.mobads.sdk.api;

/** Request size and extras; the stand-in's ads do not read them. */
public class RequestParameters {

    public static class Builder {

        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder addExtra(String key, String value) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
