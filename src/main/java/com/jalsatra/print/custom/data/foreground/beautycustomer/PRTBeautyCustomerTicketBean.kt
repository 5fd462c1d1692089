/*
 * Holds the data for a customer ticket that can list the order's categories as they were before a
 * modification, beside the inherited foreground ticket fields. The factory in this package fills
 * beforeModifyMiddleCategories and tableOrNumberPlate; the getters here turn them into a presence
 * flag and the table line.
 */
package com.jalsatra.print.custom.data.foreground.beautycustomer

import android.text.TextUtils

import com.jalsatra.print.R
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean
import com.jalsatra.print.custom.data.foreground.ForegroundTicketBean
import com.jalsatra.print.util.PRTUtil

class PRTBeautyCustomerTicketBean : ForegroundTicketBean() {

    /**
     * Stays null when the factory had no pre-modification product list, which makes the flag below
     * 0.
     */
    var beforeModifyMiddleCategories: List<PRTMiddleCategoryBean>? = null

    /**
     * 获取是否有修改前的分类
     *
     * @return 是否有
     */
    val modifyBeforeCategorySizeText: Int
        get() {
            // A 0/1 flag, not a count: 1 only when the list is non-null and has at least one
            // entry.
            return if (beforeModifyMiddleCategories != null && beforeModifyMiddleCategories!!.size > 0) 1 else 0
        }

    /**
     * 获取 修改前的分类
     *
     * @return 修改前的分类
     */
    val modifyBeforeCategories: List<PRTMiddleCategoryBean>?
        get() = this.beforeModifyMiddleCategories

    val consumerTipsText: String
        get() = PRTUtil.getString(R.string.print_dinner_customer_ticket_remark)

    override fun getTableNumberText(): String? {
        val tableOrNumberPlate = tableOrNumberPlate;
        // With plate name "A" and value "12" this gives "A:12". Otherwise a non-empty tableNumber
        // goes through the room-number template, and an empty or null tableNumber is returned as
        // it is.
        return if (!TextUtils.isEmpty(tableOrNumberPlate?.name) && !TextUtils.isEmpty(tableOrNumberPlate?.value)) {
            "${tableOrNumberPlate?.name}:${tableOrNumberPlate?.value}"
        } else if (!TextUtils.isEmpty(tableNumber)) {
            PRTUtil.getInternationalizationText(R.string.print_room_number_include_colon, tableNumber)
        } else tableNumber;
    }
}
