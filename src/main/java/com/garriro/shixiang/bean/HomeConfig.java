package com.garriro.shixiang.bean;

/**
 * Home bubble settings: cool_time (seconds between bubbles), is_switch, super_bubble_open,
 * super_start_rate (the super double's chance, in percent) and status (1 while the user can still
 * get bubbles today).
 */
public class HomeConfig {

    private String cool_time;
    private int is_switch;
    private int super_bubble_open;
    private int super_start_rate;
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

    public int getSuper_start_rate() {
        return super_start_rate;
    }

    public int getStatus() {
        return status;
    }
}
