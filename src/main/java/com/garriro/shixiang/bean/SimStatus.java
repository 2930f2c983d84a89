/*
 * Holds a status flag and a tips text read from a backend answer.
 */
package com.garriro.shixiang.bean;

public class SimStatus {

    private boolean status;
    private String tips;

    public boolean isStatus() {
        return status;
    }

    public String getTips() {
        return tips;
    }
}
