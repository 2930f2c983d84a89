/*
 * Gson fills one comment page from the backend answer by matching each field to a JSON key by
 * name. Only the list is read back, and from each comment only the nickname, avatar and text.
 */
package com.garriro.shixiang.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of a video's comments, newest first.
 */
public class CommentList {

    private int code;
    private boolean status;
    /**
     * Accepts either a "message" or a "msg" key for the text.
     */
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;
    private int total;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A comment's ids and create_time are parsed, but no getter exposes them.
     */
    public static class DataBean {
        private int id;
        private int video_id;
        private int user_id;
        private String nickname;
        private String avatar;
        private String content;
        private String create_time;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }
    }
}
