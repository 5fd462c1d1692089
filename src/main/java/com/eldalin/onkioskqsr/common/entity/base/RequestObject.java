/*
 * Wraps a request body together with its messageId, the envelope sent to the server.
 */
package com.eldalin.onkioskqsr.common.entity.base;

import java.io.Serializable;
import java.util.UUID;

/**
 * 请求的外层结构：{"messageId": "...", "content": {...}}，每个请求一个新的 messageId。
 *
 * @param <T> content 的类型
 */
public class RequestObject<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String messageId;
    private T content;

    /**
     * Each call draws a new random UUID. The implicit constructor leaves both fields null, and
     * there are no setters, so in code this is the way to fill them.
     */
    public static <T> RequestObject<T> create(T content) {
        RequestObject<T> req = new RequestObject<T>();
        req.messageId = UUID.randomUUID().toString();
        req.content = content;
        return req;
    }

    public String getMessageId() {
        return messageId;
    }

    public T getContent() {
        return content;
    }
}
