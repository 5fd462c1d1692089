/*
 * Serializable holder for a device authorization result: a commercial id and a MAC string, set and
 * read through plain accessors with no checks, so either may be null.
 */
package com.eldalin.onkioskqsr.common.entity.content.resp;


import java.io.Serializable;

/**
 * 设备授权结果：门店与设备（访问令牌在外层 ResponseObject 的 token 中）
 */
public class DeviceAuthResp implements Serializable {

    /**
     * Changing this version id breaks deserializing previously serialized instances.
     */
    private static final long serialVersionUID = 1L;

    private String commercialId;

    private String mac;

    public String getCommercialId() {
        return commercialId;
    }

    public void setCommercialId(String commercialId) {
        this.commercialId = commercialId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
