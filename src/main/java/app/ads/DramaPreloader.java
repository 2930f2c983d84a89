package app.ads;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garriro.shixiang.ShuaApplication;
import com.garriro.shixiang.bean.BaseData;
import com.garriro.shixiang.bean.DramaConfigInfo;
import com.garriro.shixiang.bean.advert.AdvertConfigList;

import app.channel.data.ApiCallback;
import app.channel.data.ApiClient;
import app.ads.network.BaiduReportHelper;
import app.channel.data.UserPrefs;
import app.events.AdAudioSwitcher;

import java.util.List;
import java.util.Map;

/**
 * Loads the backend ad config and keeps what the app reads from it: the open/draw/horizontal ad
 * lists with their start indexes, the pre-ad, ad, idle-interstitial and pure-mode switches, the
 * reward offered at each ad position, the reward unit and the Baidu adapter's settings, and the
 * drama unlock configs (forward = swipe onto a locked episode, backward = pick one from the
 * episode list).
 */
public class DramaPreloader {

    public static final String KEY_FORWARD = "drama_config_forward";
    public static final String KEY_BACKWARD = "drama_config_backward";

    public static DramaPreloader instance;

    private DramaConfigInfo forwardConfig;
    private DramaConfigInfo backwardConfig;
    private boolean requesting;

    public static DramaPreloader getInstance() {
        if (instance == null) {
            synchronized (DramaPreloader.class) {
                if (instance == null) {
                    instance = new DramaPreloader();
                }
            }
        }
        return instance;
    }

    /**
     * Requests the ad config once per process; later calls do nothing once it has arrived.
     */
    public void preload() {
        if (ShuaApplication.advertConfig != null || requesting) {
            return;
        }
        requesting = true;
        ApiClient.getInstance().getAdvertConfigs(new ApiCallback<BaseData<AdvertConfigList>>() {
            @Override
            public void onSuccess(BaseData<AdvertConfigList> result) {
                requesting = false;
                load(result);
            }

            @Override
            public void onError(int code, String message) {
                requesting = false;
            }
        });
    }

    /**
     * Stores a config response. A response without data changes nothing.
     */
    public void load(BaseData<AdvertConfigList> data) {
        if (data == null || data.getData() == null) {
            return;
        }
        AdvertConfigList config = data.getData();
        ShuaApplication.advertConfig = config;
        UserPrefs prefs = UserPrefs.getInstance();
        // The list setters keep the stored list when given null or an empty list.
        prefs.setAdvertOpen(config.getAdvert_open());
        prefs.setAdvertDraw(config.getAdvert_draw());
        prefs.setAdvertHorizontal(config.getAdvert_horizontal());
        prefs.setIndexOpen(config.getIndex_open());
        prefs.setIndexDraw(config.getIndex_draw());
        prefs.setOpenPreAdStatus(config.isOpen_pre_ad_status());
        // Ads are switched on when the config lists any ad source; the open ad on return from
        // the background follows the same switch.
        boolean adOpen = notEmpty(config.getAdvert_open()) || notEmpty(config.getAdvert_draw())
                || notEmpty(config.getAdvert_horizontal());
        prefs.setAdOpen(adOpen);
        ShuaApplication.adEnabled = adOpen;
        prefs.setOpenStayInterAd(config.isOpen_stay_inter_ad());
        prefs.putIntByName(AdSwitches.KEY_PURE_MODE, config.getAd_pure_mode());
        prefs.setAdvertRewardCommon(config.getAdvert_reward_common());
        prefs.setAdvertIntersAfterReward(config.getAdvert_inters_after_reward());
        prefs.setAdvertRewardBdCommon(config.getAdvert_reward_bd_common());
        prefs.setUpdateNeedReport(config.isUpdate_need_report());
        prefs.setBaiduReportType(config.getBaidu_report_type());
        prefs.putIntByName(BaiduReportHelper.KEY_SPLASH_REPORT_TYPE, config.getBaidu_splash_report_type());
        prefs.putIntByName(BaiduReportHelper.KEY_SPLASH_REQUEST_REPORT, config.getBaidu_splash_request_report());
        prefs.putIntByName(BaiduReportHelper.KEY_BD_REQUEST_REPORT, config.getBaidu_request_report());
        putCounts(prefs, BaiduReportHelper.KEY_SPLASH_REQUEST_COUNT, config.getBaidu_splash_request_count());
        putCounts(prefs, BaiduReportHelper.KEY_INTERSTITIAL_REQUEST_COUNT, config.getBaidu_interstitial_request_count());

        Gson gson = new Gson();
        if (config.getDrama_slip() != null) {
            forwardConfig = config.getDrama_slip();
            prefs.prefs.edit().putString(KEY_FORWARD, gson.toJson(forwardConfig)).apply();
        }
        if (config.getDrama_click() != null) {
            backwardConfig = config.getDrama_click();
            prefs.prefs.edit().putString(KEY_BACKWARD, gson.toJson(backwardConfig)).apply();
        }
        if (config.getRewards() != null) {
            prefs.prefs.edit().putString(AdAudioSwitcher.KEY_REWARDS, gson.toJson(config.getRewards())).apply();
        }
    }

    private static boolean notEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Stores each slot's count under the key prefix followed by the slot id.
     */
    private static void putCounts(UserPrefs prefs, String keyPrefix, Map<String, Integer> counts) {
        if (counts != null) {
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                prefs.putIntByName(keyPrefix + count.getKey(), count.getValue());
            }
        }
    }

    /**
     * The unlock config for one path: the one loaded this run, else the last stored one, else null.
     */
    public DramaConfigInfo getConfig(boolean forward) {
        DramaConfigInfo config = forward ? forwardConfig : backwardConfig;
        if (config != null) {
            return config;
        }
        String json = UserPrefs.getInstance().prefs.getString(forward ? KEY_FORWARD : KEY_BACKWARD, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        config = new Gson().fromJson(json, DramaConfigInfo.class);
        if (forward) {
            forwardConfig = config;
        } else {
            backwardConfig = config;
        }
        return config;
    }
}
