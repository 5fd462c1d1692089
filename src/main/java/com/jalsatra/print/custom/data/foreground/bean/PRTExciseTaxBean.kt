/*
 * Holds one excise tax entry as name, rate and amount strings defaulting to empty; the getters
 * return the name and amount unchanged, and the rate has no getter.
 */
package com.jalsatra.print.custom.data.foreground.bean

import com.jalsatra.print.custom.data.PRTBaseBean

/**
 * 消费税信息bean
 */
class PRTExciseTaxBean : PRTBaseBean() {
    // 消费税名称
    var exciseTaxName: String = ""
    // 消费税税率
    var exciseTaxRate: String = ""
    // 消费税金额
    var exciseTaxAmount: String = ""

    /**
     * 消费税名称
     */
    fun getConsumptionTaxNameText(): String {
        return exciseTaxName
    }

    /**
     * 消费税金额
     */
    fun getConsumptionTaxAmountText(): String {
        return exciseTaxAmount
    }
}
