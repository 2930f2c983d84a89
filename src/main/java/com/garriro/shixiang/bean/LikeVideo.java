/*
 * Gson fills this page from the liked-videos answer. Its items use ListVideo.DataBean, so liked
 * videos and the other video pages share one item type.
 */
package com.garriro.shixiang.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the videos the user liked.
 */
public class LikeVideo {

    private int code;
    private boolean status;
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;
    private List<ListVideo.DataBean> data;

    public int getCode() {
        return code;
    }

    public boolean isStatus() {
        return status;
    }

    public List<ListVideo.DataBean> getData() {
        return data;
    }
}
