package com.jalsatra.print.custom.data.foreground

/**
 * @describe 前厅小票品项分组表达数据bean
 */
data class ForegroundCategoryDish(
    // 品项大分类名称
    var categoryName:String,
    // 品项大分类顺序
    val categorySort:Int,
    // 品项字段，以单品和套餐为单元
    val dishList: MutableList<ForegroundDish>,
)
