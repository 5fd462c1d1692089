/*
 * Links a coupon, by id, to a dish brand id and a dish brand type id, along with an integer type
 * code; CouponBo and CouponVo keep lists of these, and the class has no logic beyond its
 * accessors.
 */
package com.eldalin.onkioskqsr.coupon.data;

import java.io.Serializable;

public class CouponDishBo implements Serializable{
    Long couponId;
    Long dishBrandId;
    Long dishBrandTypeId;
    Integer type;

    public CouponDishBo() {
    }

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public Long getDishBrandTypeId() {
        return dishBrandTypeId;
    }

    public void setDishBrandTypeId(Long dishBrandTypeId) {
        this.dishBrandTypeId = dishBrandTypeId;
    }

    public Long getDishBrandId() {
        return dishBrandId;
    }

    public void setDishBrandId(Long dishBrandId) {
        this.dishBrandId = dishBrandId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
