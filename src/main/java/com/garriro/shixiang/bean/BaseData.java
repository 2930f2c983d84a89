/*
 * Holds one backend answer as Gson reads it; each field is matched to a JSON key by its name, so
 * renaming a field stops that key from being read.
 */
package com.garriro.shixiang.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's answer envelope: code (200 = success), status, message and data.
 */
public class BaseData<T> {

    private int code;
    private boolean status;
    /**
     * The text is read from a "message" key, or from "msg" when the answer uses that key instead.
     */
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
