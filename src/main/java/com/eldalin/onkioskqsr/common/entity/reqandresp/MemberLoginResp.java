/*
 * Serializable member-login result made of a string status code, a message and a Customer as the
 * result.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;


import java.io.Serializable;

/**
 * 会员登录结果（code "1" 为成功）
 */
public class MemberLoginResp implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String message;

    /**
     * Referenced by its full name rather than imported; it stays null until set, so callers should
     * check it before reading customer fields.
     */
    private com.eldalin.onkioskqsr.customer.Customer result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public com.eldalin.onkioskqsr.customer.Customer getResult() {
        return result;
    }

    public void setResult(com.eldalin.onkioskqsr.customer.Customer result) {
        this.result = result;
    }
}
