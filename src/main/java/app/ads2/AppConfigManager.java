package app.ads2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garriro.shixiang.ShuaApplication;
import com.garriro.shixiang.bean.ConfigInfo;

import app.channel.data.UserPrefs;

/**
 * Keeps the last app config from the backend. setConfig stores it and applies its ad rates;
 * load restores the stored one at start, so the globals hold the last known values before the
 * home tab fetches a fresh config.
 */
public class AppConfigManager {

    public static final String KEY_APP_CONFIG = "app_config";

    public static AppConfigManager instance;

    private ConfigInfo config;

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    public void setConfig(ConfigInfo config) {
        if (config == null) {
            return;
        }
        this.config = config;
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.prefs.edit().putString(KEY_APP_CONFIG, new Gson().toJson(config)).apply();
        prefs.applyConfig(config);
    }

    /**
     * Same assignments as the home tab makes when a fresh config arrives.
     */
    public void load() {
        if (config == null) {
            String json = UserPrefs.getInstance().prefs.getString(KEY_APP_CONFIG, "");
            if (TextUtils.isEmpty(json)) {
                return;
            }
            config = new Gson().fromJson(json, ConfigInfo.class);
        }
        ShuaApplication.h5Version = config.getH5_version();
        if (config.getZc_award_point() > 0) {
            ShuaApplication.zcAwardPoint = config.getZc_award_point();
        }
        if (config.getDay_cash_times() > 0) {
            ShuaApplication.dayCashTimes = config.getDay_cash_times();
        }
        try {
            ShuaApplication.dialogLimit = Integer.parseInt(config.getMultiple_min());
            ShuaApplication.multipleMax = Integer.parseInt(config.getMultiple_max());
        } catch (NumberFormatException ignored) {
        }
        UserPrefs.getInstance().applyConfig(config);
    }
}
