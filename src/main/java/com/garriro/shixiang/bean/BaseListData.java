package com.garriro.shixiang.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An answer envelope whose data is a list (one page).
 */
public class BaseListData<T> {

    private int code;
    private boolean status;
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }
}
