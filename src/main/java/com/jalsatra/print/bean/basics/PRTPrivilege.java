/*
 * Holds one privilege with its type, name, value, amount, reason and two extension strings, and
 * compares two of them through isSame using null-tolerant helpers.
 */
package com.jalsatra.print.bean.basics;

import android.text.TextUtils;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.math.BigDecimal;

public class PRTPrivilege extends AbsPRTBaseBean<PRTPrivilege> {
    public Integer privilegeType;               //      优惠类型
    public String privilegeName;                //      优惠名称
    public BigDecimal privilegeValue;           //      优惠方案值：折扣/改价/抹零 方案值
    public BigDecimal privilegeCount = BigDecimal.ZERO; //客显专用  优惠次数：打印或者显示数据时不需要
    public BigDecimal privilegeAmount;          //      优惠金额
    public String unit;                         //      单位：优惠单位：打折时 折（如8.5折，9折）
    public String privilegeReason;              //      优惠原因

    //扩展字段
    public String extraStrA;
    public String extraStrB;

    @Override
    public boolean isSame(PRTPrivilege newPrivilege) {
        // Needs a non-null argument and a non-null privilegeType on this object; a null type on
        // the argument just fails the match.
        if (!privilegeType.equals(newPrivilege.privilegeType)) {
            return false;
        }
        // Two null names match; a null name never matches a non-null one.
        if (!TextUtils.equals(privilegeName, newPrivilege.privilegeName)) {
            return false;
        }
        // compareTo ignores scale, so 8.5 matches 8.50, and nullToZero lets a null value match 0.
        if (nullToZero(privilegeValue).compareTo(nullToZero(newPrivilege.privilegeValue)) != 0) {
            return false;
        }
        if (nullToZero(privilegeAmount).compareTo(nullToZero(newPrivilege.privilegeAmount)) != 0) {
            return false;
        }
        // notNull maps null and the empty string to "", so here null matches "", unlike the name
        // check above.
        if (!notNull(newPrivilege.extraStrA).equals(notNull(extraStrA))) {
            return false;
        }
        if (!notNull(newPrivilege.extraStrB).equals(notNull(extraStrB))) {
            return false;
        }
        // privilegeCount, unit and privilegeReason take no part in the match.
        return true;
    }

    private BigDecimal nullToZero(BigDecimal data) {
        if (data == null) {
            return BigDecimal.ZERO;
        }
        return data;
    }

    private String notNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
