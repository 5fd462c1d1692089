package com.jalsatra.calm.salespromotion.sdk.utils;

/**
 * 营销规则的类型常量
 */
public class TypeCons {

    /** 营销对象：全部商品 */
    public static final int ACTIVITY_MARKET_JECT_101_FOR_ALL_SHOPS = 101;
    /** 营销对象：活动商品 */
    public static final int ACTIVITY_MARKET_JECT_102_FOR_BRAND_DISH = 102;
    /** 营销对象：非活动商品 */
    public static final int ACTIVITY_MARKET_JECT_103_FOR_BRAND_CATEGORY = 103;

    /** 第N件特价 */
    public static final int ACTIVITY_POLICY_TYPE_131_REDUCE_AFTER_N = 131;
    /** 第N件减价 */
    public static final int ACTIVITY_POLICY_TYPE_132_REDUCE_RMB_AFTER_N = 132;
    /** 第N件折扣 */
    public static final int ACTIVITY_POLICY_TYPE_133_DISCOUNT_AFTER_N = 133;
    /** 单品特价 */
    public static final int ACTIVITY_POLICY_TYPE_161_SINGLE_REDUCE = 161;
    /** 单品每件减价 */
    public static final int ACTIVITY_POLICY_TYPE_162_SINGLE_REDUCE_RMB = 162;
    /** 单品折扣 */
    public static final int ACTIVITY_POLICY_TYPE_163_SINGLE_DISCOUNT = 163;
    /** 加价换购 */
    public static final int ACTIVITY_POLICY_TYPE_171_EXCHANGE_RMB_ONCE = 171;

    /** 分摊类型：固定优惠（CSPSkuPrivilegeShare.SharePrivilegeType.NEXT_PRIVILEGE） */
    public static final int ALTERNATIVE_PRIVILEGE_SHARE_SHARE_TYPE_2 = 2;
    /** 分摊类型：单品（CSPSkuPrivilegeShare.SharePrivilegeType.SINGLE_GOODS） */
    public static final int ALTERNATIVE_PRIVILEGE_SHARE_SHARE_TYPE_3 = 3;
    /** 分摊类型：加价购（CSPSkuPrivilegeShare.SharePrivilegeType.RAISE_PRICE_BUY_GOODS） */
    public static final int TRADETIMES_5 = 5;
}
