/*
 * Extension and helper functions that split a product list into single items, set-meal parents and
 * child items, then pair them into LabelProduct entries, one entry per label. Parents and children
 * are linked by matching uuid to parentUuid, and saleType 2 items are repeated according to their
 * whole quantity.
 */
package com.jalsatra.print.util

import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean
import com.jalsatra.print.custom.data.foreground.LabelProduct
import java.math.BigDecimal

/**
 * 初始化标签中间组数据
 */
fun List<PRTProduct>.initMiddleCategory(): List<PRTMiddleCategoryBean> {
    val prtProductList = processProduct(this.toMutableList())
    return prtProductList.convertToMiddleCategoryBeanList()
}

fun List<PRTProduct>.initGroupMiddleCategory(
    tableCount: Int = 0
): List<PRTMiddleCategoryBean> {
    return generateGroupMiddleCategory(this.toMutableList(), tableCount, false)
}

//获取单品数据
fun List<PRTProduct>.getSingleProduct(): List<PRTProduct> {
    return this.filter {
        // Top-level products have no parentUuid. Type 0 marks a single item here, and type 1 below
        // marks a set meal.
        it.productInfo.parentUuid.isNullOrEmpty() && it.productInfo.type == 0
    }
}

//获取套餐数据
fun List<PRTProduct>.getComProduct(): List<PRTProduct> {
    return this.filter {
        it.productInfo.parentUuid.isNullOrEmpty() && it.productInfo.type == 1
    }
}

//获取子品数据
fun List<PRTProduct>.getChildProduct(): List<PRTProduct> {

    val filter = this.filter {
        !it.productInfo.parentUuid.isNullOrEmpty()
    }

    val list = filter.map {
        val saleType = it.productInfo.saleType
        // For saleType 2 the same object is repeated once per whole unit. toInt truncates, so 2.5
        // gives 2 entries and a quantity below 1 still gives a single entry.
        if (saleType != null && 2 == saleType) {
            val count = it.productInfo.quantity.toInt().coerceAtLeast(1)
            val newList = ArrayList<PRTProduct>()
            for (i in 0 until count) {
                newList.add(it)
            }
            newList
        } else {
            arrayListOf(it)
        }
    }.flatMap {
        it
    }

    return list
}

/**
 * 组装套餐和子品数据
 */
fun assembleComAndChild(
    parentProductList: List<PRTProduct>,
    childProductList: List<PRTProduct>
): List<LabelProduct> {
    //组装套餐与子品数据
    val labelProductList = ArrayList<LabelProduct>()
    // Output is grouped by parent in parent order. Children whose parentUuid matches no parent are
    // dropped, and a parent with no children adds nothing.
    parentProductList.forEach { parentProduct ->
        childProductList.filter {
            parentProduct.productInfo.uuid == it.productInfo.parentUuid
        }.forEach {
            labelProductList.add(LabelProduct(parentProduct, it))
        }
    }
    return labelProductList
}

/**
 * 组装套餐和单品数据
 */
fun assembleComAndSingle(singleProductList: List<PRTProduct>): List<LabelProduct> {
    val labelProductList = ArrayList<LabelProduct>()
    //组装单品数据
    singleProductList.forEach {
        // Quantity must exceed one to repeat. For example, 2.7 gives two labels through toInt,
        // while 1 or 0.5 falls to the else branch and gives one.
        if (null != it.productInfo.saleType &&
            2 == it.productInfo.saleType && it.productInfo.quantity > BigDecimal.ONE
        ) {
            val count = it.productInfo.quantity.toInt()
            for (i in 1..count) {
                labelProductList.add(LabelProduct(it, null))
            }
        } else {
            labelProductList.add(LabelProduct(it, null))
        }
    }
    return labelProductList
}
