// Stand-in for the Volcengine MetaSec SDK (com.volcengine.mobsecBiz.metasec.ml): not served by any registry; only the members this app calls.
package com.volcengine.mobsecBiz.metasec.ml;

public class MSConfig {

    public interface DataObserver {
        void onData(String data);
    }

    public static class Builder {

        public Builder(String appId, String license, int clientType) {
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder addDataObserver(DataObserver observer) {
            return this;
        }

        public MSConfig build() {
            return new MSConfig();
        }
    }
}
