package com.eldalin.onkioskqsr.coupon.data;

import java.util.List;

/**
 * 会员优惠券列表(一页)
 */
public class MemberCouponsResp {
    private List<CouponInfo> items;

    public List<CouponInfo> getItems() {
        return items;
    }
}
