/*
 * Integer codes for discount and privilege kinds, from DISCOUNT 1 up to LOYALTY 31, plus the
 * uncoded __UNKNOWN__. The codes are not contiguous: no constant carries 23, 28 or 30, so those
 * codes have no named constant here. Each constant owns a final Helper chosen by its constructor,
 * and the four overridden methods forward to it.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 优惠类型
 */
public enum PrivilegeType implements ValueEnum<Integer> {
    /** 折扣 */
    DISCOUNT(1),
    /** 折让 */
    REBATE(2),
    /** 免单 */
    FREE(3),
    /** 优惠券 */
    COUPON(4),
    /** 积分抵现 */
    INTEGRAL(5),
    /** 自动折扣 */
    AUTO_DISCOUNT(6),
    /** 平台优惠 */
    PLATFORM_DISCOUNT(7),
    /** 商家优惠 */
    MERCHANT_DISCOUNT(8),
    /** 配送优惠 */
    TRANSPORT_DISCOUNT(9),
    /** 代理商优惠 */
    AGENT_DISCOUNT(10),
    /** 会员价 */
    MEMBER_PRICE(11),
    /** 附加 */
    ADDITIONAL(12),
    /** 会员等级权益 */
    MEMBERSHIP(13),
    /** 会员折扣 */
    VIP_DISCOUNT(14),
    /** 微信卡券 */
    WECHAT_COUPON(15),
    /** 宴请 */
    BANQUET(16),
    /** 问题菜 */
    PROBLEM(17),
    /** 赠送 */
    GIVE(18),
    /** 次卡服务 */
    CARD_SERVICE(19),
    /** 拼团 */
    COLLAGE(20),
    /** 秒杀 */
    SECKILL(21),
    /** 砍价 */
    BARGAIN(22),
    /** 附加费 */
    EXTRA_CHARGE(24),
    /** 商品券 */
    COMMODITY(25),
    /** 促销活动 */
    SALESPROMOTION(26),
    /** 抹零 */
    EXEMPT(27),
    /** 四舍五入 */
    HALF_UP(29),
    /** 会员营销 */
    LOYALTY(31),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    /**
     * Runs for every coded constant; EXTRA_CHARGE, for one, passes 24 and HALF_UP passes 29 to
     * Helper.valueHelper.
     */
    PrivilegeType(Integer value) {
        helper = Helper.valueHelper(value);
    }

    PrivilegeType() {
        helper = Helper.unknownHelper();
    }

    @Override
    public Integer value() {
        return helper.value();
    }

    @Override
    public boolean equalsValue(Integer value) {
        // Passes this constant with the code, so EXEMPT.equalsValue(27) is decided by Helper.
        return helper.equalsValue(this, value);
    }

    @Override
    public boolean isUnknownEnum() {
        return helper.isUnknownEnum();
    }

    @Override
    public void setUnknownValue(Integer value) {
        helper.setUnknownValue(value);
    }
}
