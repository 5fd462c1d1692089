/*
 * Pairs a property name with an optional quantity and price, both strings.
 */
package com.jalsatra.print.bean.ticket

data class DishProperty(
        // 属性名称
        val propertyName: String

) {
    var quantity: String? = null
    var price: String? = null
}
