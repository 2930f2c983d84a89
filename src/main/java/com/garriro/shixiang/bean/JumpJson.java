package com.garriro.shixiang.bean;

/**
 * Event-bus event that asks MainActivity to switch tabs, open a page or reload the wallet
 * ("home", "balance", "welfare", ...); h5_type names the welfare page for "Super".
 */
public class JumpJson {

    private String type;
    private String h5_type;

    public JumpJson(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getH5Type() {
        return h5_type;
    }
}
