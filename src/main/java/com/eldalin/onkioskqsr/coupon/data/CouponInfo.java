package com.eldalin.onkioskqsr.coupon.data;

/**
 * 会员持有的一张券：id 为会员券实例id，couponId 指向券模板(Coupon)
 */
public class CouponInfo {
    private Long id;
    private Long couponId;
    /**
     * 有效期截止时间(毫秒)，为空表示无限期
     */
    private String validEndDate;

    public Long getId() {
        return id;
    }

    public Long getCouponId() {
        return couponId;
    }

    public String getValidEndDate() {
        return validEndDate;
    }
}
