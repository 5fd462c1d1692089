/*
 * Lists trade privilege types, each with an integer code and a Chinese name, and maps codes back
 * to types through a lookup table filled once when the enum class loads. A generic helper turns
 * the two benefit-package types into the small integer codes 1 and 2, and every other type into
 * null.
 */
package com.jalsatra.sdk.privilegeshare.calculator.constant;

import java.util.HashMap;
import java.util.Map;

public class TradePrivilegeEnum {

    public enum PrivilegeType {
        HALF_UP(-1, "四舍五入"),
        EXEMPT(-2, "手动抹零"),
        DISCOUNT(1, "手动折扣"),
        REBATE(2, "折让"),
        FREE(3, "免单"),
        PROMO(4, "优惠活动或者优惠券"),
        INTEGRAL(5, "积分抵现"),
        AUTO_DISCOUNT(6, "自动折扣"),
        PLANTFORM_DISCOUNT(7, "平台优惠"),
        MERCHANT_DISCOUNT(8, "商户优惠"),
        LOGISTICS_DISCOUNT(9, "物流优惠"),
        AGENT_DISCOUNT(10, "代理商优惠"),
        VIP_PRICE(11, "会员特价"),
        ADDITIONAL(12, "附加费"),
        LOYALTY(13, "商品营销"),
        SHUKE_DISCOUNT(14, "熟客折扣"),
        WX_CARD(15, "微信卡券"),
        FETE(16, "宴请"),
        YAZUO(17, "雅座"),
        BATCH_GIVEN(18, "批量赠送"),
        REDUCE_BY_SHARE(19, "分享减免订单金额"),
        WX_GIFT_CARD(20, "微信礼品卡"),
        TIP(21, "服务费"),
        LIMIT_NUM_CARD(22, "次卡"),
        GROUP_BOOKING(23, "拼团"),
        SECOND_KILL(24, "秒杀"),
        BARGAIN(25, "砍价"),
        BEAUTY_SERVICE(26, "美业服务"),
        MIN_CHARGE_ADDITIONAL(27, "最低消费附加费"),
        BENEFIT_PACKAGE_TIMESCARD(28, "优惠包次卡"),
        BENEFIT_PACKAGE_DISCOUNT(29, "优惠包折扣"),
        INTEGRAL_MALL(30, "积分商城"),
        THIRD_PRIVILEGE(31, "第三方平台优惠券"),
        ADDITIONAL_DISCOUNT(32, "加料限免"),
        PART_RETURN_PRIVILEGE_SHARE(33, "部分退优惠分摊");

        /**
         * The static block below fills this table after every constant exists; all codes are
         * distinct, so no entry overwrites another.
         */
        private static Map<Integer, PrivilegeType> cachedMap = new HashMap<>();

        static {
            for (PrivilegeType tradePrivilegeType : PrivilegeType.values()) {
                cachedMap.put(tradePrivilegeType.code, tradePrivilegeType);
            }
        }

        private int code;

        private String name;

        PrivilegeType(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        /**
         * Overloads the String-based valueOf with an int key, which autoboxes for the map lookup;
         * an unknown code such as 0 or 34 returns null instead of throwing.
         */
        public static PrivilegeType valueOf(int code) {
            return cachedMap.get(code);
        }
    }

    /**
     * The result is cast unchecked to whatever T the caller expects, so a T other than Integer
     * fails with ClassCastException at the caller, and a null argument throws NullPointerException
     * at the switch.
     */
    public static <T> T convertPrivilegeType2Loyalty(PrivilegeType privilegeType) {
        switch (privilegeType) {
            case BENEFIT_PACKAGE_TIMESCARD:
                return (T) Integer.valueOf(1);
            case BENEFIT_PACKAGE_DISCOUNT:
                return (T) Integer.valueOf(2);
        }
        return null;
    }
}
