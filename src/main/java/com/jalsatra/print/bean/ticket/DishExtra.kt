/*
 * Names one method, remark or topping extra; quantity stays null unless set.
 */
package com.jalsatra.print.bean.ticket

import java.math.BigDecimal

data class DishExtra(
        // 做法备注加料内容
        val name: String
) {
    // 做法备注加料的数量
    var quantity: BigDecimal? = null
}
