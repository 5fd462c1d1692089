/*
 * Holds the LabelTicketBean passed to its constructor as a PRTBaseTicketBean, and does nothing
 * else with it.
 */
package com.jalsatra.print.ticket;

import com.jalsatra.print.bean.ticket.LabelTicketBean;
import com.jalsatra.print.custom.data.PRTBaseTicketBean;

public class LabelCustomTicket extends PRTBaseTicketBean {

    private LabelTicketBean labelTicketBean;

    public LabelCustomTicket(LabelTicketBean labelTicketBean) {
        this.labelTicketBean = labelTicketBean;
    }
}
