// Stand-in for the Aliyun player SDK (com.aliyun.player): not served by any registry; only the members this app calls.
package com.aliyun.player.bean;

public class ErrorInfo {
    private final int code;

    public ErrorInfo(int code, String msg) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
