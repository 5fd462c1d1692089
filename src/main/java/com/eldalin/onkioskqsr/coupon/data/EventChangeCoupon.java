/*
 * Carries one CouponVo, set at construction and replaceable through the setter; it holds no other
 * state.
 */
package com.eldalin.onkioskqsr.coupon.data;

public class EventChangeCoupon {
    private CouponVo couponVo;

    public EventChangeCoupon(CouponVo couponVo) {
        this.couponVo = couponVo;
    }

    public CouponVo getCouponVo() {
        return couponVo;
    }

    public void setCouponVo(CouponVo couponVo) {
        this.couponVo = couponVo;
    }
}
