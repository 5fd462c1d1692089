/*
 * Stores one printer's settings for locally printed tickets in private fields behind plain getters
 * and setters, with no validation or conversion, so each getter returns exactly what was last set.
 * The Integer fields stay null until set, and isSame reports every instance as matching any other.
 */
package com.jalsatra.print.bean.config;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

/**
 * 本地打印票据配置
 *
 */
public class PRTBluetoothTicketConfig extends AbsPRTBaseBean<PRTBluetoothTicketConfig> {

    /**
     * 收银点UUID
     */
    private String cashierPointUuid;
    /**
     * 打印设备名称
     */
    private String printerName;
    /**
     * 打印设备类型
     */
    private Integer printerKind;
    /**
     * 打印机与安卓访问的方式
     */
    private Integer connectionType;
    /**
     * 打印机设备型号
     */
    private Integer printerDeviceModel;
    /**
     * 打印机设备ID
     */
    private String deviceId;
    /**
     * 打印纸张大小
     */
    private Integer pageSize;
    /**
     * 是否打开震动
     */
    private boolean isOpenRing;
    /**
     * 震动次数
     */
    private Integer ringCount;
    /**
     * 是否可用
     */
    private Integer statusFlag;

    public String getCashierPointUuid() {
        return cashierPointUuid;
    }

    public void setCashierPointUuid(String cashierPointUuid) {
        this.cashierPointUuid = cashierPointUuid;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    /**
     * Integer getters such as this one return null when unset, so unboxing the result into an int
     * at the caller would throw NullPointerException.
     */
    public Integer getPrinterKind() {
        return printerKind;
    }

    public void setPrinterKind(Integer printerKind) {
        this.printerKind = printerKind;
    }

    public Integer getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(Integer connectionType) {
        this.connectionType = connectionType;
    }

    public Integer getPrinterDeviceModel() {
        return printerDeviceModel;
    }

    public void setPrinterDeviceModel(Integer printerDeviceModel) {
        this.printerDeviceModel = printerDeviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The boolean field keeps its is prefix, so its accessors are isOpenRing and setOpenRing; it
     * defaults to false.
     */
    public boolean isOpenRing() {
        return isOpenRing;
    }

    public void setOpenRing(boolean openRing) {
        isOpenRing = openRing;
    }

    /**
     * Read independently of isOpenRing; nothing here ties the count to the ring switch being on.
     */
    public Integer getRingCount() {
        return ringCount;
    }

    public void setRingCount(Integer ringCount) {
        this.ringCount = ringCount;
    }

    public Integer getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(Integer statusFlag) {
        this.statusFlag = statusFlag;
    }

    /**
     * Returns true for every argument, null included, without reading any field.
     */
    @Override
    public boolean isSame(PRTBluetoothTicketConfig newRuleObj) {
        return true;
    }
}
