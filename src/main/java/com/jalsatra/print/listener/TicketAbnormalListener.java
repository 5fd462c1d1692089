/*
 * Callback receiving a ticket along with an abnormal printer state code.
 */
package com.jalsatra.print.listener;

import com.jalsatra.print.ticket.AbstractTicket;

public interface TicketAbnormalListener {
    void ticketPrinterAbnormal(AbstractTicket ticket, int stateCode);
}
