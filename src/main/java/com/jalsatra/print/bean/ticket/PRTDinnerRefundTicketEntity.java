/*
 * Wraps a dine-in refund order with a reprint flag; unlike the cancel wrapper, it carries no print
 * setting ids.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;

public class PRTDinnerRefundTicketEntity implements Serializable {

    public PRTDinnerRefundOrder order;
    public boolean isReprint;

    /**
     * @param order      订单信息
     */
    public PRTDinnerRefundTicketEntity(PRTDinnerRefundOrder order, boolean isReprint) {
        super();
        this.order = order;
        this.isReprint = isReprint;
    }

}
