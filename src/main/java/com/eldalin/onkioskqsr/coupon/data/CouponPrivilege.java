/*
 * Holds two monetary figures for a coupon, a privilege amount and a privilege value, as BigDecimal
 * with no computation; CouponVo keeps one per coupon.
 */
package com.eldalin.onkioskqsr.coupon.data;

import java.math.BigDecimal;

public class CouponPrivilege {
    private BigDecimal privilegeAmount;
    private BigDecimal privilegeValue;

    public BigDecimal getPrivilegeAmount() {
        return privilegeAmount;
    }

    public void setPrivilegeAmount(BigDecimal privilegeAmount) {
        this.privilegeAmount = privilegeAmount;
    }

    public BigDecimal getPrivilegeValue() {
        return privilegeValue;
    }

    public void setPrivilegeValue(BigDecimal privilegeValue) {
        this.privilegeValue = privilegeValue;
    }
}
