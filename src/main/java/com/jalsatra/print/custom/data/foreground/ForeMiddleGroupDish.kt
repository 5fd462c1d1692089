package com.jalsatra.print.custom.data.foreground

/**
 * @describe 菜品分组小票使用的合并菜品数据bean
 */
data class ForeMiddleGroupDish(
    // 品项大分类名称
    val categoryName: String,
    // 品项字段
    val dishBeanList: List<ForegroundDish>
)
