/*
 * Holds the profile answer as Gson reads it: status says whether the call worked, and data carries
 * the account's fields.
 */
package com.garriro.shixiang.bean;

/**
 * The logged-in user's profile.
 */
public class Me {

    private boolean status;
    /**
     * Unlike the page classes, this field has no "msg" alternate, so only a "message" key fills
     * it.
     */
    private String message;
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The account flags are plain booleans, so a key missing from the JSON leaves that flag false.
     */
    public static class DataBean {
        private int login_user_id;
        private String login_user_mobile;
        private String wechat_nick_name;
        private boolean game_status;
        private boolean new_three_cash_status;
        private boolean new_or_old;
        private boolean is_bind_wechat;

        public int getLogin_user_id() {
            return login_user_id;
        }

        public String getLogin_user_mobile() {
            return login_user_mobile;
        }

        public String getWechat_nick_name() {
            return wechat_nick_name;
        }

        public boolean isGame_status() {
            return game_status;
        }

        public boolean isNew_three_cash_status() {
            return new_three_cash_status;
        }

        public boolean isNew_or_old() {
            return new_or_old;
        }

        public boolean isIs_bind_wechat() {
            return is_bind_wechat;
        }
    }
}
