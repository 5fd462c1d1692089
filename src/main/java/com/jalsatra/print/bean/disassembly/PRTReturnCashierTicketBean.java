/*
 * Describes one print target's result: cashier name, print configuration name, an optional IP
 * address and a boxed error code.
 */
package com.jalsatra.print.bean.disassembly;

public class PRTReturnCashierTicketBean {

    public String cashierName;
    public String printConfigName;
    public String ipAddress;
    //错误编号
    public Integer errorCode;

    /**
     * Leaves ipAddress null; the int errorCode is autoboxed into the Integer field.
     */
    public PRTReturnCashierTicketBean(String cashierName, String printConfigName, int errorCode) {
        this.cashierName = cashierName;
        this.printConfigName = printConfigName;
        this.errorCode = errorCode;
    }

    public PRTReturnCashierTicketBean(String cashierName, String printConfigName, String ipAddress, int errorCode) {
        this.cashierName = cashierName;
        this.printConfigName = printConfigName;
        this.errorCode = errorCode;
        this.ipAddress = ipAddress;
    }

    @Override
    public String toString() {
        // ipAddress is left out of this text, so two entries that differ only by address print the
        // same.
        return "PRTReturnCashierTicketBean{" +
                "cashierName='" + cashierName + '\'' +
                ", printConfigName='" + printConfigName + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
