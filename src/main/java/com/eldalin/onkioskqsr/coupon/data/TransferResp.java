/*
 * Defines the status contract of a response and null-safe checks over it.
 */
package com.eldalin.onkioskqsr.coupon.data;

/**
 * 传输响应基类
 */
public abstract class TransferResp {

    public abstract boolean isOk();

    public abstract Integer getCode();

    public abstract String getMessage();

    /**
     * A null code never matches any requested code.
     */
    public boolean hasCode(int code) {
        return getCode() != null && getCode() == code;
    }

    public static boolean isOk(TransferResp resp) {
        return resp != null && resp.isOk();
    }

}
