/*
 * Kitchen order data built on the base order: it holds reasons, the table or number plate, and
 * lists of added, removed and modified products, including the products as they were before
 * modification. isAdd, isDel and isModify each report whether the matching list has entries, using
 * PRTUtil.isNotEmpty.
 */
package com.jalsatra.print.bean.ticket;

import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.PRTReason;
import com.jalsatra.print.util.PRTUtil;

import java.util.List;

/**
 * 后厨订单
 */
public class PRTKitchenOrder extends PRTBaseOrder {


    public List<PRTReason> mReasonList;
    public PRTTableOrNumberPlate tableOrNumberPlate;
    public List<PRTProduct> mAddPRTProductList;
    public List<PRTProduct> mDelPRTProductList;
    public List<PRTProduct> mModPRTProductList;
    public List<PRTProduct> mModBeforePRTProductList;

    /**
     * 是否有修改菜品
     */
    public boolean isModify() {
        return PRTUtil.isNotEmpty(mModPRTProductList);
    }

    /**
     * 是否新加菜品
     */
    public boolean isAdd() {
        return PRTUtil.isNotEmpty(mAddPRTProductList);
    }

    /**
     * 是否退菜
     */
    public boolean isDel() {
        return PRTUtil.isNotEmpty(mDelPRTProductList);
    }
}
