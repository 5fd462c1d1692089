/*
 * Wraps a dine-in cancel order with the print setting ids to target and a reprint flag.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;
import java.util.ArrayList;

public class PRTDinnerCancelTicketEntity implements Serializable {

    public PRTDinnerCancelOrder order;
    public ArrayList<Long> cashierIds;      //要打印的打印设置id
    public boolean isReprint;               //是否重打印

    /**
     * @param order      订单信息
     */
    public PRTDinnerCancelTicketEntity(PRTDinnerCancelOrder order, ArrayList<Long> cashierIds, boolean isReprint) {
        super();
        this.order = order;
        // The id list is kept by reference, so later changes the caller makes to it show up here.
        this.cashierIds = cashierIds;
        this.isReprint = isReprint;
    }

}
