/*
 * Data for the closing settlement ticket: date range, closing and business amounts, and numbered
 * sections that run from overall bill info to takeout statistics. Each section is a list of the
 * small row types defined below. Eleven show flags are each named after one section list. The
 * prepay and takeout sections carry their own show flags, and the charge-off, other income,
 * member, count card and expense lists have no flag at all.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PRTClosingBean implements Serializable {

    public String startDate;
    public String endDate;
    /**
     * closeBillAmount is a BigDecimal, but bizAmount is text and must be parsed before any
     * arithmetic.
     */
    public BigDecimal closeBillAmount;
    public String bizAmount;
    public List<OrderInnerSaleDetail> orderSaleList;
    public List<DetailsKeyValue> totalBillList;// 0 总体账单信息
    public List<DetailsKeyValue> actualDetailList;// 1 收款信息
    public List<KeyValue> chargeOffsList;// 2 冲减信息
    public List<DetailsKeyValue> hangBillList;// 3 挂单
    public List<Item> businessInfoList;// 4 营业情况
    public List<TradeAVGCount> checkTradeList;// 5 台位查台
    public List<KeyValue> otherIncomeList;// 6 其他收入
    public List<KeyValue> memberAmountList;// 7 会员信息
    public List<KeyValue> numCardAmountList;// 8 次卡统计
    public List<KeyValue> expendAccountList;// 9 费用账目
    public List<Item> thirdBillDetailList;// 10 第三方账单
    public List<BillDishTypeInfo> dishTypeList;// 11 菜品汇总统计概况
    public List<BillDishTypeInfo> dishBigTypeList;// 12 大类菜品统计
    public List<TradeTypeCount> tradeTypeList; // 13 交易统计概况
    public List<PrivilegeItem> privilegeGroups; // 14 优惠统计概况
    public List<PrivilegeItem> privilegeThirdGroups; // 15 第三方支付的优惠统计概况
    public PrePayBean prePayBean; //16 预售卖卡统计
    public ThirdPartTotalInfoBean thirdPartTotalInfoBean; //17 外卖统计
    /**
     * Privilege totals for the business info section; privilegeThirdAmountTotal covers the
     * third-party privilege groups.
     */
    public BigDecimal privilegeAmountTotal;//营业情况的优惠总额
    public BigDecimal privilegeThirdAmountTotal;// 营业情况的第三方优惠总额
    public String creatorName;

    /* 开关字段 */
    public boolean showTotalBillList;
    /**
     * Like all the show flags, these are primitive booleans that stay false until set.
     */
    public boolean showActualDetailList;
    public boolean showHangBillList;
    public boolean showBusinessInfoList;
    public boolean showCheckTradeList;
    public boolean showThirdBillDetailList;
    public boolean showDishTypeList;
    public boolean showDishBigTypeList;
    public boolean showTradeTypeList;
    public boolean showPrivilegeGroups;
    public boolean showThirdPrivilegeGroups;


    /**
     * Row of orderSaleList, holding a plain key/value list, a currency-symbol key/value list and
     * one summary pair.
     */
    public static class OrderInnerSaleDetail {
        public List<DetailsKeyValue> keyValues;
        public List<DetailsKeyValue> currencySymbolKeyValuess;
        public KeyValue keyValue;
    }

    public static class TradeTypeCount implements Serializable {
        public String typeName;
        /**
         * tradeAmount starts at 0.0 while tradeCount stays null, so an unfilled type has a zero
         * amount but no count.
         */
        public Double tradeAmount = 0.0;
        public Integer tradeCount;
    }

    /**
     * One privilege type with its named amounts; DetailsKeyValue can nest these lists as well.
     */
    public static class PrivilegeItem implements Serializable {
        public String privilegeTypeName;
        public List<PrivilegeItemDetails> privilegeItems;
    }

    public static class PrivilegeItemDetails implements Serializable {
        public String privilegeName;
        public BigDecimal privilegeAmount;
    }

    /**
     * Row of checkTradeList; the amount is text with a unit label.
     */
    public static class TradeAVGCount implements Serializable {
        public String name;
        public String tradeAmount;
        public String unitDisplayName;
    }

    /**
     * Used by the charge-off, other income, member, count card and expense lists; payAmount is
     * text, so any sum must parse it first.
     */
    public static class KeyValue implements Serializable {
        public String payName;
        public String payAmount; // 应该为 BigDecimal
    }

    /**
     * A named value with a unit and count that can nest privilege groups, so one row can carry its
     * own breakdown.
     */
    public static class DetailsKeyValue implements Serializable {
        public String name;
        public String value;
        public String unit;
        public BigDecimal count;
        public List<PrivilegeItem> privilegeGroups;
    }

    /**
     * Row shared by the dish type and big-type lists; quantity and actualAmount are both text.
     */
    public static class BillDishTypeInfo implements Serializable {
        public String typeName;
        public String quantity;// 销售量
        public String actualAmount;
    }

    /**
     * isShowThirdPartPlatform is this section's own switch, as isShowPrePayBean is for PrePayBean;
     * no top-level show field covers either section.
     */
    public static class ThirdPartTotalInfoBean implements Serializable {
        public boolean isShowThirdPartPlatform;
        public List<ThirdPartyTakeoutPlatformInfo> thirdPartyTakeoutPlatformInfoList;
        public List<ThirdPartyTakeoutPlatformInfo> customerPayInfoList;
        public BigDecimal totalAmount; // 外卖合计
        public BigDecimal payTotalAmount; // 平台收款合计
    }

    /**
     * Platform name and amount, used by both the platform list and the customer pay list.
     */
    public static class ThirdPartyTakeoutPlatformInfo implements Serializable {
        public String platformName;
        public BigDecimal amount;
    }

    public static class PrePayBean implements Serializable {
        public boolean isShowPrePayBean;
        public List<PrePayDetailBean> prePayDetailBeanList;
        public BigDecimal totalAmount;
    }

    public static class PrePayDetailBean implements Serializable {
        public String prePayName;
        public BigDecimal amount;
    }

    /**
     * Row of businessInfoList and thirdBillDetailList; value is text, and isTotal defaults to
     * false.
     */
    public static class Item implements Serializable {
        public String value;
        public String name;
        public boolean isTotal;// 是否是汇总--> 加粗、标红、下划线 等
    }
}
