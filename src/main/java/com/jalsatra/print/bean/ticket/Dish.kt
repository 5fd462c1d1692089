package com.jalsatra.print.bean.ticket

/**
 * equals, hashCode and copy use only these four fields; the extras below are ignored.
 */
data class Dish(
        // 菜品名称
        val name: String,
        // 单价
        val unitPrice: Float,
        //数量
        val count: Float,
        //单位 份、kg等
        val unit: String
) {
    // 做法Bean
    var makingExtra: List<DishExtra>? = null
    // 备注Bean
    var remarksExtra: List<DishExtra>? = null
    // 加料bean
    var feedingExtra: List<DishExtra>? = null
    //规格Bean
    var standDardExtra: List<DishExtra>? = null

    //已点菜中 分单之后 子订单小票 的数据，里边是菜品的各种属性
    var childDishCategory: List<DishCategory>? = null
}
