/*
 * Identifies an ordering device attached to a point by pad number, device id and MAC address,
 * created directly or through Builder.
 */
package com.jalsatra.print.bean.config;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

/**
 * 挂载点餐设备对象
 */
public class PRTOrderDevice extends AbsPRTBaseBean<PRTOrderDevice> {

    /**
     * 设备名称 ID
     */
    public Long padNo;

    /**
     * 设备 ID
     */
    public Long deviceId;
    /**
     * mac地址
     */
    public String macAddress;

    /**
     * Copies the builder's three fields as they are; any not set stay null.
     */
    public PRTOrderDevice(Builder builder) {
        this.padNo = builder.padNo;
        this.deviceId = builder.deviceId;
        this.macAddress = builder.macAddress;
    }


    public PRTOrderDevice() {
    }

    /**
     * Returns false for any argument, so no two devices compare as the same here.
     */
    @Override
    public boolean isSame(PRTOrderDevice prtOrderDevice) {
        return false;
    }


    /**
     * 建造者模式
     */
    public static class Builder {
        private Long padNo;
        private Long deviceId;
        private String macAddress;

        public Builder padNo(Long val) {
            padNo = val;
            return this;
        }

        public Builder deviceId(Long val) {
            deviceId = val;
            return this;
        }

        public Builder macAddress(String val) {
            macAddress = val;
            return this;
        }

        /**
         * Each call returns a new device from the builder's current values.
         */
        public PRTOrderDevice build() {
            return new PRTOrderDevice(this);
        }
    }

}
