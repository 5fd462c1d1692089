/*
 * Pairs a target uri with a request body of any type T, so both can be forwarded together.
 */
package com.eldalin.onkioskqsr.common.entity;

import java.io.Serializable;

/**
 * 经钱包中转接口转发的请求：目标路径和请求体。
 *
 * @param <T> 请求体类型
 */
public class TransferReq<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields start null until their setters are called.
     */
    private String uri;
    private T postData;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public T getPostData() {
        return postData;
    }

    public void setPostData(T postData) {
        this.postData = postData;
    }
}
