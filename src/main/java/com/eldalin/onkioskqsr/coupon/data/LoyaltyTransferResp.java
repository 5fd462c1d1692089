package com.eldalin.onkioskqsr.coupon.data;

/**
 * 会员(loyalty)传输响应：code 为 1 表示成功，result 为业务数据
 */
public class LoyaltyTransferResp<T> extends TransferResp {
    private Integer code;
    private String message;
    private T result;

    @Override
    public boolean isOk() {
        return hasCode(1);
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
