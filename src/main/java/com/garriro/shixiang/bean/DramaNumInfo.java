/*
 * One picker entry, built through setters rather than parsed; only the episode index can be read
 * back, and setDramaId ties the entry to its drama.
 */
package com.garriro.shixiang.bean;

/**
 * One episode in the episode picker.
 */
public class DramaNumInfo {

    private long dramaId;
    private int index;
    private String cover_url;

    public void setDramaId(long dramaId) {
        this.dramaId = dramaId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }
}
