package com.garriro.shixiang.bean;

/**
 * One of the app's own adverts: an image (thumbnail) or a video (origin_url, length seconds);
 * a click opens click_url, or downloads it when click_type is "download".
 */
public class AdvertInfo {

    private String id;
    private String uuid;
    private String type;
    private String click_type;
    public String thumbnail;
    public String click_url;
    public String origin_url;
    public int length;

    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isVideo() {
        return "video".equals(type);
    }

    public boolean isDownloadType() {
        return "download".equals(click_type);
    }
}
