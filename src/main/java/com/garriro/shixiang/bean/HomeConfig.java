package com.garriro.shixiang.bean;

/**
 * Home bubble settings: cool_time (seconds between bubbles), is_switch, super_bubble_open and
 * status (1 while the user can still get bubbles today).
 */
public class HomeConfig {

    private String cool_time;
    private int is_switch;
    private int super_bubble_open;
    private int status;

    public String getCool_time() {
        return cool_time;
    }

    public int getIs_switch() {
        return is_switch;
    }

    public int getSuper_bubble_open() {
        return super_bubble_open;
    }

    public int getStatus() {
        return status;
    }
}
