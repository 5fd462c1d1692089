/*
 * Wraps a deposit order for cashier printing, with a flag that tells whether this print repeats an
 * earlier ticket.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;

/**
 * Description : 收银消费订金
 */

public class PRTCashierDepositEntity implements Serializable {

    public PRTCashierDepositOrder order;
    public boolean isReprint;

    public PRTCashierDepositEntity(PRTCashierDepositOrder order, boolean isReprint) {
        super();
        this.order = order;
        this.isReprint = isReprint;
    }

}
