/*
 * Sets up Umeng analytics and the WeChat platform config. preInit and init both pass the app key
 * and the channel from ChannelUtil, and init also turns on crash capture, process events and
 * automatic page collection. The lazily created singleton holds the application context obtained
 * when it is built. getDeviceIds returns a two-element array of the general device id and the MAC,
 * leaving entries null when the context is null or a lookup throws.
 */
package app.startup;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.socialize.PlatformConfig;
import com.garriro.shixiang.ShuaApplication;

import app.channel.ChannelUtil;

public class UmengHelper {
    public static UmengHelper instance;
    public static String deviceTag;
    public Context context;

    public UmengHelper() {
        // The context is read once at construction, so ShuaApplication.getContext() has to be
        // ready before the first getInstance call.
        context = ShuaApplication.getContext();
    }

    public static UmengHelper getInstance() {
        if (instance == null) {
            instance = new UmengHelper();
        }
        return instance;
    }

    public void init() {
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    }

    public void preInit() {
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(context));
    }

    public static String[] getDeviceIds(Context context) {
        String[] deviceIds = new String[2];
        if (context != null) {
            try {
                deviceIds[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceIds[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceIds;
    }
}
