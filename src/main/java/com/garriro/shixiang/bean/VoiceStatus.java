/*
 * Holds a status flag and a message text read from a backend answer.
 */
package com.garriro.shixiang.bean;

public class VoiceStatus {

    private boolean status;
    private String message;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
