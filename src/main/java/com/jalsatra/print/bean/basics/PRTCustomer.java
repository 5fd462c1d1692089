/*
 * Holds a customer's name, phone, card number and boxed sex and type codes, null when unset;
 * isSame always returns true.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

public class PRTCustomer extends AbsPRTBaseBean<PRTCustomer> {

    public String customerName; // 客户名称
    public Integer customerSex; // 客户性别
    public String customerPhone;// 客户电话号码
    public Integer customerType; // 客户类型
    public String entityCardNum; // 客户会员卡

    @Override public boolean isSame(PRTCustomer card) {
        return true;
    }
}
