/*
 * Builds a PRTBeautyCustomerTicketBean from the origin data by overriding steps of the foreground
 * factory. Those steps create the bean, choose between the table plate and the inherited table
 * number, and fill the pre-modification categories. They also compose the title from printType.
 * Each override reads mPRTOriginData.mOrder as a PRTDinnerCustomerOrder, so any other order type
 * makes the cast throw.
 */
package com.jalsatra.print.custom.data.foreground.beautycustomer

import android.text.TextUtils

import com.jalsatra.print.R
import com.jalsatra.print.bean.PRTProduct
import com.jalsatra.print.bean.ticket.PRTDinnerCustomerOrder
import com.jalsatra.print.custom.data.PRTOriginData
import com.jalsatra.print.custom.data.foreground.ForegroundTicketBeanFactory
import com.jalsatra.print.util.convertToMiddleCategoryBeanList
import com.jalsatra.print.util.generateGroupMiddleCategory
import com.jalsatra.print.util.processProduct

class PRTBeautyCustomerTicketBeanFactory(originData: PRTOriginData) :
        ForegroundTicketBeanFactory<PRTBeautyCustomerTicketBean>(originData) {
    override fun initBean() {
        // The other overrides write into this instance, so it has to exist before they run.
        ticketBean = PRTBeautyCustomerTicketBean();
    }

    override fun initTableNum() {
        val dinnerCustomerOrder = mPRTOriginData.mOrder as PRTDinnerCustomerOrder;
        // The plate is used only when both its name and value are non-empty. A half-filled plate
        // falls through to the inherited table-number logic.
        if (dinnerCustomerOrder.tableOrNumberPlate != null
                && !TextUtils.isEmpty(dinnerCustomerOrder.tableOrNumberPlate!!.name)
                && !TextUtils.isEmpty(dinnerCustomerOrder.tableOrNumberPlate!!.value)
        ) {
            ticketBean.tableOrNumberPlate = dinnerCustomerOrder.tableOrNumberPlate;
            return;
        };

        super.initTableNum();
    }

    override fun setOtherData() {
        // With no pre-modification list the method returns at once, so
        // beforeModifyMiddleCategories keeps its null.
        val befortModifyProductList = (mPRTOriginData.mOrder as PRTDinnerCustomerOrder).befortModifyProductList ?: return;

        // Business types 15 and 16 group the products through generateGroupMiddleCategory. Every
        // other type goes through processProduct and the plain category conversion.
        if (mPRTOriginData.mOrder.orderInfo.businessType == 16
            || mPRTOriginData.mOrder.orderInfo.businessType == 15) {
            initGroupMiddleCategory(befortModifyProductList);
        } else {
            initMiddleCategory(befortModifyProductList);
        }
    }

    private fun initMiddleCategory(beforeModifyProductList: MutableList<PRTProduct>) {
        ticketBean.beforeModifyMiddleCategories = processProduct(beforeModifyProductList)
                .convertToMiddleCategoryBeanList(false, 0, true)
    }

    private fun initGroupMiddleCategory(beforeModifyProductList: MutableList<PRTProduct>) {
        // Type 16 passes 0 as the second argument. Type 15 passes the number of tables on the
        // order.
        if (mPRTOriginData.mOrder.orderInfo.businessType == 16) {
            ticketBean.beforeModifyMiddleCategories =
                    generateGroupMiddleCategory(beforeModifyProductList, 0);
        } else {
            ticketBean.beforeModifyMiddleCategories =
                    generateGroupMiddleCategory(beforeModifyProductList, mPRTOriginData.mOrder.tables.size);
        }
    }

    override fun getTicketName(): String {
        val name = StringBuilder();
        val printType = mPRTOriginData.printType;
        name.append(getString(R.string.print_foreground_dinner_customer));

        // The base title gets a suffix for printType -2 (modify), -1 (add) or 2 (refund). Any
        // other value leaves the title as it is.
        when (printType) {
            -2 -> name.append(getString(R.string.print_foreground_order_modify));
            -1 -> name.append(getString(R.string.print_foreground_order_add));
            2 -> name.append(getString(R.string.print_foreground_order_refund));
            else -> {}
        }
        return name.toString();
    }
}
