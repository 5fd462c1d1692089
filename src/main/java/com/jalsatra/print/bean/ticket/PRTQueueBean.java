/*
 * Serializable data for a queue ticket: queue line and number, waiting and party counts, and
 * customer name and sex. It also holds optional QR codes with titles, a flag for printing the
 * queue code, and extra custom text lines.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;
import java.util.List;

/**
 * 排队的小票
 */
public class PRTQueueBean implements Serializable {
    public String meituanCode;//美团码地址
    public String meituanCodeTitle;//美团码标题
    public String elmQrCode;//饿了么二维码
    public String elmTitle;//饿了么名称
    public String qrCodeUrl;//二维码地址
    public String customerName; //顾客名称
    public Integer sex;
    public String queueLineName;//队列名称
    public String queueNo;
    public String customCode;
    public int waitingCount;
    public int repastPersonCount;
    public boolean isPrintQueueCode;//是否打印排队二维码
    public List<String> customContents;
}
