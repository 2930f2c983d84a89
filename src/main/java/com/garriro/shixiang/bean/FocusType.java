package com.garriro.shixiang.bean;

/**
 * The follow state after a follow/unfollow: 0 none, 1 following, 2 mutual.
 */
public class FocusType {

    private int follow_status;

    public int getFollow_status() {
        return follow_status;
    }
}
