/*
 * Bundles the data held for one coupon: the coupon, its info, rules, dish rule, privilege figures,
 * a selected flag, and the CouponBo form with its dish list. Apart from plain accessors, it only
 * orders coupons by the coupon's creation time through compareTo.
 */
package com.eldalin.onkioskqsr.coupon.data;

import android.support.annotation.NonNull;

import java.util.List;

public class CouponVo implements Comparable<CouponVo>{
    private Coupon coupon;
    private CouponInfo couponInfo;
    private List<CoupRule> couponRules;
    private CouponRuleDish couponDish;
    private CouponPrivilege couponprivilege;
    /**
     * The selection state lives on the value itself, changes only through setSelected and is not
     * derived from the other fields.
     */
    private boolean selected;

    private CouponBo couponBo;
    private List<CouponDishBo> couponRuleDishes;

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public List<CoupRule> getCouponRules() {
        return couponRules;
    }

    public void setCouponRules(List<CoupRule> couponRules) {
        this.couponRules = couponRules;
    }

    public CouponRuleDish getCouponDish() {
        return couponDish;
    }

    public void setCouponDish(CouponRuleDish couponDish) {
        this.couponDish = couponDish;
    }

    public CouponPrivilege getCouponprivilege() {
        return couponprivilege;
    }

    public void setCouponprivilege(CouponPrivilege couponprivilege) {
        this.couponprivilege = couponprivilege;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public CouponBo getCouponBo() {
        return couponBo;
    }

    public void setCouponBo(CouponBo couponBo) {
        this.couponBo = couponBo;
    }

    public List<CouponDishBo> getCouponRuleDishes() {
        return couponRuleDishes;
    }

    public void setCouponRuleDishes(List<CouponDishBo> couponRuleDishes) {
        this.couponRuleDishes = couponRuleDishes;
    }

    /**
     * An ascending sort puts the earliest created coupons first; when either side has no coupon,
     * or the other value is null, the pair compares as equal.
     */
    @Override
    public int compareTo(@NonNull CouponVo vo) {
        if (this.coupon != null && vo != null && vo.getCoupon() != null) {
            return this.coupon.getCreateTime().compareTo(vo.getCoupon().getCreateTime());
        }
        return 0;
    }
}
