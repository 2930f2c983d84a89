package com.garriro.shixiang.bean;

/**
 * A video of the home list.
 */
public class VideoInfo {

    private int id;
    private int user_id;
    private String nickname;
    private String title;
    private String cover_url;
    private String video_url;
    private int praise_count;
}
