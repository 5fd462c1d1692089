/*
 * Builds a PRTDinnerCustomerTicketBean from PRTOriginData by overriding the hooks of
 * ForegroundTicketBeanFactory. Each override casts mPRTOriginData.mOrder to
 * PRTDinnerCustomerOrder, so it relies on the order being of that type. The table comes from the
 * order's own tableOrNumberPlate when that plate is usable. The pre-modification product list is
 * turned into middle categories. The ticket title is assembled from resource strings chosen by
 * printType.
 */
package com.jalsatra.print.custom.data.foreground.dinnercustomer

import android.text.TextUtils
import com.jalsatra.print.R
import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.ticket.PRTDinnerCustomerOrder
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.ForegroundTicketBeanFactory
import com.jalsatra.print.util.convertToMiddleCategoryBeanList
import com.jalsatra.print.util.generateGroupMiddleCategory
import com.jalsatra.print.util.processProduct

/***
 *
 *
 *@description 堂食点菜宝单据数据模型
 *
 */
class PRTDinnerCustomerTicketBeanFactory(originData: PRTOriginData) : ForegroundTicketBeanFactory<PRTDinnerCustomerTicketBean>(originData) {

    override fun initBean() {
        ticketBean = PRTDinnerCustomerTicketBean()
    }

    /**
     * The order's plate is used only when it is non-null and both its name and its value are
     * non-empty; otherwise the base class logic sets the table.
     */
    override fun initTableNum() {
        // 点餐宝的单子 通过桌位号获取桌号
        if ((mPRTOriginData.mOrder as PRTDinnerCustomerOrder).tableOrNumberPlate != null
                && (!TextUtils.isEmpty((mPRTOriginData.mOrder as PRTDinnerCustomerOrder).tableOrNumberPlate!!.name))
                && (!TextUtils.isEmpty((mPRTOriginData.mOrder as PRTDinnerCustomerOrder).tableOrNumberPlate!!.value))) {
            ticketBean.tableOrNumberPlate = (mPRTOriginData.mOrder as PRTDinnerCustomerOrder).tableOrNumberPlate
        } else {
            super.initTableNum()
        }
    }

    override fun setOtherData() {
        val beforeModifyProductList: List<PRTProduct>? = (mPRTOriginData.mOrder as PRTDinnerCustomerOrder).befortModifyProductList
        // With no pre-modification list, beforeModifyMiddleCategories stays null, so the bean's
        // size flag reads 0.
        if (beforeModifyProductList != null) {
            // 业务类型为 16 或 15 时按分组生成品类
            if (mPRTOriginData.mOrder.orderInfo.businessType == 16
                    || mPRTOriginData.mOrder.orderInfo.businessType == 15) {
                initGroupMiddleCategory(beforeModifyProductList)
            } else {
                initMiddleCategory(beforeModifyProductList)
            }
        }
    }

    /**
     * Business types other than 15 and 16 go through processProduct before being converted to
     * category beans.
     */
    private fun initMiddleCategory(beforeModifyProductList: List<PRTProduct>) {
        ticketBean.beforeModifyMiddleCategories =
                processProduct(beforeModifyProductList as MutableList<PRTProduct>).convertToMiddleCategoryBeanList()
    }

    private fun initGroupMiddleCategory(beforeModifyProductList: List<PRTProduct>) {
        // Only types 15 and 16 reach this method, so this branch handles type 15 and passes the
        // order's table count; type 16 passes 0.
        if (mPRTOriginData.mOrder.orderInfo.businessType != 16) {
            ticketBean.beforeModifyMiddleCategories =
                    generateGroupMiddleCategory(beforeModifyProductList as MutableList<PRTProduct>, mPRTOriginData.mOrder.tables.size)
        } else {
            ticketBean.beforeModifyMiddleCategories =
                    generateGroupMiddleCategory(beforeModifyProductList as MutableList<PRTProduct>, 0)
        }
    }

    override fun getTicketName(): String {
        val builder = StringBuilder()
        val printType = mPRTOriginData.printType

        builder.append(getString(R.string.print_foreground_dinner_customer))
        // Any printType other than -1, -2 and 2 leaves just the base name.
        when (printType) {
            -1 ->
                //加菜下菜单
                builder.append(getString(R.string.print_foreground_order_add))
            -2 ->
                //改单重下
                builder.append(getString(R.string.print_foreground_order_modify))
            2 ->
                builder.append(getString(R.string.print_foreground_order_refund))
            else -> run {
            }
        }
        return builder.toString()
    }
}
