/*
 * Extends ForegroundTicketBean with the list of categories as they stood before a modification,
 * which PRTDinnerCustomerTicketBeanFactory fills in. It exposes that list, a 1/0 flag for whether
 * it has entries, and a fixed remark string read from resources.
 */
package com.jalsatra.print.custom.data.foreground.dinnercustomer

import com.jalsatra.print.R
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean
import com.jalsatra.print.custom.data.foreground.ForegroundTicketBean
import com.jalsatra.print.util.PRTUtil

/***
 *
 *
 *@description 堂食点菜宝单据模型
 *
 */
class PRTDinnerCustomerTicketBean : ForegroundTicketBean() {


    /**
     * 点餐宝加菜下菜单据，"加菜商品明细下"下面的变更前的品类数据
     */
    var beforeModifyMiddleCategories: List<PRTMiddleCategoryBean>? = null

    /**
     * 判断是否显示下菜单的前下菜品分组的商品
     * @return 1 有变更前品类数据 0 无
     */
    fun getModifyBeforeCategorySizeText(): Int {
        // A null list and an empty list both yield 0, so a 1 means there is at least one category
        // to show.
        if (null != beforeModifyMiddleCategories && beforeModifyMiddleCategories!!.size > 0) {
            return 1
        }
        return 0
    }


    /**
     * 修改前菜品
     * @return
     */
    fun getModifyBeforeCategories(): List<PRTMiddleCategoryBean>? {
        return beforeModifyMiddleCategories
    }


    /**
     * 获取备注
     * @return
     */
    val consumerTipsText: String
        get() = PRTUtil.getString(R.string.print_dinner_customer_ticket_remark)

}
