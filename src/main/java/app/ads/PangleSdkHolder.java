package app.ads;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.garriro.shixiang.bean.JumpJson;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts the Pangle content SDK (drama catalogue, player and home feed) once per process. When it
 * reports success, "dpsdk_success" is posted so the home and drama tabs load their content.
 */
public class PangleSdkHolder {

    public static final String CONFIG_NAME = "SDK_Setting.json";

    private static boolean started;

    public static synchronized void initIfNeeded(Context context) {
        if (started || DPSdk.isInitSuccess()) {
            return;
        }
        started = true;
        DPSdkConfig config = new DPSdkConfig.Builder()
                .debug(false)
                .initListener(new DPSdkConfig.InitListener() {
                    @Override
                    public void onInitComplete(boolean isSuccess) {
                        if (isSuccess) {
                            EventBus.getDefault().post(new JumpJson("dpsdk_success"));
                        } else {
                            // A failed start may be retried by the next call.
                            started = false;
                        }
                    }
                })
                .build();
        DPSdk.init(context.getApplicationContext(), CONFIG_NAME, config);
    }
}
