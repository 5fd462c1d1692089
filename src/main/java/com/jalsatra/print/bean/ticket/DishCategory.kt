package com.jalsatra.print.bean.ticket

/**
 * Equality compares the whole dishes list element by element, in order.
 */
data class DishCategory(
        // 大分类名称
        val name: String,
        // 大分类的排序值
        val sort: Int,
        // 小分类名称 + 菜品bean
        val dishes: List<Dish>
)
