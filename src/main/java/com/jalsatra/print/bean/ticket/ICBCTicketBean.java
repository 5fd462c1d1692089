/*
 * Model for one ticket: device type, paper size, target IP and the lines to print.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;
import java.util.List;

/**
 * 参考本类,生成自己的一条 打印小票 Model
 */
public class ICBCTicketBean implements Serializable {

    /**
     * These defaults hold unless overwritten; the constructor sets only ticketList.
     */
    public int printerDeviceType = 2;
    public int paperSize = 80;
    public String ip = "127.0.0.1";

    public List<String> ticketList;

    public ICBCTicketBean(List<String> ticketList) {
        this.ticketList = ticketList;
    }
}
