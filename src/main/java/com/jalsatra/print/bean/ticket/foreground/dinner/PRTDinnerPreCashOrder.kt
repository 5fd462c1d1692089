package com.jalsatra.print.bean.ticket.foreground.dinner

import com.jalsatra.print.bean.basics.PRTAASplitPayInfo
import com.jalsatra.print.bean.basics.PRTBuffetPeople
import com.jalsatra.print.bean.ticket.foreground.PRTBaseForegroundOrder

/**
 * 堂食 点单 预上菜表单
 */
class PRTDinnerPreCashOrder : PRTBaseForegroundOrder() {

    /**
     * 外带码
     */
    var paymentCode: String? = null

    /**
     * 评价订单获取大码信息
     */
    var evaluateCodeValue: String? = null


    /**
     * AA分账信息
     */
    var aaSplitPayInfo: PRTAASplitPayInfo? = null

    /**
     * 自助餐订单-人群分类
     */
    var tradeBuffetPeople: List<PRTBuffetPeople>? = null
}
