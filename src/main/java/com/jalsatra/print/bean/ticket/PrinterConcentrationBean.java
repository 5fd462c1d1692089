/*
 * Holds a printer's IP, concentration level and device type, set together through the constructor
 * into public mutable fields.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;

public class PrinterConcentrationBean implements Serializable {
    public String ip;
    public int concentration;
    public int printerDeviceType;

    public PrinterConcentrationBean(String ip, int concentration, int printerDeviceType) {
        this.ip = ip;
        this.concentration = concentration;
        this.printerDeviceType = printerDeviceType;
    }
}
