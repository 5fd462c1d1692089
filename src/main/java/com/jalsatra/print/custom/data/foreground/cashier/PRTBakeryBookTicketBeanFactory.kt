/*
 * Names the booking ticket produced by this factory, with all other building inherited from the
 * wash booking factory. The title is the booking string, and the repeat marker is added when the
 * order's tradeType is 4.
 */
package com.jalsatra.print.custom.data.foreground.cashier

import com.jalsatra.print.R
import com.jalsatra.print.custom.data.PRTOriginData

/**
 * 预定票
 */
class PRTBakeryBookTicketBeanFactory(originData: PRTOriginData) :
    PRTWashBookTicketBeanFactory(originData) {
    override fun getTicketName(): String {
        val name = StringBuilder()
        // A null excise-tax list is treated as empty.
        val exciseTaxs = cashierOrder.exciseTax ?: ArrayList()
        if (exciseTaxs.isNotEmpty()) {
            name.append(getString(R.string.print_ticket_booking));
        } else {
            name.append(getString(R.string.print_ticket_booking));
        }

        val tradeType = mPRTOriginData.mOrder.orderInfo.tradeType
        // A null tradeType adds no repeat marker.
        if (tradeType != null && tradeType == 4) {
            name.append(getString(R.string.print_repeat))
        }

        return name.toString();
    }
}
