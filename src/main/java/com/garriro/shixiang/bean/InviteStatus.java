package com.garriro.shixiang.bean;

/**
 * The inviter behind an invite link, and whether to show the invite dialog.
 */
public class InviteStatus {

    private boolean show;
    private String avatar;
    private String name;
    private String invite_code;

    public boolean isShow() {
        return show;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getInvite_code() {
        return invite_code;
    }
}
