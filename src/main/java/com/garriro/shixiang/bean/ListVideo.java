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
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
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

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getVideo_url() {
            return video_url;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public int getComment_count() {
            return comment_count;
        }
    }
}
