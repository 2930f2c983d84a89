/*
 * Starts the Baidu ad SDK as a custom ad network for the mediation SDK. It builds a BDAdConfig
 * from the app id in the mediation init config and reports init results through a BdInitListener
 * that wraps this adapter. It also reports fixed adapter and network SDK version strings.
 */
package com.ads.adapter.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;

import app.sdk.core.TaskExecutor;
import app.sdk.core.callback.BdInitListener;

import java.util.Map;

public class BdCustomerConfig extends GMCustomAdapterConfiguration {

    @Override
    public void initializeADN(Context context, GMCustomInitConfig initConfig, Map<String, Object> configs) {
        // The config is built and init is called on the TaskExecutor, so initializeADN returns
        // before the Baidu SDK starts.
        TaskExecutor.execute(() -> {
            BDAdConfig config = new BDAdConfig.Builder()
                    .setAppsid(initConfig.getAppId()) //appId
                    .setDebug(false) //关闭SDK调试日志
                    .setBDAdInitListener(new BdInitListener(this)) //初始化回调接口
                    .build(context);
            config.init();
        });
    }

    @Override
    public String getAdapterSdkVersion() {
        return "9.29.0";
    }

    @Override
    public String getNetworkSdkVersion() {
        return "v9.29";
    }

}
