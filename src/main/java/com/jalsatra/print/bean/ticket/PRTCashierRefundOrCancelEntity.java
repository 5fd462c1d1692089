/*
 * Wraps a cashier refund or return order with a reprint flag; the order sits in printOrder, not in
 * order as in the other wrappers.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;

/**
 * Description :收银打印退款单或者退货单
 */

public class PRTCashierRefundOrCancelEntity implements Serializable {

    public PRTCashierRefundOrCancelOrder printOrder;
    public boolean isReprint;

    public PRTCashierRefundOrCancelEntity(PRTCashierRefundOrCancelOrder printOrder, boolean isReprint) {
        super();
        this.printOrder = printOrder;
        this.isReprint = isReprint;
    }
}
