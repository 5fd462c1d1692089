/*
 * Common order data shared by the ticket order types: order info, extras, products, tables and
 * unrecognized products. Helper methods read the first table's id and classify the order by
 * orderInfo.businessType. The canteen check decides whether products and a people count are
 * required.
 */
package com.jalsatra.print.bean.ticket;

import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.base.AbsPRTBaseBean;
import com.jalsatra.print.bean.basics.PRTOrderExtra;
import com.jalsatra.print.bean.basics.PRTOrderInfo;
import com.jalsatra.print.bean.basics.PRTTable;
import com.jalsatra.print.util.PRTUtil;

import java.util.List;

public class PRTBaseOrder extends AbsPRTBaseBean<PRTBaseOrder> {

    public PRTOrderInfo orderInfo;
    public PRTOrderExtra extra;
    public List<PRTProduct> products;
    public List<PRTTable> tables;
    public List<PRTProduct> unknownProductList;
    public Integer tradeMarkType;       //订单挂账分类id

    //订单对应的餐址id tablesId
    public Long tableId() {
        // Only the first table counts; when PRTUtil.isNotEmpty rejects the list, the result is
        // null.
        if (PRTUtil.isNotEmpty(tables)) {
            return tables.get(0).tableId;
        }
        return null;
    }

    public boolean isDinner() {
        // businessType 2 or 15 counts as dinner; orderInfo and businessType must be non-null, or
        // intValue throws NullPointerException.
        return orderInfo.businessType.intValue() == 2 || orderInfo.businessType.intValue() == 15;
    }

    /**
     * Both requirements are waived only for canteen orders, businessType 7.
     */
    public boolean mustHasProduct() {
        return !isCanteen();
    }

    public boolean mustHasPeopleCount() {
        return !isCanteen();
    }

    public boolean isCanteen() {
        return orderInfo.businessType.intValue() == 7;
    }

    public PRTOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public PRTOrderExtra getExtra() {
        return extra;
    }

    public List<PRTProduct> getProducts() {
        return products;
    }

    public List<PRTTable> getTables() {
        return tables;
    }

    public List<PRTProduct> getUnknownProductList() {
        return unknownProductList;
    }

    @Override
    public boolean isSame(PRTBaseOrder obj) {
        // Always returns false, so this check never reports two orders as the same, not even an
        // order compared with itself.
        return false;
    }
}
