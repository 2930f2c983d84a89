package com.garriro.shixiang.bean;

/**
 * The answer to a social (WeChat/QQ/Weibo) login: the session token and the new-user reward.
 */
public class OtherLoginBean {

    private boolean is_new_user;
    private LoginBean.Alert alert;
    private int login_user_id;
    private String token_type;
    private String access_token;

    public boolean isIs_new_user() {
        return is_new_user;
    }

    public LoginBean.Alert getAlert() {
        return alert;
    }

    public int getLogin_user_id() {
        return login_user_id;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getAccess_token() {
        return access_token;
    }
}
