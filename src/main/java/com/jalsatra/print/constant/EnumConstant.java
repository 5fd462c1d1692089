/*
 * Groups the integer codes the print module shares, each set declared as an @IntDef annotation
 * type whose members are plain int constants. With SOURCE retention, the annotations serve only
 * Android lint at compile time; at runtime a field or parameter is just an int, and nothing checks
 * it. The sets are independent, so the same number means different things in different sets, and a
 * raw int only makes sense once you know which set it came from. The class-level UNKNOWN is a
 * separate fallback from the -1 used inside PRTSex.
 */
package com.jalsatra.print.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 打印模块用到的枚举类型/常量
 */
public class EnumConstant {

    /**
     * Class-wide sentinel -999. It is not equal to PRTSex.UNKNOWN (-1), so a value holding one
     * will never match a check against the other.
     */
    public final static int UNKNOWN = -999;

    /**
     * Item kinds use the values 0, 1, 2, 4, 12 and 13. Because of the gaps, they cannot serve as
     * array indexes or loop bounds; compare against the constants instead.
     */
    @IntDef({PRTProductType.SINGLE, PRTProductType.COMBO, PRTProductType.EXTRA, PRTProductType.TABLEWARE, PRTProductType.MEAL_SHELL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTProductType {
        /**
         * 单品
         **/
        int SINGLE = 0;
        /**
         * 套餐
         **/
        int COMBO = 1;
        /**
         * 规格的加料
         **/
        int EXTRA = 2;
        /**
         * 餐具费
         **/
        int TABLEWARE = 4;

        /**
         * 套餐壳（自助餐）
         */
        int MEAL_SHELL = 12;

        /**
         * 套餐壳（团购）
         */
        int BUFFET_COMBO_SHELL = 13;

    }

    /**
     * FEMALE is 0 and UNKNOWN is -1, so an int field that was never assigned reads as FEMALE
     * rather than UNKNOWN. Code that builds these values must set UNKNOWN explicitly when the sex
     * is not known.
     */
    @IntDef({PRTSex.UNKNOWN, PRTSex.MALE, PRTSex.FEMALE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTSex {
        /**
         * 未知性别
         **/
        int UNKNOWN = -1;
        /**
         * 男性
         **/
        int MALE = 1;
        /**
         * 女性
         **/
        int FEMALE = 0;
    }


    /**
     * Only 1 and 2 are named, so a default 0 matches neither marketing type.
     */
    @IntDef({PRTMarketingType.SINGLE_MARKETING, PRTMarketingType.MULTI_MARKETING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTMarketingType {
        int SINGLE_MARKETING = 1;
        int MULTI_MARKETING = 2;
    }


    /**
     * Values run from 1 to 4, with no 0. PROMOTION_DISCOUNT is 2 here, whereas PRTPrivilegeType
     * uses 1 for PRIVILEGE_DISCOUNT, so a number cannot be carried from one set to the other.
     */
    @IntDef({PRTPromotionType.PROMOTION_MINUS, PRTPromotionType.PROMOTION_DISCOUNT, PRTPromotionType.PROMOTION_GIFT, PRTPromotionType.PROMOTION_SPECIAL_PRICE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTPromotionType {
        /**
         * 满减
         **/
        int PROMOTION_MINUS = 1;
        /**
         * 折扣
         **/
        int PROMOTION_DISCOUNT = 2;
        /**
         * 买赠
         **/
        int PROMOTION_GIFT = 3;
        /**
         * 特价
         **/
        int PROMOTION_SPECIAL_PRICE = 4;
    }


    /**
     * The codes are sparse (1, 2, 7, 15, 16, 23) and are declared out of numeric order. GROUP is
     * 15, which is also PRTSource.SOURCE_FAMILIAR, so a business-type int must never be read as a
     * source.
     */
    @IntDef({PRTBusinessType.SNACK, PRTBusinessType.DINNER, PRTBusinessType.GROUP, PRTBusinessType.QUICK_PAY,
            PRTBusinessType.BUFFET, PRTBusinessType.WINE_BAR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTBusinessType {
        /**
         * 小吃
         **/
        int SNACK = 1;
        /**
         * 西餐
         **/
        int DINNER = 2;
        /**
         * 团购
         **/
        int GROUP = 15;
        /**
         * 快餐
         **/
        int QUICK_PAY = 7;
        /**
         * 自助餐
         */
        int BUFFET = 16;

        /**
         * 酒吧
         */
        int WINE_BAR = 23;
    }


    /**
     * Three sequential codes from 1 to 3; 0 matches no domain.
     */
    @IntDef({PRTDomainType.RESTAURANT, PRTDomainType.RETAIL, PRTDomainType.BEAUTY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTDomainType {
        /**
         * 餐饮
         **/
        int RESTAURANT = 1;
        /**
         * 五金行
         **/
        int RETAIL = 2;
        /**
         * 服务行业
         **/
        int BEAUTY = 3;
    }

    /**
     * Sequential single codes from 1 to 5. PRTLabelDeliveryType gives the same names different
     * numbers: TAKE is 3 here but 4 there, and CARRY is 4 here but 8 there. A value of 4 therefore
     * means CARRY in this set but TAKE in the label set, so convert between the sets by name,
     * never by passing the int through.
     */
    @IntDef({PRTDeliveryType.HERE, PRTDeliveryType.SEND, PRTDeliveryType.TAKE, PRTDeliveryType.CARRY, PRTDeliveryType.NOTIK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTDeliveryType {
        /**
         * 堂食
         **/
        int HERE = 1;
        /**
         * 外卖
         **/
        int SEND = 2;
        /**
         * 自取
         **/
        int TAKE = 3;
        /**
         * 打包带走
         **/
        int CARRY = 4;
        /**
         * 不确认
         **/
        int NOTIK = 5;
    }

    /**
     * Codes for where an order came from. They start at 3, leave gaps, and are declared out of
     * order (SOURCE_POS 10 comes before SOURCE_CALL_CENTER 8). Lint accepts exactly the names in
     * the list above, whatever order they are declared in. A source int is not interchangeable
     * with a PRTPaySource int: 10 is SOURCE_POS here but PAY_SOURCE_PORTAL there.
     */
    @IntDef({PRTSource.SOURCE_WECHAT, PRTSource.SOURCE_BAIDU_TAKEOUT, PRTSource.SOURCE_BAIDU_ZHIDA,
            PRTSource.SOURCE_BAIDU_RICE, PRTSource.SOURCE_BAIDU_MAP, PRTSource.SOURCE_POS, PRTSource.SOURCE_CALL_CENTER, PRTSource.SOURCE_KIOSK,
            PRTSource.SOURCE_MERCHANT_HOME, PRTSource.SOURCE_LOYAL, PRTSource.SOURCE_ON_MOBILE,
            PRTSource.SOURCE_FAMILIAR, PRTSource.SOURCE_ELEME, PRTSource.SOURCE_DIANPING,
            PRTSource.SOURCE_MEITUAN_TAKEOUT, PRTSource.SOURCE_KIOSK_ANDROID,
            PRTSource.SOURCE_OPEN_PLATFORM, PRTSource.SOURCE_JD_HOME, PRTSource.SOURCE_XIN_MEI_DA,
            PRTSource.SOURCE_KOU_BEI, PRTSource.DIDI_TAKE_OUT, PRTSource.SOURCE_E_BAI, PRTSource.SOURCE_MEITUAN_FLASH
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTSource {
        /**
         * 微信
         **/
        int SOURCE_WECHAT = 3;

        /**
         * 百度外卖
         */
        int SOURCE_BAIDU_TAKEOUT = 4;

        /**
         * 百度直达号
         */
        int SOURCE_BAIDU_ZHIDA = 5;
        /**
         * 百度大米
         */
        int SOURCE_BAIDU_RICE = 6;

        /**
         * 百度地图
         */
        int SOURCE_BAIDU_MAP = 7;

        /**
         * POS机
         **/
        int SOURCE_POS = 10;
        /**
         * 串号中心
         **/
        int SOURCE_CALL_CENTER = 8;
        /**
         * Kiosk自助机
         **/
        int SOURCE_KIOSK = 9;
        /**
         * 商户云外卖首页
         **/
        int SOURCE_MERCHANT_HOME = 11;
        /**
         * 口碑客如云
         **/
        int SOURCE_LOYAL = 13;
        /**
         * 手机在线
         **/
        int SOURCE_ON_MOBILE = 14;
        /**
         * 熟客网
         **/
        int SOURCE_FAMILIAR = 15;
        /**
         * 饿了么
         **/
        int SOURCE_ELEME = 16;
        /**
         * 大众点评
         **/
        int SOURCE_DIANPING = 17;
        /**
         * 美团外卖
         */
        int SOURCE_MEITUAN_TAKEOUT = 18;

        /**
         * 零售kiosk
         **/
        int SOURCE_KIOSK_ANDROID = 19;

        /**
         * 开放平台
         */
        int SOURCE_OPEN_PLATFORM = 20;

        /**
         * 京东到家
         */
        int SOURCE_JD_HOME = 21;

        /**
         * 新美大
         */
        int SOURCE_XIN_MEI_DA = 22;

        /**
         * 口碑外卖
         */
        int SOURCE_KOU_BEI = 23;

        /**
         * 滴滴外卖
         */
        int DIDI_TAKE_OUT = 24;

        /**
         * 饿百外卖
         */
        int SOURCE_E_BAI = 25;

        /**
         * 美团闪电送
         */
        int SOURCE_MEITUAN_FLASH = 26;

    }

    /**
     * Finer-grained origin codes. Several of them equal the PRTSource code of the same name times
     * ten plus one: SOURCE_CALL_CENTER 8 pairs with 81, SOURCE_MERCHANT_HOME 11 with 111, and
     * SOURCE_FAMILIAR 15 with 151. These are separate literal constants, so nothing computes one
     * from the other, and a new pair must be written out by hand. The four-digit meal-path codes
     * follow no such pattern, and the value 1218 here also names a different constant in
     * PRTPaySource.
     */
    @IntDef({PRTSourceChild.SOURCE_CHILD_IPAD_SELF, PRTSourceChild.SOURCE_CHILD_IPAD,
            PRTSourceChild.SOURCE_CHILD_QUICK_PAY, PRTSourceChild.SOURCE_CHILD_ANDROID, PRTSourceChild.SOURCE_CHILD_BAIDU_TAKEOUT,
            PRTSourceChild.SOURCE_CHILD_BAIDU_RICE, PRTSourceChild.SOURCE_CHILD_BAIDU_MAP,
            PRTSourceChild.SOURCE_CHILD_BAIDU_DIRECT_NUMBER, PRTSourceChild.SOURCE_CHILD_PIZZAHUT, PRTSourceChild.SOURCE_CHILD_CALL_CENTER,
            PRTSourceChild.SOURCE_CHILD_MERCHANT_WEIXIN, PRTSourceChild.SOURCE_CHILD_JALSATRA_WEIXIN, PRTSourceChild.SOURCE_CHILD_MERCHANT_HOME,
            PRTSourceChild.SOURCE_CHILD_LOYAL, PRTSourceChild.SOURCE_CHILD_ON_MOBILE, PRTSourceChild.SOURCE_CHILD_FAMILIAR,
            PRTSourceChild.SOURCE_CHILD_KIOSK_ANDROID, PRTSourceChild.SOURCE_CHILD_ELEME, PRTSourceChild.SOURCE_CHILD_MEITUAN_TAKEOUT,
            PRTSourceChild.SOURCE_CHILD_MEAL_PATH_ELE_TAKE_OUT, PRTSourceChild.SOURCE_CHILD_MEAL_PATH_MEITUAN_TAKE_OUT, PRTSourceChild.SOURCE_CHILD_MEAL_PATH_KOU_BEI_TAKE_OUT

    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTSourceChild {

        /**
         * Kiosk自助机
         **/
        int SOURCE_CHILD_IPAD_SELF = 2;
        /**
         * iPad
         **/
        int SOURCE_CHILD_IPAD = 3;
        /**
         * 微信快捷支付
         **/
        int SOURCE_CHILD_QUICK_PAY = 33;
        /**
         * 安卓POS
         **/
        int SOURCE_CHILD_ANDROID = 1;
        /**
         * 百度外卖
         */
        int SOURCE_CHILD_BAIDU_TAKEOUT = 41;
        /**
         * 百度大米
         */
        int SOURCE_CHILD_BAIDU_RICE = 61;
        /**
         * 百度地图
         */
        int SOURCE_CHILD_BAIDU_MAP = 71;
        /**
         * 百度直达号
         */
        int SOURCE_CHILD_BAIDU_DIRECT_NUMBER = 51;

        /**
         * pizzaHut
         */
        int SOURCE_CHILD_PIZZAHUT = 91;
        /**
         * 串号中心
         **/
        int SOURCE_CHILD_CALL_CENTER = 81;

        /**
         * 商家公众号
         **/
        int SOURCE_CHILD_MERCHANT_WEIXIN = 32;

        /**
         * 官方公众号
         **/
        int SOURCE_CHILD_JALSATRA_WEIXIN = 31;

        /**
         * 商户云，外卖首页
         **/
        int SOURCE_CHILD_MERCHANT_HOME = 111;

        /**
         * 口碑客如云
         **/
        int SOURCE_CHILD_LOYAL = 131;

        /**
         * 手机在线
         **/
        int SOURCE_CHILD_ON_MOBILE = 141;


        /**
         * 熟客网
         **/
        int SOURCE_CHILD_FAMILIAR = 151;

        /**
         * kiosk安卓
         **/
        int SOURCE_CHILD_KIOSK_ANDROID = 191;

        /**
         * 饿了么
         **/
        int SOURCE_CHILD_ELEME = 161;

        /**
         * 美团外卖
         **/
        int SOURCE_CHILD_MEITUAN_TAKEOUT = 181;

        /**
         * 饿了么外卖取餐
         */
        int SOURCE_CHILD_MEAL_PATH_ELE_TAKE_OUT = 1189;

        /**
         * 美团外卖取餐
         */
        int SOURCE_CHILD_MEAL_PATH_MEITUAN_TAKE_OUT = 1218;


        /**
         * 小程序外卖取餐
         */
        int SOURCE_CHILD_MEAL_PATH_SMALL_PROGRAM_TAKE_OUT = 1219;

        /**
         * 小程序店内取餐
         */
        int SOURCE_CHILD_MEAL_PATH_SMALL_PROGRAM_TAKE_IN = 1220;

        /**
         * 口碑外卖取餐
         */
        int SOURCE_CHILD_MEAL_PATH_KOU_BEI_TAKE_OUT = 1221;

        /**
         * 外卖自取
         */
        int SOURCE_CHILD_MEAL_PATH_TAKE_OUT = 1054;

    }

    /**
     * Card kinds from 1 to 3. PRTCustomerType also uses 3, for CUSTOMER_CARD, and that value is
     * unrelated to EC_CARD here.
     */
    @IntDef({PRTCardTYPE.CARD, PRTCardTYPE.SERCER_TIMES, PRTCardTYPE.EC_CARD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTCardTYPE {
        /**
         * 常规会员卡
         **/
        int CARD = 1;
        /**
         * 服务行业-次卡
         **/
        int SERCER_TIMES = 2;
        /**
         * 电子会员卡
         **/
        int EC_CARD = 3;
    }

    /**
     * INVALID is 2, not 0, so a test such as flag == 0 never means invalid, and an unset int field
     * (0) is in neither state.
     */
    @IntDef({PRTStatusFlag.VALID, PRTStatusFlag.INVALID})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTStatusFlag {
        /**
         * 有效
         **/
        int VALID = 1;
        /**
         * 无效
         **/
        int INVALID = 2;
    }

    /**
     * Bookings that have not turned into a visit are negative (-1 to -4), while arrived and left
     * are 1 and 2. CANCEL is 9, however, so a check like status > 0 would count a cancelled
     * booking together with the ones that arrived.
     */
    @IntDef({PRTBookingStatus.UNARRIVED, PRTBookingStatus.ARRIVED, PRTBookingStatus.LEAVE, PRTBookingStatus.UNPROCESS, PRTBookingStatus.REFUSED, PRTBookingStatus.TIMEOUT, PRTBookingStatus.CANCEL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTBookingStatus {

        /**
         * 未到店
         **/
        int UNARRIVED = -1;
        /**
         * 已到店
         **/
        int ARRIVED = 1;
        /**
         * 已离店
         **/
        int LEAVE = 2;
        /**
         * 未处理
         **/
        int UNPROCESS = -2;
        /**
         * 拒绝
         **/
        int REFUSED = -3;
        /**
         * 超时
         **/
        int TIMEOUT = -4;
        /**
         * 已取消
         **/
        int CANCEL = 9;
    }

    /**
     * ALL (-1) is a filter covering every channel, while OTHER (0) is a channel in its own right.
     * Values 1 to 4 share their numbers with PRTDeliveryType HERE to CARRY; PRTDeliveryType.NOTIK
     * (5) has no channel here.
     */
    @IntDef({PRTSaleChannels.ALL, PRTSaleChannels.OTHER, PRTSaleChannels.HERE, PRTSaleChannels.SEND, PRTSaleChannels.TAKE, PRTSaleChannels.CARRY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTSaleChannels {
        /**
         * 到底全部的销售渠道
         */
        int ALL = -1;
        /**
         * 其他销售渠道
         */
        int OTHER = 0;
        //1-4分别对应来源为 堂食、外卖、自取、打包带走的渠道
        /**
         * 堂食
         */
        int HERE = 1;
        /**
         * 外卖
         */
        int SEND = 2;
        /**
         * 自取
         */
        int TAKE = 3;
        /**
         * 打包带走
         */
        int CARRY = 4;
    }


    /**
     * Codes run from 1 to 13, plus one code at 20. The scan payments here are positive (WEIXIN_PAY
     * 5, ALI_PAY 6), while PRTPayModeId uses negative numbers for similarly named modes
     * (WEIXIN_PAY -5, ALIPAY -6), so the sign is what keeps the two sets apart when a value is
     * logged or stored.
     */
    @IntDef({PRTQuickDiscountType.MEI_TUAN_TUAN_GOU, PRTQuickDiscountType.MEI_TUAN_QUICK_DISCOUNT,
            PRTQuickDiscountType.ALI_PAY, PRTQuickDiscountType.WEIXIN_PAY,
            PRTQuickDiscountType.BAI_DU_NUO_MI_TUAN_GOU, PRTQuickDiscountType.UNION_PAY, PRTQuickDiscountType.ICBC_PAY,
            PRTQuickDiscountType.CT_PAY, PRTQuickDiscountType.KOUBEI_PAY, PRTQuickDiscountType.CCB_PAY, PRTQuickDiscountType.THIRD_GROUP_PAY, PRTQuickDiscountType.ELM_VOUCHER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTQuickDiscountType {
        /**
         * 美团团购
         */
        int MEI_TUAN_TUAN_GOU = 1;

        /**
         * 美团闪惠
         */
        int MEI_TUAN_QUICK_DISCOUNT = 2;

        /**
         * 百度糯米团购
         */
        int BAI_DU_NUO_MI_TUAN_GOU = 3;

        /**
         * 自定义优惠
         */
        int CUSTOM_PAY = 4;

        /**
         * 微信扫码
         */
        int WEIXIN_PAY = 5;
        /**
         * 支付宝扫码
         */
        int ALI_PAY = 6;
        /**
         * 口碑团购券
         **/
        int KOUBEI_GROUP_COUPON_PAY = 7;
        /**
         * 银联闪购
         **/
        int UNION_PAY = 8;
        /**
         * 工行聚合支付
         **/
        int ICBC_PAY = 9;

        int CT_PAY = 10;

        /**
         * 口碑闪惠
         */
        int KOUBEI_PAY = 11;

        /**
         * 建行聚合支付
         */
        int CCB_PAY = 12;

        /**
         * 第三方团购券
         */
        int THIRD_GROUP_PAY = 13;

        /**
         * 饿百优惠券
         */
        int ELM_VOUCHER = 20;

    }


    /**
     * Both values are negative (-1 and -2), so they never equal the positive style ids 1 and 2 in
     * PRTEnumPrintStyleTicketId.
     */
    @IntDef({PRTEnumPrintStyle.NOT_SHOW_DISHES_STYLE, PRTEnumPrintStyle.SHOW_DISHES_STYLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTEnumPrintStyle {
        /**
         * 不显示品项信息
         */
        int NOT_SHOW_DISHES_STYLE = -1;
        /**
         * 显示品项信息
         */
        int SHOW_DISHES_STYLE = -2;
    }

    /**
     * Fixed style ids 1 and 2, reserved for the merge-table and transfer-table tickets.
     */
    @IntDef({PRTEnumPrintStyleTicketId.MERGE_TICKET, PRTEnumPrintStyleTicketId.TRANSFER_TICKET})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTEnumPrintStyleTicketId {
        /**
         * 并台专用style Id
         */
        int MERGE_TICKET = 1;
        /**
         * 转台专用style Id
         */
        int TRANSFER_TICKET = 2;
    }

    /**
     * Two operations with the values 1 and 2; a default 0 is neither a payment nor a refund.
     */
    @IntDef({PRTPosOpType.PAY, PRTPosOpType.REFUND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTPosOpType {
        /**
         * 支付
         */
        int PAY = 1;
        /**
         * 退款
         */
        int REFUND = 2;
    }

    /**
     * MACAO_PASS is 2 here but -31 in PRTPayModeId. The two constants share a name, so always
     * qualify them with their enclosing type.
     */
    @IntDef({PRTPayChannel.NORMAL, PRTPayChannel.MACAO_PASS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTPayChannel {
        /**
         * 普通支付
         */
        int NORMAL = 1;
        /**
         * 澳门通
         */
        int MACAO_PASS = 2;
    }

    /**
     * Every payment mode is negative, running from -1 down to -120 with gaps, and some are
     * declared out of order (-26 comes before -25). Because the values are sparse, treat them as
     * keys rather than as a range to iterate over.
     */
    @IntDef({PRTPayModeId.MEMBER_CARD, PRTPayModeId.COUPON, PRTPayModeId.CASH, PRTPayModeId.BANK_CARD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTPayModeId {
        /**
         * 会员卡支付
         **/
        int MEMBER_CARD = -1;
        /**
         * 优惠券支付
         **/
        int COUPON = -2;
        /**
         * 现金支付
         **/
        int CASH = -3;

        /**
         * 银联支付
         **/
        int BANK_CARD = -4;

        /**
         * 微信扫码支付
         **/
        int WEIXIN_PAY = -5;

        /**
         * 支付宝扫码
         **/
        int ALIPAY = -6;

        /**
         * 百付宝
         */
        int BAIFUBAO = -7;

        /**
         * 百度直达号
         */
        int BAIDU_ZHIDA = -8;

        /**
         * 会员积分支付（兑换菜品）
         */
        int INTERGRAL = -9;

        /**
         * 百度地图
         */
        int BAIDU_MAP = -10;

        /**
         * POS刷卡
         */
        int POS_CARD = -11;

        /**
         * 百度中餐支付
         */
        int BAIDU_RICE = -12;

        /**
         * 百度外卖
         */
        int BAIDU_TAKEOUT = -13;

        /**
         * 饿了么
         */
        int ELM = -14;

        /**
         * 实体券
         */
        int ENTITY_CARD = -15;

        /**
         * 大众点评
         */
        int DAZHONG_DIANPING = -16;

        /**
         * 美团外卖
         */
        int MEITUAN_TAKEOUT = -17;

        /**
         * 点评券
         */
        int DIANPING_COUPON = -18;

        /**
         * 点评快捷支付
         */
        int DIANPING_FASTPAY = -19;

        /**
         * 匿名实体券支付
         */
        int ANONYMOUS_ENTITY_CARD = -20;
        /**
         * 诺米团购
         */
        int NUOMI_DIANCAI = -21;

        /**
         * 第三方客户端
         */
        int THIRD_CLIENT = -22;

        /**
         * 美团快捷支付
         */
        int MEITUAN_FASTPAY = -23;

        /**
         * 点评团购券
         */
        int MEITUAN_TUANGOU = -24;

        /**
         * 百购团购
         */
        int BAINUO_TUANGOU = -26;

        /**
         * 生活钱包支付
         */
        int PURSE_LIFE = -25;

        /**
         * 金城卡
         */
        int JIN_CHENG = -29;

        /**
         * 金城价值卡
         */
        int JIN_CHENG_VALUE_CARD = -30;

        /**
         * 澳门通
         */
        int MACAO_PASS = -31;

        /**
         * 盛睿代订
         */
        int SRDD = -32;

        /**
         * 口碑团购
         */
        int KOUBEI_TUANGOU = -36;

        /**
         * 饿了么优惠券
         */
        int ELM_COUPON_PAY = -50;

        /**
         * 企业签单
         */
        int ENTERPRISE_SIGN = -53;


        /**
         * 国际支付宝
         */
        int INTERNATIONAL_ALIPAY = -118;

        /**
         * 国际银联支付
         */
        int INTERNATIONAL_UEPAY = -110;

        /**
         * 国际noSwipe 刷卡
         */
        int INTERNATIONAL_PAYNOW = -117;

        /**
         * 国际GrabPay 刷卡
         */
        int INTERNATIONAL_GRABPAY = -120;
    }

    /**
     * 套餐显示方式：1-拆分显示，2-混合显示
     */
    @IntDef({PRTComboShowWay.COMBO_SPLIT_SHOW_WAY, PRTComboShowWay.COMBO_MIX_SHOW_WAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTComboShowWay {
        /**
         * 拆分显示
         */
        int COMBO_SPLIT_SHOW_WAY = 1;
        /**
         * 混合显示
         */
        int COMBO_MIX_SHOW_WAY = 2;
    }

    /**
     * 打印分组时：1-合并打印，2-拆分打印
     */
    @IntDef({PRTCombinePolicy.COMBINE, PRTCombinePolicy.SPLIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTCombinePolicy {
        /**
         * 合并打印
         */
        int COMBINE = 1;
        /**
         * 拆分打印
         */
        int SPLIT = 2;
    }

    /**
     * Three print policies from 1 to 3; 0 matches none of them.
     */
    @IntDef({PRTCellPrintPolicy.POLICY_GATHER, PRTCellPrintPolicy.POLICY_SINGLE, PRTCellPrintPolicy.POLICY_ALL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTCellPrintPolicy {
        /**
         * 默认打印
         */
        int POLICY_GATHER = 1;
        /**
         * 单品打印
         */
        int POLICY_SINGLE = 2;
        /**
         * 全部购买的品项打印
         */
        int POLICY_ALL = 3;
    }

    @IntDef({PRTLabelDeliveryType.DELIVERY_TYPE_TAKE, PRTLabelDeliveryType.DELIVERY_TYPE_CARRY,
            PRTLabelDeliveryType.DELIVERY_TYPE_HERE, PRTLabelDeliveryType.DELIVERY_TYPE_NO_TIK,
            PRTLabelDeliveryType.DELIVERY_TYPE_DINNER_CARRY, PRTLabelDeliveryType.DELIVERY_TYPE_SEND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTLabelDeliveryType {
        /**
         * 堂食
         */
        int DELIVERY_TYPE_HERE = 1;
        /**
         * 外卖
         */
        int DELIVERY_TYPE_SEND = 2;
        /**
         * 自取
         */
        int DELIVERY_TYPE_TAKE = 4;
        /**
         * 打包
         */
        int DELIVERY_TYPE_CARRY = 8;

        /**
         * 堂食打包
         */
        int DELIVERY_TYPE_DINNER_CARRY = 16;
        /**
         * 不屈分的菜品
         */
        int DELIVERY_TYPE_NO_TIK = 32;

    }


    //补单、唤醒、提菜事件：3-补单；5-唤醒；6-提菜  ===> 回退[21:唤醒取消,22:提菜取消]
    @IntDef({PRTOperationType.OPERATION_REMIND, PRTOperationType.OPERATION_WAKE_UP, PRTOperationType.OPERATION_RISE,
            PRTOperationType.OPERATION_WAKE_UP_CANCEL, PRTOperationType.OPERATION_RISE_DISH_CANCEL
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTOperationType {
        /**
         * 补单
         */
        int OPERATION_REMIND = 3;
        /**
         * 唤醒
         */
        int OPERATION_WAKE_UP = 5;
        /**
         * 提菜
         */
        int OPERATION_RISE = 6;

        /**
         * 唤醒取消
         */
        int OPERATION_WAKE_UP_CANCEL = 21;

        /**
         * 提菜取消
         */
        int OPERATION_RISE_DISH_CANCEL = 22;
    }

    /**
     * PRINT_DEVICE_NORMAL is 0, so an int field that was never assigned reads as the receipt
     * printer. The label printer is 1 and the kitchen printer is 2, and TestTicketBean's short
     * constructors set this value explicitly.
     */
    @IntDef({PRTPrintDeviceType.PRINT_DEVICE_LABEL, PRTPrintDeviceType.PRINT_DEVICE_EMBED, PRTPrintDeviceType.PRINT_DEVICE_NORMAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTPrintDeviceType {
        /**
         * 标签机
         */
        int PRINT_DEVICE_LABEL = 1;
        /**
         * 厨打机
         */
        int PRINT_DEVICE_EMBED = 2;
        /**
         * 小票机
         */
        int PRINT_DEVICE_NORMAL = 0;
    }


    /**
     * Connection kinds from 1 to 3; no value is 0, so an unset connection type matches none of
     * them.
     */
    @IntDef({PRTPrinterConnectType.NET, PRTPrinterConnectType.USB, PRTPrinterConnectType.BLUETOOTH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTPrinterConnectType {
        /**
         * 网口连接
         */
        int NET = 1;
        /**
         * USB连接
         */
        int USB = 2;

        /**
         * 蓝牙连接
         */
        int BLUETOOTH = 3;
    }

    /**
     * Model numbers run from 0 to 13 but are declared out of numeric order. An unset int field
     * reads as PRINTER_KR_P510 (0). USB_RECEIPT_PRINTER (6) is the model TestTicketBean falls back
     * to when only an address is given.
     */
    @IntDef({PRTPrintDeviceModel.PRINTER_KR_P510, PRTPrintDeviceModel.PRINTER_KR_P310,
            PRTPrintDeviceModel.PRINTER_KR_P610, PRTPrintDeviceModel.PRINTER_OTHER,
            PRTPrintDeviceModel.USB_LABEL_PRINTER, PRTPrintDeviceModel.PRINTER_WP_300I,
            PRTPrintDeviceModel.USB_RECEIPT_PRINTER, PRTPrintDeviceModel.PRINTER_KR_P810,
            PRTPrintDeviceModel.PRINTER_KR_P210, PRTPrintDeviceModel.PRINTER_KR_P110, PRTPrintDeviceModel.PRINTER_GP_BLUETOOTH_ICL58,
            PRTPrintDeviceModel.PRINTER_KR_P110_NEW, PRTPrintDeviceModel.PRINTER_XP_236B})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTPrintDeviceModel {
        /**
         * 科日电子P510 网口
         */
        int PRINTER_KR_P510 = 0;
        /**
         * 科日电子P310 网口
         */
        int PRINTER_KR_P310 = 1;

        /**
         * 科日电子P610 poe
         */
        int PRINTER_KR_P610 = 2;

        /**
         * 其他型号打印机(包含太阳花票据机)
         */
        int PRINTER_OTHER = 3;

        /**
         * usb标签型打印机
         */
        int USB_LABEL_PRINTER = 4;

        /**
         * 科日P1010 usb
         */
        int PRINTER_KR_P1010 = 5;

        /**
         * 通用USB小票机
         */
        int USB_RECEIPT_PRINTER = 6;

        /**
         * 科日电子P110
         */
        int PRINTER_KR_P110 = 7;

        /**
         * 科日电子P210
         */
        int PRINTER_KR_P210 = 8;

        /**
         * 科日电子P810
         */
        int PRINTER_KR_P810 = 9;

        /**
         * GP东莞华欣蓝牙打印机
         */
        int PRINTER_GP_BLUETOOTH_ICL58 = 10;

        /**
         * 万普300I标签机
         */
        int PRINTER_WP_300I = 11;

        /**
         * 科日电子P110 新增
         */
        int PRINTER_KR_P110_NEW = 12;

        /**
         * 兄朋236B
         */
        int PRINTER_XP_236B = 13;
    }

    /**
     * Each value is the width number that appears in its name, 80 or 76, so the value can be used
     * directly as that number.
     */
    @IntDef({PRTPaperSize.PAPER_WIDE80, PRTPaperSize.PAPER_WIDE76})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTPaperSize {
        int PAPER_WIDE80 = 80;
        int PAPER_WIDE76 = 76;
    }

    /**
     * CUSTOMER_CUSTOMER is -1, and the other three are declared out of order (2, 1, 3). A default
     * 0 matches none of them.
     */
    @IntDef({PRTCustomerType.CUSTOMER_CUSTOMER, PRTCustomerType.CUSTOMER_MEMBER,
            PRTCustomerType.CUSTOMER_BOOKING, PRTCustomerType.CUSTOMER_CARD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTCustomerType {
        /**
         * 普通桌号
         **/
        int CUSTOMER_CUSTOMER = -1;

        /**
         * 会员
         **/
        int CUSTOMER_MEMBER = 2;

        /**
         * 预定
         **/
        int CUSTOMER_BOOKING = 1;

        /**
         * 次卡
         **/
        int CUSTOMER_CARD = 3;
    }

    /**
     * NO is 2, not 0, so this is not a zero/non-zero boolean. An int of 0 is neither YES nor NO,
     * and 2 is non-zero yet means NO, so always compare against YES or NO.
     */
    @IntDef({PRTBool.YES, PRTBool.NO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTBool {
        /**
         * 是
         **/
        int YES = 1;

        /**
         * 否
         **/
        int NO = 2;
    }


    /**
     * Reason codes run from 1 to 6 in declaration order, one per rejection case.
     */
    @IntDef({PRTReasonType.REASON_HAVENOORDER_RETURN, PRTReasonType.REASON_RETURNED, PRTReasonType.REASON_ITEM_RETURN_QTY
            , PRTReasonType.REASON_REPEATED, PRTReasonType.REASON_DINNER_INVALID, PRTReasonType.REASON_FASTFOOD_INVALID})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTReasonType {
        /**
         * 还没点单就已退单
         **/
        int REASON_HAVENOORDER_RETURN = 1;
        /**
         *退单
         **/
        int REASON_RETURNED = 2;
        /**
         *请输入退菜数量
         **/
        int REASON_ITEM_RETURN_QTY = 3;
        /**
         * 重复提交
         **/
        int REASON_REPEATED = 4;
        /**
         * 就餐中不允许作废
         **/
        int REASON_DINNER_INVALID = 5;
        /**
         * 在快餐收银机上已付款的订单不允许作废
         **/
        int REASON_FASTFOOD_INVALID = 6;
    }

    /**
     * Property kinds run from 1 to 5 in declaration order.
     */
    @IntDef({PRTPropertyType.PROPERTY_PROPERTY, PRTPropertyType.PROPERTY_LABEL, PRTPropertyType.PROPERTY_MEMO
            , PRTPropertyType.PROPERTY_STANDARD, PRTPropertyType.PROPERTY_CUSTOM_PROPERTY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTPropertyType {
        /**
         * 属性
         **/
        int PROPERTY_PROPERTY = 1;
        /**
         * 标签
         **/
        int PROPERTY_LABEL = 2;
        /**
         * 备注
         **/
        int PROPERTY_MEMO = 3;
        /**
         * 规格
         **/
        int PROPERTY_STANDARD = 4;
        /**
         * 规格属性
         **/
        int PROPERTY_CUSTOM_PROPERTY = 5;
    }

    /**
     * Only 1 (pause) and 6 (other) are named; values 2 to 5 have no constant here.
     */
    @IntDef({PRTIssueStatus.ISSUE_STATUS_PAUSE, PRTIssueStatus.ISSUE_STATUS_OTHER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTIssueStatus {
        /**
         * 出品状态-暂停
         */
        int ISSUE_STATUS_PAUSE = 1;
        /**
         * 出品状态-其它
         */
        int ISSUE_STATUS_OTHER = 6;
    }

    /**
     * Only 1 and 3 are named; 2 has no constant.
     */
    @IntDef({PRTInvalidType.INVALID_RETURN_QTY, PRTInvalidType.INVALID_DELETE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTInvalidType {
        /**
         * 退菜
         */
        int INVALID_RETURN_QTY = 1;
        /**
         * 删除
         */
        int INVALID_DELETE = 3;
    }

    /**
     * Privilege codes run from 1 to 33, declared out of numeric order, with 24 to 27 unused, so
     * look them up by constant rather than by position. PRIVILEGE_DISCOUNT is 1 and
     * PRIVILEGE_REBATE is 2, while PRTPromotionType's PROMOTION_DISCOUNT is 2.
     */
    @IntDef({PRTPrivilegeType.PRIVILEGE_COUPON, PRTPrivilegeType.PRIVILEGE_REBATE,
            PRTPrivilegeType.PRIVILEGE_FREE, PRTPrivilegeType.PRIVILEGE_DISCOUNT,
            PRTPrivilegeType.PRIVILEGE_INTEGRALCASH, PRTPrivilegeType.PRIVILEGE_MEMBER_PRICE,
            PRTPrivilegeType.PRIVILEGE_AUTO_DISCOUNT, PRTPrivilegeType.PRIVILEGE_PLATFORM, PRTPrivilegeType.PRIVILEGE_BUSINESS,
            PRTPrivilegeType.PRIVILEGE_LOGISTICS, PRTPrivilegeType.PRIVILEGE_AGENTS, PRTPrivilegeType.PRIVILEGE_MARKTING,
            PRTPrivilegeType.PRIVILEGE_VIP, PRTPrivilegeType.PRIVILEGE_WECHAT_CARD_COUPONS, PRTPrivilegeType.PRIVILEGE_BANQUET,
            PRTPrivilegeType.PRIVILEGE_PROBLEM, PRTPrivilegeType.PRIVILEGE_GIVE, PRTPrivilegeType.PRIVILEGE_BEAUTY_CARD_SERVICE,
            PRTPrivilegeType.PRIVILEGE_BEAUTY_COLLAGE, PRTPrivilegeType.PRIVILEGE_BEAUTY_SECKILL, PRTPrivilegeType.PRIVILEGE_BEAUTY_BARGAIN,
            PRTPrivilegeType.PRIVILEGE_COUNTTIMES, PRTPrivilegeType.PRIVILEGE_DEDUCTION,
            PRTPrivilegeType.PRIVILEGE_THIRD_PART_COUPONS, PRTPrivilegeType.PRIVILEGE_DISCOUNT_CARD,
            PRTPrivilegeType.PRIVILEGE_FREE_EXTRA, PRTPrivilegeType.PRIVILEGE_BEAUTY_SERVER_COUNT, PRTPrivilegeType.PRIVILEGE_MEMBER_REDUCE_PRICE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTPrivilegeType {
        /**
         * 优惠券
         **/
        int PRIVILEGE_COUPON = 4;
        /**
         * 折扣
         **/
        int PRIVILEGE_REBATE = 2;
        /**
         * 免单
         **/
        int PRIVILEGE_FREE = 3;

        /**
         * 减免
         **/
        int PRIVILEGE_DISCOUNT = 1;
        /**
         * 积分折现
         **/
        int PRIVILEGE_INTEGRALCASH = 5;
        /**
         * 会员特价
         **/
        int PRIVILEGE_MEMBER_PRICE = 11;
        /**
         * 自动折扣
         **/
        int PRIVILEGE_AUTO_DISCOUNT = 6;
        /**
         * 地摊
         **/
        int PRIVILEGE_PLATFORM = 7;
        /**
         * 商家活动
         **/
        int PRIVILEGE_BUSINESS = 8;
        /**
         * 物流费
         **/
        int PRIVILEGE_LOGISTICS = 9;
        /**
         * 代办费
         **/
        int PRIVILEGE_AGENTS = 10;
        /**
         * 附加费
         **/
        int PRIVILEGE_ADDITIONAL = 12;
        /**
         * 营销活动
         **/
        int PRIVILEGE_MARKTING = 13;
        /**
         * 会员价活动
         **/
        int PRIVILEGE_VIP = 14;
        /**
         * 微信卡券
         **/
        int PRIVILEGE_WECHAT_CARD_COUPONS = 15;
        /**
         * 宴会
         **/
        int PRIVILEGE_BANQUET = 16;
        /**
         * 自定义优惠
         **/
        int PRIVILEGE_PROBLEM = 17;
        /**
         * 赠菜
         **/
        int PRIVILEGE_GIVE = 18;
        /**
         * 服务行业-次卡优惠
         **/
        int PRIVILEGE_BEAUTY_CARD_SERVICE = 19;
        /**
         * 服务行业-拼团优惠
         **/
        int PRIVILEGE_BEAUTY_COLLAGE = 20;
        /**
         * 服务行业-秒杀优惠
         **/
        int PRIVILEGE_BEAUTY_SECKILL = 21;
        /**
         * 服务行业-砍价优惠
         **/
        int PRIVILEGE_BEAUTY_BARGAIN = 22;

        /**
         * 服务行业-使用次卡
         */
        int PRIVILEGE_COUNTTIMES = 28;

        /**
         * 服务行业-扣减（订单返回、服务售后）
         */
        int PRIVILEGE_DEDUCTION = 23;

        /**
         * 员工福利-次卡优惠
         */
        int PRIVILEGE_BEAUTY_SERVER_COUNT = 32;
        /**
         * 员工福利-会员价优惠
         */
        int PRIVILEGE_MEMBER_REDUCE_PRICE = 33;

        /**
         * 三方折扣券
         */
        int PRIVILEGE_THIRD_PART_COUPONS = 30;

        /**
         * 三方折扣优惠
         */
        int PRIVILEGE_DISCOUNT_CARD =29;

        /**
         * 基础设施优惠-额外赠送
         */
        int PRIVILEGE_FREE_EXTRA =31;
    }


    /**
     * Codes 1 to 14 cover the ordinary pay sources, followed by four-digit meal-path codes (1050,
     * 1186, 1215 to 1218). The value 1218 also appears in PRTSourceChild under a different
     * constant, so whoever stores the number must also know which set it came from.
     */
    @IntDef({PRTPaySource.PAY_SOURCE_LOYAL, PRTPaySource.PAY_SOURCE_ON_MOBILE,
            PRTPaySource.PAY_SOURCE_QUICK_PAY, PRTPaySource.PAY_SOURCE_BAIDU_MAP, PRTPaySource.PAY_SOURCE_BAIDU_RICE,
            PRTPaySource.PAY_SOURCE_BAIDU_TAKEOUT, PRTPaySource.PAY_SOURCE_CASHIER, PRTPaySource.PAY_SOURCE_KIOSK,
            PRTPaySource.PAY_SOURCE_FAMILIAR, PRTPaySource.PAY_SOURCE_LOYAL_BACKSTAGE, PRTPaySource.PAY_SOURCE_XINMEIDA,
            PRTPaySource.PAY_SOURCE_MEITUAN, PRTPaySource.PAY_SOURCE_PORTAL, PRTPaySource.PAY_SOURCE_ELM
            , PRTPaySource.PAY_SOURCE_MEAL_PATH_TAKE_OUT_PAY, PRTPaySource.PAY_SOURCE_MEAL_PATH_ELE_TAKE_OUT_PAY,
            PRTPaySource.PAY_SOURCE_MEAL_PATH_MEITUAN_TAKE_OUT_PAY, PRTPaySource.PAY_SOURCE_MEAL_PATH_SMALL_PROGRAM_TAKE_OUT_PAY,
            PRTPaySource.PAY_SOURCE_MEAL_PATH_SMALL_PROGRAM_TAKE_IN_PAY, PRTPaySource.PAY_SOURCE_MEAL_PATH_KOU_BEI_TAKE_OUT_PAY
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTPaySource {
        /**
         * POS
         **/
        int PAY_SOURCE_CASHIER = 1;
        /**
         * Kiosk自助机
         **/
        int PAY_SOURCE_KIOSK = 2;
        /**
         * 百度外卖
         */
        int PAY_SOURCE_BAIDU_TAKEOUT = 3;
        /**
         * 百度大米
         */
        int PAY_SOURCE_BAIDU_RICE = 4;
        /**
         * 百度地图
         */
        int PAY_SOURCE_BAIDU_MAP = 5;
        /**
         * 口碑客如云
         **/
        int PAY_SOURCE_LOYAL = 6;
        /**
         * 手机在线
         **/
        int PAY_SOURCE_ON_MOBILE = 7;
        /**
         * 微信快捷支付
         **/
        int PAY_SOURCE_QUICK_PAY = 8;

        /**
         * 熟客网
         **/
        int PAY_SOURCE_FAMILIAR = 9;

        /**
         * 商户云
         */
        int PAY_SOURCE_PORTAL = 10;
        /**
         * 饿了么
         */
        int PAY_SOURCE_ELM = 11;
        /**
         * 新美大
         */
        int PAY_SOURCE_XINMEIDA = 12;

        /**
         * 口碑客如云Web后台充值
         */
        int PAY_SOURCE_LOYAL_BACKSTAGE = 13;

        /**
         * 餐饮-美团充值
         */
        int PAY_SOURCE_MEITUAN = 14;

        /**
         * 快餐微信公众号-外卖自取
         */
        int PAY_SOURCE_MEAL_PATH_TAKE_OUT_PAY = 1050;
        /**
         * 快餐微信公众号-饿了么外卖取餐
         */
        int PAY_SOURCE_MEAL_PATH_ELE_TAKE_OUT_PAY = 1186;
        /**
         * 快餐微信公众号-美团外卖取餐
         */
        int PAY_SOURCE_MEAL_PATH_MEITUAN_TAKE_OUT_PAY = 1215;
        /**
         * 小程序外卖取餐
         */
        int PAY_SOURCE_MEAL_PATH_SMALL_PROGRAM_TAKE_OUT_PAY = 1216;
        /**
         * 小程序店内取餐
         */
        int PAY_SOURCE_MEAL_PATH_SMALL_PROGRAM_TAKE_IN_PAY = 1217;

        /**
         * 口碑外卖
         */
        int PAY_SOURCE_MEAL_PATH_KOU_BEI_TAKE_OUT_PAY = 1218;

    }

    /**
     * PAYMENT_TYPE_OTHER is 0, so an unset field reads as "other"; the two named kinds are 1 and
     * 8.
     */
    @IntDef({PRTPaymentType.PAYMENT_PREPAID_REFUND, PRTPaymentType.PAYMENT_TYPE_DEPOSIT_REFUND, PRTPaymentType.PAYMENT_TYPE_OTHER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTPaymentType {
        /**
         * 结账
         */
        int PAYMENT_PREPAID_REFUND = 1;
        /**
         * 充值、退款
         */
        int PAYMENT_TYPE_DEPOSIT_REFUND = 8;
        /**
         * 其它
         */
        int PAYMENT_TYPE_OTHER = 0;
    }

    /**
     * Only 3 and 4 are named, both marking history orders that were split or sold again.
     */
    @IntDef({PRTOrderType.ORDER_TYPE_SPLIT, PRTOrderType.ORDER_TYPE_SELL_FOR_REPEAT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTOrderType {
        /**
         * 已被拆单历史订单
         */
        int ORDER_TYPE_SPLIT = 3;
        /**
         * 已被重复售卖历史订单
         */
        int ORDER_TYPE_SELL_FOR_REPEAT = 4;
    }

    /**
     * Status codes are declared out of order (3, 1, 5, 9, 11, 10), and UNPAID (1) is lower than
     * PAID (3), so compare against the constants rather than testing numeric ranges.
     */
    @IntDef({PRTPayStatus.PAID, PRTPayStatus.UNPAID, PRTPayStatus.REFUNDED
            , PRTPayStatus.PAID_FAIL, PRTPayStatus.PAID_ERROR, PRTPayStatus.REPEAT_PAID})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTPayStatus {
        /**
         * 已支付
         **/
        int PAID = 3;
        /**
         * 未支付
         **/
        int UNPAID = 1;
        /**
         * 已退款
         **/
        int REFUNDED = 5;
        /**
         * 充值失败
         **/
        int PAID_FAIL = 9;

        /**
         * 挂账异常
         **/
        int PAID_ERROR = 11;
        /**
         * 重复支付
         **/
        int REPEAT_PAID = 10;
    }

    /**
     * Order status codes are 4, 5, 6, 8, 10 and 11. ORDER_RETURNED (5) shares its number with
     * PRTPayStatus.REFUNDED (5), even though the two belong to different sets.
     */
    @IntDef({PRTOrderStatus.ORDER_RETURNED, PRTOrderStatus.ORDER_INVALID, PRTOrderStatus.ORDER_REPEATED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PRTOrderStatus {
        /**
         * 已结账
         **/
        int ORDER_FINISH = 4;
        /**
         * 已返单
         **/
        int ORDER_RETURNED = 5;
        /**
         * 作废
         **/
        int ORDER_INVALID = 6;
        /**
         * 已取消
         **/
        int ORDER_CANCELLED = 8;
        /**
         * 重复售卖
         **/
        int ORDER_REPEATED = 10;

        /**
         * 已挂账
         */
        int ORDER_CREDIT = 11;
    }


}
