/*
 * Holds a server reply envelope. isOk checks for success in a way that also accepts a null reply,
 * so callers can test the result before they read content.
 */
package com.eldalin.onkioskqsr.common.entity.base;

import java.io.Serializable;

/**
 * 接口返回的外层结构：{"statusCode": 1000, "message": "...", "messageId": "...", "content": {...}}。
 * statusCode 为 1000 时表示成功，其他值为错误码。设备授权的应答另在外层带访问令牌 token。
 *
 * @param <T> content 的类型
 */
public class ResponseObject<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 成功的状态码 */
    public static final int OK = 1000;

    /**
     * A primitive int defaults to 0, so a reply that omits statusCode is treated as a failure.
     */
    private int statusCode;
    private String message;
    private String messageId;
    private String token;
    private T content;

    /**
     * Returns false both for a null reply and for any code other than 1000.
     */
    public static boolean isOk(ResponseObject<?> response) {
        return response != null && response.statusCode == OK;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getToken() {
        return token;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
