// Stand-in for the Aliyun player SDK (no registry serves it): only the members the plugin calls.
package com.aliyun.player.bean;

/** What went wrong: a code and a message. */
public class ErrorInfo {
    private final int code;
    private final String msg;

    public ErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
