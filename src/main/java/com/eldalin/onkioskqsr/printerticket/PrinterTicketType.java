/*
 * Serializable holder for a single int ticket type code, exposed through a getter and a setter.
 */
package com.eldalin.onkioskqsr.printerticket;

import java.io.Serializable;

public class PrinterTicketType implements Serializable {
    /**
     * 打印小票类型
     */
    private int ticketTypeCode;

    public int getTicketTypeCode() {
        return ticketTypeCode;
    }

    public void setTicketTypeCode(int ticketTypeCode) {
        this.ticketTypeCode = ticketTypeCode;
    }


}
