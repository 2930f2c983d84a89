// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): not served by any registry; only the members this app calls.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

/** loadSplashScreenAd: onRequestResult(1), then onSplashScreenAdLoad, on the main looper. */
public class KsLoadManager {

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }
}
