// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): not served by any registry; only the members this app calls.
package com.kwad.sdk.api;

public class KsScene {
    private KsScene() {
    }

    public static class Builder {

        public Builder(long posId) {
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
