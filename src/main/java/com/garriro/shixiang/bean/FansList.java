/*
 * Gson fills one page of fans from the backend answer by matching each field to a JSON key by
 * name. Each fan carries an id, a name, an avatar and the follow state.
 */
package com.garriro.shixiang.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of users who followed the current user; follow_status is the current user's follow
 * back (0 none, 1 following, 2 mutual).
 */
public class FansList {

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

    public static class DataBean {
        private int user_id;
        private String nickname;
        private String avatar;
        private int follow_status;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getFollow_status() {
            return follow_status;
        }

        /**
         * Writable, so a row's follow state can change in place after a follow or unfollow, e.g.
         * from 0 to 1, without loading a new page.
         */
        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }
    }
}
