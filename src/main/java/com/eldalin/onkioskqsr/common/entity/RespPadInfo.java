/*
 * Carries a device-binding response as public fields: shop, commercial group, sync URL, printer
 * server, payment type, permissions and language settings. These fields are filled from outside
 * the class. Only the device id is private, and getDeviceID decides which id callers see, falling
 * back to SystemUtil when none was received. toString lists every field with its raw value.
 */
package com.eldalin.onkioskqsr.common.entity;

import android.text.TextUtils;

import com.eldalin.onkioskqsr.util.SystemUtil;

import java.io.Serializable;

public class RespPadInfo implements Serializable {

    /**
     * status and isMainPos are ints, so an absent value reads as 0 rather than null.
     */
    public int status;
    public String message;
    public int isMainPos;
    public String shopId;
    public String secretKey;
    public String areaCode;
    public String autobind;
    public String commercialGroupId;
    public String commercialGroupName;
    public String tabletNumber;//台位数量
    public String syncUrl;
    public String commercialName;
    public String commercialPhone;
    public String commercialAddress;
    public String commercialLogo;
    public String supportFastFood;
    public String printerServerIp;
    public String permission;
    public String payType;
    public String areaId;

    public String firstLanguage;
    public String secondLanguage;

    public String code;

    public String bindDeviceType;
    private String deviceID;

    /**
     * When deviceID is null or empty, the result is whatever SystemUtil.getMacAddress() returns,
     * unchanged. Otherwise the stored id is lowercased, so "AB:CD" comes back as "ab:cd". Compare
     * device ids through this getter so both paths give the same form.
     */
    public String getDeviceID() {
        if (TextUtils.isEmpty(deviceID)) {
            return SystemUtil.getMacAddress();
        }
        return deviceID.toLowerCase();
    }

    /**
     * Prints the raw deviceID field, not the lowercased or fallback value from getDeviceID, so the
     * two can differ.
     */
    @Override
    public String toString() {
        return "RespPadInfo{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", deviceID='" + deviceID + '\'' +
                ", isMainPos=" + isMainPos +
                ", shopId='" + shopId + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", autobind='" + autobind + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", commercialGroupId='" + commercialGroupId + '\'' +
                ", commercialGroupName='" + commercialGroupName + '\'' +
                ", tabletNumber='" + tabletNumber + '\'' +
                ", syncUrl='" + syncUrl + '\'' +
                ", commercialName='" + commercialName + '\'' +
                ", commercialPhone='" + commercialPhone + '\'' +
                ", commercialAddress='" + commercialAddress + '\'' +
                ", commercialLogo='" + commercialLogo + '\'' +
                ", supportFastFood='" + supportFastFood + '\'' +
                ", printerServerIp='" + printerServerIp + '\'' +
                ", permission='" + permission + '\'' +
                ", payType='" + payType + '\'' +
                ", areaId='" + areaId + '\'' +
                ", firstLanguage='" + firstLanguage + '\'' +
                ", secondLanguage='" + secondLanguage + '\'' +
                ", code='" + code + '\'' +
                ", bindDeviceType='" + bindDeviceType + '\'' +
                '}';
    }
}
