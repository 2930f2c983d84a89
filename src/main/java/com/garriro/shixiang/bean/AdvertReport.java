package com.garriro.shixiang.bean;

/**
 * Report kinds of the app's own adverts.
 */
public class AdvertReport {

    public enum EventType {
        ImageShow, ImageClick, VideoStart, VideoEnd, VideoClick
    }
}
