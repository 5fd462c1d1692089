/*
 * Serializable member-check result made of a string code, a message and an untyped result.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;


import java.io.Serializable;

/**
 * 会员检查结果（code 1 为成功）
 */
public class MemberCheckResp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The fields are public as well as having accessors, so code can set them directly without
     * going through the setters.
     */
    public String code;

    public String message;

    /**
     * Typed as Object, so callers must check the type and cast before use.
     */
    public Object result;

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

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
