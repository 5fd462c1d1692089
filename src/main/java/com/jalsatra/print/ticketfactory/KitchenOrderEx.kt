package com.jalsatra.print.ticketfactory

import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.ticket.PRTKitchenOrder

/**
 * Puts the combo main item (type 12 or 13) of [product], taken from this (the original) order,
 * back in front of the dishes of a one-dish-per-paper ticket, so the ticket names its combo.
 * A dish outside a combo leaves the list as it is.
 */
fun PRTKitchenOrder.revertGroupMeal(products: MutableList<PRTProduct>, product: PRTProduct) {
    val parentUuid = product.productInfo.parentUuid
    if (parentUuid.isNullOrEmpty()) {
        return
    }
    val comboMain = this.products.firstOrNull {
        it.productInfo.uuid == parentUuid && (it.productInfo.type == 12 || it.productInfo.type == 13)
    } ?: return
    if (!products.contains(comboMain)) {
        products.add(0, comboMain)
    }
}

/**
 * An order with no dish to print: its products and its added, deleted and modified dishes are
 * all missing or empty.
 */
fun PRTKitchenOrder.isEmptyOrder(): Boolean {
    return products.isNullOrEmpty() && mAddPRTProductList.isNullOrEmpty()
            && mDelPRTProductList.isNullOrEmpty() && mModPRTProductList.isNullOrEmpty()
}
