package com.jalsatra.print.bean.config;

import java.io.Serializable;

/**
 * 本地打印票据配置
 *
 */
public class PRTLocalPrintTicketConfig implements Serializable {

    /**
     * 收银点UUID
     */
    public String cashierPointUuid;

    /**
     * 打印设备名称
     */
    public String deviceName;

    /**
     * 打印机与安卓通讯方式
     */
    public Integer printerConnectType;
    /**
     * 打印机设备型号
     */
    public Integer printDeviceModel;
    /**
     * 打印机设备ID
     */
    public String deviceId;
    /**
     * 打印纸张大小
     */
    public Integer paperSize;
    /**
     * 是否打开震动
     */
    public boolean isOpenRing;
    /**
     * 震动次数
     */
    public Integer ringCount;
    /**
     * 打印设备类型
     */
    public Integer deviceType;
}
