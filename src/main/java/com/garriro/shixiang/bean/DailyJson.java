package com.garriro.shixiang.bean;

/**
 * Event-bus event for the home countdown ("ctd_pause", "ctd_start").
 */
public class DailyJson {

    private String type;

    public DailyJson(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
