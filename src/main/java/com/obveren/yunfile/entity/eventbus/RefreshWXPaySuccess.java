package com.obveren.yunfile.entity.eventbus;

/**
 * Carries the WeChat pay result code: 0 paid, -1 error, -2 cancelled.
 */
public class RefreshWXPaySuccess {
    private int code;

    public RefreshWXPaySuccess(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
