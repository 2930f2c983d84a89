package com.garriro.shixiang.bean.advert;

import com.garriro.shixiang.bean.DramaConfigInfo;
import com.garriro.shixiang.bean.HomeBubbleReward;

import java.util.List;
import java.util.Map;

/**
 * The ad configuration: the ad sources of the open (splash), draw and horizontal slots with the
 * starting index of each list, whether the splash ad runs before the main screen, and the
 * episode-unlock settings of the swipe (drama_slip) and picker (drama_click) paths; the idle
 * interstitial and pure-mode switches; the reward credited at each ad position; the reward and
 * interstitial units and the Baidu adapter's format tags, report settings and per-slot parallel
 * request counts.
 */
public class AdvertConfigList {

    private List<AdvertConfigBean> advert_open;
    private List<AdvertConfigBean> advert_draw;
    private List<AdvertConfigBean> advert_horizontal;
    private int index_open;
    private int index_draw;
    private boolean open_pre_ad_status;
    private DramaConfigInfo drama_slip;
    private DramaConfigInfo drama_click;
    private boolean open_stay_inter_ad;
    private int ad_pure_mode;
    private Map<String, HomeBubbleReward> rewards;
    private String advert_reward_common;
    private String advert_inters_after_reward;
    private String advert_reward_bd_common;
    private boolean update_need_report;
    private int baidu_report_type;
    private int baidu_splash_report_type;
    private int baidu_splash_request_report;
    private int baidu_request_report;
    private Map<String, Integer> baidu_splash_request_count;
    private Map<String, Integer> baidu_interstitial_request_count;

    public List<AdvertConfigBean> getAdvert_open() {
        return advert_open;
    }

    public List<AdvertConfigBean> getAdvert_draw() {
        return advert_draw;
    }

    public List<AdvertConfigBean> getAdvert_horizontal() {
        return advert_horizontal;
    }

    public int getIndex_open() {
        return index_open;
    }

    public int getIndex_draw() {
        return index_draw;
    }

    public boolean isOpen_pre_ad_status() {
        return open_pre_ad_status;
    }

    public DramaConfigInfo getDrama_slip() {
        return drama_slip;
    }

    public DramaConfigInfo getDrama_click() {
        return drama_click;
    }

    public boolean isOpen_stay_inter_ad() {
        return open_stay_inter_ad;
    }

    public int getAd_pure_mode() {
        return ad_pure_mode;
    }

    public Map<String, HomeBubbleReward> getRewards() {
        return rewards;
    }

    public String getAdvert_reward_common() {
        return advert_reward_common;
    }

    public String getAdvert_inters_after_reward() {
        return advert_inters_after_reward;
    }

    public String getAdvert_reward_bd_common() {
        return advert_reward_bd_common;
    }

    public boolean isUpdate_need_report() {
        return update_need_report;
    }

    public int getBaidu_report_type() {
        return baidu_report_type;
    }

    public int getBaidu_splash_report_type() {
        return baidu_splash_report_type;
    }

    public int getBaidu_splash_request_report() {
        return baidu_splash_request_report;
    }

    public int getBaidu_request_report() {
        return baidu_request_report;
    }

    public Map<String, Integer> getBaidu_splash_request_count() {
        return baidu_splash_request_count;
    }

    public Map<String, Integer> getBaidu_interstitial_request_count() {
        return baidu_interstitial_request_count;
    }
}
