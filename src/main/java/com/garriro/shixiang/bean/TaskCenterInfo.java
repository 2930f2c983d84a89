package com.garriro.shixiang.bean;

/**
 * The reward chest's state: status 4 = done for today, cool_time = seconds left before it opens.
 */
public class TaskCenterInfo {

    private int bean_type;
    private String button_text;
    private String advert_position;
    private int status;
    private int cool_time;

    public int getBean_type() {
        return bean_type;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getAdvert_position() {
        return advert_position;
    }

    public int getStatus() {
        return status;
    }

    public int getCool_time() {
        return cool_time;
    }
}
