/*
 * Picks the builder for a ticket type and returns the bean it produces. CASH, PRECASH and
 * CHECK_OUT each create a new factory over the given origin data and return its convert() result.
 * Any other type returns null.
 */
package com.jalsatra.print.custom.data.foreground

import com.jalsatra.print.constant.TicketTypeEnum
import com.jalsatra.print.custom.data.PRTBaseTicketBean
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.cashier.PRTCashierTicketBeanFactory
import com.jalsatra.print.custom.data.foreground.dinnercash.PRTDinnerCashTicketTicketBeanFactory
import com.jalsatra.print.custom.data.foreground.dinnercash.PRTDinnerPreCashTicketBeanFactory

/**
 * Description：前台小票的数据生成生产工厂
 */

object TicketBeanFactory {

    /**
     * 获取小票数据
     */
    fun getTicketBean(ticketTypeEnum: TicketTypeEnum, originData: PRTOriginData): PRTBaseTicketBean? {
        // A new factory is built on every call, so no state carries over from one ticket to the
        // next.
        return when(ticketTypeEnum) {
            TicketTypeEnum.CASH -> { // 正式收银单
                PRTDinnerCashTicketTicketBeanFactory(originData).convert()
            }
            TicketTypeEnum.PRECASH -> { // 预结算单
                PRTDinnerPreCashTicketBeanFactory(originData).convert()
            }
            TicketTypeEnum.CHECK_OUT -> { // 结算单
                PRTCashierTicketBeanFactory(originData).convert()
            }
            else -> null
        }
    }

}
