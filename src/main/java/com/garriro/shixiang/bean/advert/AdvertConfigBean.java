package com.garriro.shixiang.bean.advert;

/**
 * One ad source of a slot: origin_id is the slot id at that source; type is "self" (the app's
 * own adverts), "klein", "ks" (Kuaishou) or "gromore".
 */
public class AdvertConfigBean {

    private String origin_id;
    private String type;

    public String getOrigin_id() {
        return origin_id;
    }

    public boolean isSelf() {
        return "self".equals(type);
    }

    public boolean isKlein() {
        return "klein".equals(type);
    }

    public boolean isKs() {
        return "ks".equals(type);
    }
}
