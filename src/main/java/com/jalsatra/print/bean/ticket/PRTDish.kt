/*
 * Describes one dish line, with amounts kept as strings and optional nested child dishes.
 */
package com.jalsatra.print.bean.ticket

data class PRTDish(
    val name: String,//菜名
    val unitPrice: String,//售价
    val count: String,//数量
    val price: String,//总价
    val dishType: DishType,//菜品类型
    val category: PRTDishCategory
) {
    //做法属性
    var makingProperty: List<DishProperty>? = null

    //备注属性
    var remarksProperty: List<DishProperty>? = null

    //加料属性
    var feedingProperty: List<DishProperty>? = null

    //规格属性
    var standDardProperty: List<DishProperty>? = null

    //子菜列表（组合菜）
    var childDish: List<PRTDish>? = null
}
