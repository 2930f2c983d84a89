/*
 * Gson fills one page of notices from the backend answer by matching each field to a JSON key by
 * name. Each notice carries its sender, text and time.
 */
package com.garriro.shixiang.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the current user's notices of one type (comment, praise, notice), newest first.
 */
public class NoticeList {

    private int code;
    private boolean status;
    /**
     * Accepts either a "message" or a "msg" key for the text.
     */
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The type, ids and is_read are parsed, but only the sender's name and avatar, the text and
     * create_time are exposed.
     */
    public static class DataBean {
        private int id;
        private String type;
        private int from_user_id;
        private String from_nickname;
        private String from_avatar;
        private int video_id;
        private String content;
        private boolean is_read;
        /**
         * Kept as the string the backend sent; nothing here parses it as a date.
         */
        private String create_time;

        public String getFrom_nickname() {
            return from_nickname;
        }

        public String getFrom_avatar() {
            return from_avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
