/*
 * Wine bar checkout variant of DinnerTicketFactory, which keeps the inherited ticket flow but
 * swaps in its own bean conversion and ticket name.
 */
package com.jalsatra.print.ticketfactory.foreground

import com.jalsatra.print.custom.data.PRTBaseTicketBean
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.dinnercash.PRTWineBarCashTicketTicketBeanFactory
import com.jalsatra.print.ticketfactory.foreground.dinner.DinnerTicketFactory

class WineBarCashTicketFactory : DinnerTicketFactory() {
    /**
     * Returns null when the conversion yields no bean.
     */
    override fun generateTicketBean(originData: PRTOriginData): PRTBaseTicketBean? {
        return PRTWineBarCashTicketTicketBeanFactory(originData).convert()
    }

    override fun ticketName(): String {
        return "结账/挂账单"
    }
}
