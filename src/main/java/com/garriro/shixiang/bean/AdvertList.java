package com.garriro.shixiang.bean;

import java.util.List;

/**
 * The adverts served for one ad slot; uuid identifies this serving.
 */
public class AdvertList {

    private String uuid;
    private List<AdvertInfo> items;

    public String getUuid() {
        return uuid;
    }

    public List<AdvertInfo> getItems() {
        return items;
    }
}
