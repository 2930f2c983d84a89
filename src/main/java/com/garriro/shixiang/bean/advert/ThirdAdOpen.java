/*
 * Gson fills three int switches from the backend answer. A key missing from the answer leaves its
 * switch at 0, which is not the on value 1.
 */
package com.garriro.shixiang.bean.advert;

/**
 * Server switches (1 = on) of three ad networks.
 */
public class ThirdAdOpen {

    private int advert_bianxianmao_open;
    private int advert_huaweiqudaoguanggao_open;
    private int advert_lejuyun_open;

    public int getAdvert_bianxianmao_open() {
        return advert_bianxianmao_open;
    }

    public int getAdvert_huaweiqudaoguanggao_open() {
        return advert_huaweiqudaoguanggao_open;
    }

    public int getAdvert_lejuyun_open() {
        return advert_lejuyun_open;
    }
}
