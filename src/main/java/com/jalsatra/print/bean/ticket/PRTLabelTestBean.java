/*
 * Target for a label printer test: a network IP or a USB flag.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;

/**
 * 标签打印机测试
 */

public class PRTLabelTestBean implements Serializable {

    public String printerIp;
    public boolean isUsbPrinter;
}
