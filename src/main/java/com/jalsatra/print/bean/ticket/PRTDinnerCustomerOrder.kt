/*
 * Extends the base order with dine-in customer ticket data: the table or plate, returned, added
 * and modified products, and buffet headcounts. Only the before-modification list is mutable, and
 * every list starts null.
 */
package com.jalsatra.print.bean.ticket

import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.basics.PRTBuffetPeople
import com.jalsatra.print.bean.basics.PRTCustomer

/**
 * dinner customer ticket data
 *
 * @Description 堂食用户小票
 */
class PRTDinnerCustomerOrder : PRTBaseOrder() {
    // 台位信息
    var tableOrNumberPlate: PRTTableOrNumberPlate? = null
    // 退菜产品
    var retreatProductList: List<PRTProduct>? = null
    // 加菜产品
    var addProductList: List<PRTProduct>? = null
    // 修改前的产品
    var befortModifyProductList: MutableList<PRTProduct>? = null
    // 修改后的产品
    var modifyProductList: List<PRTProduct>? = null
    // 自助餐人数信息
    var tradeBuffetPeople: List<PRTBuffetPeople>? = null

    /**
     * Customers on the order, nullable and unset by default like the lists above.
     */
    var customerList: List<PRTCustomer>? = null
}
