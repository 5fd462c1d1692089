package com.jalsatra.print.custom.data.foreground

import com.jalsatra.print.bean.PRTProduct

/**
 * 构建前厅小票品项数据实体，坑位以对应的单品或套餐为单元。
 */
data class ForegroundDish(
    // 品项信息
    val product: PRTProduct,
    val child: List<PRTProduct>,
){
    // 一级品项
    var childDish: MutableList<ForegroundDish>? = null
    // 带标题的品项
    var childCategoryDish :MutableList<ForegroundCategoryDish>? = null
}
