package com.garriro.shixiang.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the current user's notices of one type (comment, praise, notice), newest first.
 */
public class NoticeList {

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

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String type;
        private int from_user_id;
        private String from_nickname;
        private String from_avatar;
        private int video_id;
        private String content;
        private boolean is_read;
        private String create_time;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public int getFrom_user_id() {
            return from_user_id;
        }

        public String getFrom_nickname() {
            return from_nickname;
        }

        public String getFrom_avatar() {
            return from_avatar;
        }

        public int getVideo_id() {
            return video_id;
        }

        public String getContent() {
            return content;
        }

        public boolean isIs_read() {
            return is_read;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
