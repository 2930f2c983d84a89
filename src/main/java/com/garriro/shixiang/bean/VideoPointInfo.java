package com.garriro.shixiang.bean;

/**
 * Points granted for watching videos: this grant and today's total.
 */
public class VideoPointInfo {

    private int point;
    private int today_point;
}
