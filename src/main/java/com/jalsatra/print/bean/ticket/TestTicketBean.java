/*
 * Carries the parameters for printing a test ticket: printer IP, device type, model, ring count
 * and whether the alarm light is on. The two shorter constructors fix the device type to
 * PRINT_DEVICE_NORMAL, set zero rings and turn the alarm off, so only the full constructor can
 * test other device types or the ringing.
 */
package com.jalsatra.print.bean.ticket;

import com.jalsatra.print.constant.EnumConstant;

import java.io.Serializable;

/**
 * 测试票打印参数  model
 */
public class TestTicketBean implements Serializable {

    //打印机ip地址
    public String ip;

    //打印机类型
    public int printerDeviceType;

    //打印机型号
    public int printerModel;

    //响铃次数
    public int ringCount;

    //是否开启声光报警
    public boolean isOpenTwinkle;

    public TestTicketBean(String ip, int printerDeviceType, int printerModel, int ringCount, boolean isOpenTwinkle) {
        this.ip = ip;
        this.printerDeviceType = printerDeviceType;
        this.printerModel = printerModel;
        this.ringCount = ringCount;
        this.isOpenTwinkle = isOpenTwinkle;
    }

    /**
     * Uses USB_RECEIPT_PRINTER (6) as the model when only an address is known.
     */
    public TestTicketBean(String ip) {
        this.ip = ip;
        this.printerDeviceType = EnumConstant.PRTPrintDeviceType.PRINT_DEVICE_NORMAL;
        this.printerModel = EnumConstant.PRTPrintDeviceModel.USB_RECEIPT_PRINTER;
        this.ringCount = 0;
        this.isOpenTwinkle = false;
    }

    /**
     * Same defaults as the IP-only constructor, except that the caller picks the model.
     */
    public TestTicketBean(String ip, int printerModel) {
        this.ip = ip;
        this.printerDeviceType = EnumConstant.PRTPrintDeviceType.PRINT_DEVICE_NORMAL;
        this.printerModel = printerModel;
        this.ringCount = 0;
        this.isOpenTwinkle = false;
    }
}
