/*
 * Names a dish category and carries an integer sort order for it.
 */
package com.jalsatra.print.bean.ticket

data class PRTDishCategory(
    val categoryName: String,//分类名称
    val sort: Int//分类排序
)
