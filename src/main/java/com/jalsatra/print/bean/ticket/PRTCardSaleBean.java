/*
 * Wraps a card sale order with a flag marking whether this print is a reprint.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;

public class PRTCardSaleBean implements Serializable {

    public PRTCardSaleOrder order;
    public boolean isReprint;

    public PRTCardSaleBean(PRTCardSaleOrder order, boolean isReprint) {
        super();
        this.order = order;
        this.isReprint = isReprint;
    }

}
