package app.sdk.core.callback;

import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;

/**
 * Passes the Baidu SDK init result on to the mediation adapter configuration that started it.
 */
public class BdInitListener implements BDAdConfig.BDAdInitListener {

    private final GMCustomAdapterConfiguration config;

    public BdInitListener(GMCustomAdapterConfiguration config) {
        this.config = config;
    }

    @Override
    public void success() {
        config.callInitSuccess();
    }

    @Override
    public void fail() {
        Log.w("BdInitListener", "baidu sdk init failed");
    }
}
