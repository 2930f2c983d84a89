package com.garriro.shixiang.bean;

import java.io.Serializable;

/**
 * What a login hands to MainActivity (intent extra "loginDataBean"): whether the user is new and
 * the new-user reward to show.
 */
public class LoginBean {

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private boolean is_new_user;
        private Alert alert;

        public boolean isIs_new_user() {
            return is_new_user;
        }

        public void setIs_new_user(boolean is_new_user) {
            this.is_new_user = is_new_user;
        }

        public Alert getAlert() {
            return alert;
        }

        public void setAlert(Alert alert) {
            this.alert = alert;
        }
    }

    /**
     * The new-user reward: coin (money) and point.
     */
    public static class Alert implements Serializable {
        private static final long serialVersionUID = 1L;

        private String coin;
        private String point;

        public String getCoin() {
            return coin;
        }

        public String getPoint() {
            return point;
        }
    }
}
