/*
 * Gson fills the newer-version answer, and every field, force included, is kept as the string
 * sent.
 */
package com.garriro.shixiang.bean;

/**
 * A newer app version: force ("1" = no cancel), title, content, version and download url.
 */
public class UpdateVerInfo {

    /**
     * This is a string, so a check for a forced update has to compare it with text such as "1",
     * not with a number.
     */
    private String app_feat_version_force;
    private String app_feat_version_title;
    private String app_feat_version_content;
    private String app_feat_version_version;
    private String app_feat_version_url;

    public String getApp_feat_version_force() {
        return app_feat_version_force;
    }

    public String getApp_feat_version_title() {
        return app_feat_version_title;
    }

    public String getApp_feat_version_content() {
        return app_feat_version_content;
    }

    public String getApp_feat_version_version() {
        return app_feat_version_version;
    }

    public String getApp_feat_version_url() {
        return app_feat_version_url;
    }
}
