// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): not served by any registry; only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class BDAdConfig {
    private final String appsid;
    private final BDAdInitListener initListener;

    private BDAdConfig(Builder builder) {
        appsid = builder.appsid;
        initListener = builder.initListener;
    }

    /** The price every ad of this stand-in bids, in cents (setting mobads.ecpm, default 300). */
    static String ecpmLevel() {
        return System.getProperty("mobads.ecpm", "300");
    }

    public void init() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appsid)) {
                initListener.fail();
            } else {
                initListener.success();
            }
        });
    }

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    public static class Builder {
        private String appsid;
        private BDAdInitListener initListener;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            this.initListener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this);
        }
    }
}
