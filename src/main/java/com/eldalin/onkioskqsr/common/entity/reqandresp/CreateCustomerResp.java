/*
 * Serializable result of a member registration: a status code and message as strings, plus a
 * customer id.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;


import java.io.Serializable;

/**
 * 注册会员结果
 */
public class CreateCustomerResp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A String, so a success check compares text rather than numbers; customerId stays null unless
     * its setter is called.
     */
    private String code;

    private String message;

    private Long customerId;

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

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }
}
