package com.garriro.shixiang.bean;

/**
 * Episode-unlock settings for one path (swipe or picker): the advert position, seconds between
 * unlocks, unlocks per day and dj_switch (1 = DramaUnLockPopup with a backend reward).
 */
public class DramaConfigInfo {

    private String advert_position;
    private int cool_time;
    private int limit;
    private int dj_switch;

    public String getAdvert_position() {
        return advert_position;
    }

    public int getCool_time() {
        return cool_time;
    }

    public int getLimit() {
        return limit;
    }

    public int getDj_switch() {
        return dj_switch;
    }
}
