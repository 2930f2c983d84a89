/*
 * Holds the app config as Gson reads it from the backend. Each field is matched to a JSON key by
 * name and has only a getter, so nothing in this class changes the values after parsing.
 */
package com.garriro.shixiang.bean;

/**
 * The app config.
 */
public class ConfigInfo {

    private int h5_version;
    private int zc_award_point;
    private int day_cash_times;
    /**
     * Both multiplier bounds are kept as the strings sent, not as numbers, so any arithmetic on
     * them needs a parse first.
     */
    private String multiple_min;
    private String multiple_max;
    private int advert_ask_total_limit;
    private int home_ad_refresh_rate;
    private int advert_video_ad_num;

    public int getH5_version() {
        return h5_version;
    }

    public int getZc_award_point() {
        return zc_award_point;
    }

    public int getDay_cash_times() {
        return day_cash_times;
    }

    public String getMultiple_min() {
        return multiple_min;
    }

    public String getMultiple_max() {
        return multiple_max;
    }

    public int getAdvert_ask_total_limit() {
        return advert_ask_total_limit;
    }

    public int getHome_ad_refresh_rate() {
        return home_ad_refresh_rate;
    }

    public int getAdvert_video_ad_num() {
        return advert_video_ad_num;
    }
}
