package app.ads.network;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.garriro.shixiang.ShuaApplication;

import app.channel.ChannelUtil;
import app.channel.data.UserPrefs;

/**
 * Settings for how the Baidu adapter reports to Baidu, read from stored config: the report type
 * (0 = extra request parameters, 1 = bidding result), the splash report type, how many parallel
 * requests a slot starts, and whether the extra parameters go on every parallel request.
 */
public class BaiduReportHelper {

    public static final String KEY_SPLASH_REPORT_TYPE = "baidu_splash_report_type";
    public static final String KEY_SPLASH_REQUEST_COUNT = "baidu_splash_request_count_";
    public static final String KEY_INTERSTITIAL_REQUEST_COUNT = "baidu_interstitial_request_count_";
    public static final String KEY_SPLASH_REQUEST_REPORT = "baidu_splash_request_report";
    public static final String KEY_BD_REQUEST_REPORT = "baidu_request_report";

    public static BaiduReportHelper instance;

    public static BaiduReportHelper getInstance() {
        if (instance == null) {
            synchronized (BaiduReportHelper.class) {
                if (instance == null) {
                    instance = new BaiduReportHelper();
                }
            }
        }
        return instance;
    }

    public boolean isReportType(int type) {
        return UserPrefs.getInstance().getBaiduReportType() == type;
    }

    public boolean isSplashReportType(int type) {
        return UserPrefs.getInstance().getIntByName(KEY_SPLASH_REPORT_TYPE) == type;
    }

    public RequestParameters buildBaiduParams(String slotId) {
        return buildJiliParams(slotId).build();
    }

    /**
     * The extra parameters: user, device, channel and slot. Returned as a builder so the splash
     * request can add its size.
     */
    public RequestParameters.Builder buildJiliParams(String slotId) {
        UserPrefs prefs = UserPrefs.getInstance();
        return new RequestParameters.Builder()
                .addExtra("user_id", prefs.getUserId())
                .addExtra("oaid", prefs.getOaid())
                .addExtra("channel", ChannelUtil.getChannel(ShuaApplication.getContext()))
                .addExtra("slot_id", slotId);
    }

    /**
     * 0 or less means a single request.
     */
    public int getSplashRequestCount(String slotId) {
        return UserPrefs.getInstance().getIntByName(KEY_SPLASH_REQUEST_COUNT + slotId);
    }

    public int getInterstitialRequestCount(String slotId) {
        return UserPrefs.getInstance().getIntByName(KEY_INTERSTITIAL_REQUEST_COUNT + slotId);
    }

    public boolean isSplashRequestReport() {
        return UserPrefs.getInstance().getIntByName(KEY_SPLASH_REQUEST_REPORT) == 1;
    }

    public boolean isBdRequestReport() {
        return UserPrefs.getInstance().getIntByName(KEY_BD_REQUEST_REPORT) == 1;
    }
}
