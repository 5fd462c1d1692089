/*
 * Carries the brand, shop and device identity, the user, and app and system details for a device
 * authorization request. All are plain strings set by the caller.
 */
package com.eldalin.onkioskqsr.common.entity.content.req;


import java.io.Serializable;

/**
 * 设备授权请求
 */
public class DeviceAuthReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Field names keep their mixed casing, so brandID, shopID and deviceID differ in case from
     * userId.
     */
    private String brandID;

    private String shopID;

    private String deviceID;

    private String userId;

    private String appType;

    private String systemType;

    /**
     * Both the version code and the version name are held as strings, so numeric order is not
     * checked here.
     */
    private String versionCode;

    private String versionName;

    public String getBrandID() {
        return brandID;
    }

    public void setBrandID(String brandID) {
        this.brandID = brandID;
    }

    public String getShopID() {
        return shopID;
    }

    public void setShopID(String shopID) {
        this.shopID = shopID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
