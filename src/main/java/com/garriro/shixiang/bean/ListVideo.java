/*
 * Gson fills a page of videos from the backend answer by matching each field to a JSON key by
 * name. Along with the list, code and status are read back.
 */
package com.garriro.shixiang.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A page of short videos.
 */
public class ListVideo {

    private int code;
    private boolean status;
    /**
     * Accepts either a "message" or a "msg" key for the text.
     */
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public boolean isStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so a video can be put into an intent or a bundle. Only the avatar, praise
     * count, cover and video url are exposed.
     */
    public static class DataBean implements Serializable {
        /**
         * A fixed serialVersionUID keeps serialized copies readable after compatible field
         * changes.
         */
        private static final long serialVersionUID = 1L;

        private int id;
        private int user_id;
        private String nickname;
        private String avatar;
        private String title;
        private String cover_url;
        private String video_url;
        private int praise_count;
        private int comment_count;

        public String getAvatar() {
            return avatar;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getVideo_url() {
            return video_url;
        }
    }
}
