/*
 * Wraps a forwarded request as a target URL, a method name and a request body of any type T.
 */
package com.eldalin.onkioskqsr.common.entity;

import java.io.Serializable;

/**
 * 经会员、营销中转接口转发的请求：目标路径、方法和请求体。
 *
 * @param <T> 请求体类型
 */
public class ReportTransferReq<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String method;
    /**
     * Java serialization of this object succeeds only if the runtime T is itself Serializable.
     */
    private T postData;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public T getPostData() {
        return postData;
    }

    public void setPostData(T postData) {
        this.postData = postData;
    }
}
