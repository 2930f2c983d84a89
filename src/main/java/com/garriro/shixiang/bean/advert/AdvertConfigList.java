package com.garriro.shixiang.bean.advert;

import com.garriro.shixiang.bean.DramaConfigInfo;

import java.util.List;

/**
 * The ad configuration: the ad sources of the open (splash), draw and horizontal slots with the
 * starting index of each list, whether the splash ad runs before the main screen, and the
 * episode-unlock settings of the swipe (drama_slip) and picker (drama_click) paths.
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
}
