/*
 * Holds the data for one front-desk cash ticket: order totals, payment details, refund and cancel
 * lists, discount counts, tax fields and links. Setters and public fields are filled first, and
 * the getters turn that data into printable text. Most getters read from one of three nested
 * beans, totalInfo, originalTotalInfo or paymentInfoBean. When that bean is null they return a
 * fixed fallback ("0", "0.00", "" or null), and the fallback differs from getter to getter. Int
 * getters return 1 or 0 to report whether a section has data. The label and tax getters also read
 * the currency symbol and tax mode from the PrintConfigManager singleton each time they are
 * called.
 */
package com.jalsatra.print.custom.data.foreground.dinnercash;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean;
import com.jalsatra.print.custom.data.foreground.ForegroundTicketBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTDiscountCountBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTExciseTaxBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTPayTimesCardItemBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTPaymentBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTPaymentInfoBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeTypeBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTTotalInfoBean;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.PRTUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 前台小票数据冰
 */
public class PRTDinnerCashTicketBean extends ForegroundTicketBean {
    //税号
    public String GSTNo;
    /**
     * Surcharge discount entries, written by setAdditions and read by getAdditions with no copy
     * either way.
     */
    protected List<PRTPrivilegeBean> additions;
    /**
     * Cancelled dishes; both null and an empty list make getGoodSourceDiscardSizeText return 0.
     */
    protected List<PRTMiddleCategoryBean> cancleCatagories;
    public String deliveryType;
    /**
     * Source of the discount counts; when it is null, getTotalJoinDiscountText,
     * getJoinDiscountCountText and getUnJoinDiscountCountText each return "0".
     */
    public PRTDiscountCountBean discountCountBean;
    public String evaluateCodeUrl;
    public List<PRTExciseTaxBean> exciseTaxBeans;//消费税
    //发票url
    public String invoiceOpenUrl;
    public boolean isIncludeConsumeTax;//包含消费税
    /**
     * When false, getAsteriskExplainText returns "" instead of the dish mark explanation string.
     */
    public boolean isShowDishMarkExplain; //是否需要打印菜品标记说明
    public String koubeiAppointment;//口碑订单预定时间
    /**
     * Private, unlike the other lists, so it is reached only through its getter and setter; it
     * also drives getModifyBeforeCategorySizeText.
     */
    private List<PRTMiddleCategoryBean> modifyBeforeCategories;
    public String orderSourceDevice;
    /**
     * Totals of the original order; the getOriginal* and getOld* methods read it, each with its
     * own fallback when it is null.
     */
    public PRTTotalInfoBean originalTotalInfo;
    /**
     * Times card consumption rows; getTimesCardBalanceText prints its heading only when
     * PRTUtil.isEmpty reports this list non-empty.
     */
    public ArrayList<PRTPayTimesCardItemBean> payTimesCardItemBeanList;
    /**
     * Payment details behind most payment getters; when null, those getters return "0", "0.00", ""
     * or null depending on the method.
     */
    public PRTPaymentInfoBean paymentInfoBean;
    public List<PRTPrivilegeTypeBean> privilegeList;
    public String qrCodePointUrl;
    protected List<PRTMiddleCategoryBean> refundCatagories;
    protected PRTPaymentInfoBean refundPaymentInfoBean;
    //退菜原因
    public String refundReasonRel;
    public String refundSerialNumber;//退单流水号
    /**
     * Read through getSingleDiscountAmount, which maps null to zero.
     */
    protected BigDecimal singleDiscountAmount;
    /**
     * A null value or the string "0" both mean no tax number to getTaxNumberText.
     */
    public String taxNum;
    //账单信息
    public PRTTotalInfoBean totalInfo;
    /**
     * getIsOldOrderText returns 1 only when this equals 4.
     */
    public int tradeType;
    //是否个人小票
    public boolean isOwnBill = false;

    @Override
    public String getTicketNameText() {
        // Returns the inherited ticketName field as is, with no formatting.
        return ticketName;
    }

    public String getAppointmentTimeText() {
        return koubeiAppointment;
    }

    public String getTotalJoinDiscountText() {
        // Without the bean there is nothing to add, so the text "0" is printed directly.
        if (null == discountCountBean)
            return "0";
        // Adds the joined and non-joined counts with PRTUtil.add, then formats the sum; for
        // example, 2 joined and 3 non-joined give the formatted value of 5.
        return PRTUtil.formatAmount(PRTUtil.add(discountCountBean.joinDiscountCount, discountCountBean.unJoinDiscountCount));

    }

    /**
     * 设备 +来源 显示规范为：来源-设备，例如：美团-手机。
     */
    public String getOrderSourceDeviceText() {

        // TextUtils.isEmpty treats null and "" the same. Example: deliveryType "A" with
        // orderSourceDevice "B" gives "A-B", and deliveryType "A" alone gives "A".
        if (!TextUtils.isEmpty(deliveryType) && !TextUtils.isEmpty(orderSourceDevice)) {
            return deliveryType + "-" + orderSourceDevice;
        } else if (!TextUtils.isEmpty(deliveryType)) {
            return deliveryType;
        } else if (!TextUtils.isEmpty(orderSourceDevice)) {
            return orderSourceDevice;
        }
        // Returns null, not "", when neither part is present.
        return null;

    }

    /**
     * 参与优惠 次数
     */
    public String getJoinDiscountCountText() {
        if (null == discountCountBean)
            return "0";
        return discountCountBean.getJoinDiscountCountText();
    }

    /**
     * 未参与优惠 次数
     */
    public String getUnJoinDiscountCountText() {
        if (null == discountCountBean)
            return "0";
        return discountCountBean.getUnJoinDiscountCountText();
    }

    /**
     * category - 消费税数据列表
     */
    public List<PRTExciseTaxBean> getConsumptionTaxs() {
        // Returns the field itself, so a caller that changes the list also changes this bean's
        // data.
        return exciseTaxBeans;
    }

    public List<PRTMiddleCategoryBean> getModifyBeforeCategories() {
        return modifyBeforeCategories;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setModifyBeforeCategories(List<PRTMiddleCategoryBean> modifyBeforeCategories) {
        this.modifyBeforeCategories = modifyBeforeCategories;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    /**
     * 原单的合计数据 （原单）
     */
    public void setOriginalTotalInfo(PRTTotalInfoBean originalTotalInfo) {
        this.originalTotalInfo = originalTotalInfo;
    }

    /**
     * 取消订单菜品列表
     */
    public void setCancleCatagories(List<PRTMiddleCategoryBean> cancleCatagories) {
        this.cancleCatagories = cancleCatagories;
    }

    /**
     * 优惠方案数据列表
     */
    public void setPrivilegeList(List<PRTPrivilegeTypeBean> privilegeList) {
        this.privilegeList = privilegeList;
    }

    /**
     * 附加费优惠数据列表
     */
    public void setAdditions(List<PRTPrivilegeBean> additions) {
        this.additions = additions;
    }

    /**
     * 合计信息
     */
    public void setTotalInfo(PRTTotalInfoBean totalInfo) {
        this.totalInfo = totalInfo;
    }

    /**
     * 支付方式信息
     */
    public void setPaymentInfoBean(PRTPaymentInfoBean paymentInfoBean) {
        this.paymentInfoBean = paymentInfoBean;
    }

    /**
     * 退单支付信息
     */
    public void setRefundPaymentInfoBean(PRTPaymentInfoBean refundPaymentInfoBean) {
        this.refundPaymentInfoBean = refundPaymentInfoBean;
    }

    /**
     * 退菜原因
     */
    public void setRefundReasonRelList(String refundReasonRel) {
        // Writes the same field as setRefundReasonRel, so whichever setter runs last sets the
        // reason.
        this.refundReasonRel = refundReasonRel;
    }

    /**
     * 退菜单
     */
    public void setRefundCatagories(List<PRTMiddleCategoryBean> refundCatagories) {
        this.refundCatagories = refundCatagories;
    }

    /**
     * 退单流水号
     */
    public void setRefundSerialNumber(String refundSerialNumber) {
        this.refundSerialNumber = refundSerialNumber;
    }

    /**
     * 备注
     */
    public void setMemo(String memo) {
        // memo is inherited from ForegroundTicketBean.
        this.memo = memo;
    }

    /**
     * 退菜原因
     */
    public void setRefundReasonRel(String refundReasonRel) {
        this.refundReasonRel = refundReasonRel;
    }

    /**
     * 单品优惠
     */
    public BigDecimal getSingleDiscountAmount() {
        // Null is mapped to BigDecimal.ZERO, so callers can do arithmetic on the result without a
        // null check.
        return null == singleDiscountAmount ? BigDecimal.ZERO : singleDiscountAmount;
    }

    /**
     * 单品优惠
     */
    public void setSingleDiscountAmount(BigDecimal singleDiscountAmount) {
        this.singleDiscountAmount = singleDiscountAmount;
    }

    public String getRefundSerialNumberText() {
        // The serial number is inserted into a localized template; the template is used even when
        // no serial number was set.
        return PRTUtil.getInternationalizationText(R.string.print_refund_serial_num, refundSerialNumber);
    }

    /**
     * category - 优惠方案数据列表
     */
    public List<PRTPrivilegeTypeBean> getPrivileges() {
        return privilegeList;
    }

    /**
     * category - 附加费优惠数据列表
     */
    public List<PRTPrivilegeBean> getAdditions() {
        return additions;
    }

    /**
     * 商品总金额【应收】
     */
    public String getDishAmountText() {
        // Falls back to "" here and in getAmountText, while the privilege, addition and rounding
        // getters below fall back to "0".
        if (null == totalInfo)
            return "";
        return totalInfo.getDishOriginalAmountText();
    }

    /**
     * 商品总优惠
     */
    public String getPrivilegeAmountText() {
        if (null == totalInfo)
            return "0";
        return totalInfo.getPrivilegeAmountText();
    }

    /**
     * 附加费
     */
    public String getAdditionAmountText() {
        if (null == totalInfo)
            return "0";
        return totalInfo.getAdditionAmountText();

    }

    /**
     * 取舍
     */
    public String getRoundAmountText() {
        if (null == totalInfo)
            return "0";
        return totalInfo.getRoundingAmountText();
    }

    /**
     * 商品总金额【实收】（IN）
     */
    public String getAmountText() {
        if (null == totalInfo)
            return "";
        return totalInfo.getAmountText();
    }

    /**
     * 去零
     */
    public String getQuiteZeroText() {
        if (null == paymentInfoBean)
            return "0";
        return paymentInfoBean.getQuiteZeroText();
    }

    /**
     * 外卖费及积分抵现(外卖费 + 积分抵现)
     */
    public String getExtraAmountText() {
        if (null == paymentInfoBean)
            return "0";
        return paymentInfoBean.getExtraAmountText();
    }

    /**
     * 实收合计
     */
    public String getTotalActualAmountText() {
        // This getter and getPayTotalAmountText fall back to "0.00"; the other payment getters use
        // "0" or "".
        if (null == paymentInfoBean)
            return "0.00";
        return paymentInfoBean.getRealPayAmountText();
    }

    /**
     * 支付总金额
     */
    public String getPayTotalAmountText() {
        if (paymentInfoBean == null)
            return "0.00";
        else
            return paymentInfoBean.getAmountText();
    }

    /**
     * 找零
     */
    public String getChangeText() {
        if (null == paymentInfoBean)
            return "0";
        else
            return paymentInfoBean.getChangeAmountText();
    }

    /**
     * 快速支付优惠
     */
    public String getQuickPassDiscountText() {
        if (null == paymentInfoBean)
            return "0";
        else
            return paymentInfoBean.getQuickPassDiscountText();
    }

    /**
     * 实收现金
     */
    public String getRealCashAmountText() {
        if (null == paymentInfoBean)
            return "0";
        else
            return paymentInfoBean.getRealCashAmountText();
    }

    /**
     * category - 仅会员支付时有值  前会员卡余额
     */
    public String getStoreCardBeforeText() {
        // Both card balance getters return "" without payment info; getMemberPayText separately
        // checks whether the balances exist.
        if (null == paymentInfoBean)
            return "";
        else
            return paymentInfoBean.getStoreCardBeforeText();
    }

    /**
     * category - 仅会员支付时有值  后会员卡余额
     */
    public String getStoreCardRemainText() {
        if (null == paymentInfoBean)
            return "";
        else
            return paymentInfoBean.getStoreCardRemainText();
    }

    /**
     * 取消订单菜品列表 list
     */
    public List<PRTMiddleCategoryBean> getCancleCatagories() {
        return cancleCatagories;
    }

    /**
     * 退菜订单所有菜品列表 list
     */
    public List<PRTMiddleCategoryBean> getRefundCatagories() {
        return refundCatagories;
    }

    /**
     * 退菜原因
     */
    public String getRefunReasonText() {
        return PRTUtil.getInternationalizationText(R.string.print_refund_dish_reason, refundReasonRel);
    }

    /**
     * 支付方式信息 list
     */
    public List<PRTPaymentBean> getPaymentBeanList() {
        // Returns null, not an empty list, when there is no payment info.
        if (null == paymentInfoBean)
            return null;
        return paymentInfoBean.getPaymentList();
    }

    /**
     * Raw List; returns null when either the payment info or its MacaoPass part is missing.
     */
    public List getMacaoPass() {
        if (paymentInfoBean != null && paymentInfoBean.getMacaoPassPay() != null)
            return paymentInfoBean.getMacaoPassPay().getMacaoPayContent();
        return null;
    }

    public List getPaymentPoint() {
        // Same null handling as getMacaoPass, applied to the SRDD part of the payment info.
        if (paymentInfoBean != null && paymentInfoBean.getSRDDPay() != null)
            return paymentInfoBean.getSRDDPay().getSRDDContent();
        return null;
    }

    public void setOwnBill(boolean isOwnBill) {
        this.isOwnBill = isOwnBill;
    }

    /**
     * Original-order dish amount falls back to "0", while getOriginalAmountText falls back to "".
     */
    public String getOriginalDishAmountText() {
        if (null == originalTotalInfo)
            return "0";
        return originalTotalInfo.getDishOriginalAmountText();
    }

    /**
     * 原单 商品总优惠
     */
    public String getOriginalPrivilegeAmountText() {

        if (null == originalTotalInfo)
            return "0";
        return originalTotalInfo.getPrivilegeAmountText();

    }

    /**
     * 原单 附加费
     */
    public String getOriginalAdditionAmountText() {

        if (null == originalTotalInfo)
            return "0";
        return originalTotalInfo.getAdditionAmountText();

    }

    /**
     * 原单 取舍
     */
    public String getOriginalRoundingAmountText() {

        if (null == originalTotalInfo)
            return "0";
        return originalTotalInfo.getRoundingAmountText();
    }

    /**
     * 原单 商品总金额
     */
    public String getOriginalAmountText() {

        if (null == originalTotalInfo)
            return "";
        return originalTotalInfo.getAmountText();
    }

    /**
     * 预付款
     */
    public String getPrePayCostText() {
        // Returns "0" when totalInfo is absent; otherwise it returns whatever totalInfo reports,
        // including "0".
        if (null == totalInfo)
            return "0";
        if ("0".equals(totalInfo.getPrePayCostText()))
            return "0";
        return totalInfo.getPrePayCostText();

    }

    /**
     * 是否为个人小票(是-1,否-0)
     */
    public int getIsOwnBillText() {
        // Returned as an int, 1 for an own bill, rather than as a boolean.
        return isOwnBill ? 1 : 0;
    }

    /**
     * 是否不是个人小票(是-1,否-0)
     */
    public int getIsNotOwnBillText() {
        // Always the opposite of getIsOwnBillText, for the same isOwnBill value.
        return isOwnBill ? 0 : 1;
    }

    /**
     * 是否为旧订单(是-1,否-0)
     */
    public int getIsOldOrderText() {
        // Any tradeType other than 4 gives 0.
        return tradeType == 4 ? 1 : 0;
    }

    /**
     * 取消订单菜品列表 有-1,无-0
     */
    public int getGoodSourceDiscardSizeText() {
        // Returns 1 only for a non-null list with at least one entry; for example, one cancelled
        // category gives 1.
        return (null != cancleCatagories && cancleCatagories.size() > 0) ? 1 : 0;
    }

    /**
     * 退菜时菜品列表 有-1，无-0
     */
    public int getReverseaccountGoodSourceSizeText() {
        // Same rule as the cancel flag, applied to refundCatagories.
        return (null != refundCatagories && refundCatagories.size() > 0) ? 1 : 0;
    }

    /**
     * 修改数量菜品列表 有-1，无-0
     */
    public int getModifyBeforeCategorySizeText() {
        return (null != modifyBeforeCategories && modifyBeforeCategories.size() > 0) ? 1 : 0;
    }

    /**
     * 退菜原因   是否存在字段
     */
    public int getReverseaccountReasonLengthText() {
        // TextUtils.isEmpty returns true for both null and "", so either one gives 0.
        return (null != refundReasonRel && !TextUtils.isEmpty(refundReasonRel)) ? 1 : 0;
    }

    /**
     * 是否为会员支付，有会员卡消费明细
     */
    public int getMemberPayText() {
        // Returns 1 only when the payment info and both card balances, before and remaining, are
        // non-null; one missing balance gives 0.
        return (null != paymentInfoBean && null != paymentInfoBean.getStoreCardRemain() && null != paymentInfoBean.getStoreCardBefore()) ? 1 : 0;
    }

    /**
     * 是否为个人小票
     */
    public boolean isOwnBill() {
        return isOwnBill;
    }

    /**
     * 押金
     */
    public String getPrimitiveDepositText() {
        // A fixed localized label that does not depend on the ticket data; the amount comes from
        // getOriginalDepositText.
        return PRTUtil.getString(R.string.print_original_deposit);
    }

    /**
     * 已退押金
     */
    public String getDepositRefundText() {
        return PRTUtil.getString(R.string.print_has_refunded_deposit);
    }

    /**
     * 押金金额
     */
    public String getOriginalDepositText() {
        // Deposit amounts of the current order; the getOld* pair below reads the same values from
        // originalTotalInfo.
        if (null == totalInfo)
            return "0";
        return totalInfo.getOriginalDepositText();
    }

    /**
     * 已退押金金额
     */
    public String getRefundDepositText() {
        if (null == totalInfo)
            return "0";
        return totalInfo.getRefundDepositText();
    }

    /**
     * 原单 押金金额
     */
    public String getOldOriginalDepositText() {
        if (null == originalTotalInfo)
            return "0";
        return originalTotalInfo.getOriginalDepositText();
    }

    /**
     * 原单 退押金金额
     */
    public String getOldRefundDepositText() {
        if (null == originalTotalInfo)
            return "0";
        return originalTotalInfo.getRefundDepositText();
    }

    /**
     * 税号
     */
    public String getTaxNumberText() {
        // A null or "0" tax number prints nothing. Otherwise GSTNo picks the template: an empty
        // GSTNo uses print_bill_no_text and a non-empty one uses print_invoice_text, both filled
        // with taxNum. For example, taxNum "123" with no GSTNo gives the bill-no template filled
        // with "123".
        if (taxNum == null || "0".equals(taxNum))
            return "";
        return TextUtils.isEmpty(GSTNo) ? PRTUtil.getInternationalizationText(R.string.print_bill_no_text, taxNum) : PRTUtil.getInternationalizationText(R.string.print_invoice_text, taxNum);
    }

    /**
     * gst注册号
     */
    public String getTaxGSTRegNoText() {
        // Returns null, not "", when GSTNo is null or "0".
        if (GSTNo == null || "0".equals(GSTNo))
            return null;
        else
            return PRTUtil.getInternationalizationText(R.string.print_tax_num, GSTNo);
    }

    /**
     * 预付卡
     */
    public String getPrePayNameText() {
        // Pre-paid card name, or "" when there are no totals.
        return null == totalInfo ? "" : totalInfo.getPrePayNameText();
    }

    /**
     * 电子发票
     */
    public String getElectronicInvoiceText() {

        return invoiceOpenUrl;
    }

    /**
     * 扫码关注公众号
     */
    public String getScanLinkPublicAccountSurpriseText() {

        return PRTUtil.getString(R.string.print_scanLinkPublicAccountSurprise_text);
    }


    /**
     * 京东送货上门
     */
    public String getJdDeliveryPickUpScanText() {
        return PRTUtil.getString(R.string.print_jdDeliveryPickUpScan_text);
    }

    /**
     * 开柜码
     */
    public String getScanOpenCabinetText() {
        return PRTUtil.getString(R.string.print_scanOpenCabinet_text);

    }

    public String getSurchargeStatisticsText() {

        return PRTUtil.getString(R.string.print_surcharge_statistics_text);
    }


    /**
     * 渠道码
     */
    public String getChannelCodeText() {
        return qrCodePointUrl;

    }

    /**
     * 计次卡消费明细
     */
    public String getTimesCardBalanceText() {
        // The heading is printed only when there are times card rows to list under it.
        if (PRTUtil.isEmpty(payTimesCardItemBeanList)) {
            return "";
        } else
            return PRTUtil.getString(R.string.pay_times_card_balance);
    }


    /**
     * category 计次卡消费明细
     */
    public List getTimesCardNameSource() {
        // Returns the raw list reference, which may be null.
        return payTimesCardItemBeanList;
    }

    /**
     * 消费税
     */
    public String getExciseAmountTotalText() {
        // Both excise getters return "" when there are no totals.
        return totalInfo == null ? "" : totalInfo.getExciseAmountTotalText();
    }

    public String getExciseAmountTotalAmountText() {
        return totalInfo == null ? "" : totalInfo.getExciseAmountTotalAmountText();
    }

    public String getAsteriskExplainText() {
        // A fixed explanation string, shown only when the flag is set.
        return isShowDishMarkExplain ? PRTUtil.getString(R.string.print_dish_mark_explain) : "";
    }

    @Override
    public String getActuallyPayAmountText() {

        // Uses getShopInfo() directly with no null check, so shop info must be loaded in
        // PrintConfigManager before this runs.
        String charSign = PrintConfigManager.getInstance().getShopInfo().currencySymbol;
        String formatCurrencySymbol = PRTUtil.formatCurrencySymbol(charSign);
        String textAmount;
        // The currency suffix is added only when the formatted symbol is non-empty; the raw symbol
        // alone does not decide this.
        if (TextUtils.isEmpty(formatCurrencySymbol))
            textAmount = super.getActuallyPayAmountText();
        else
            textAmount = super.getActuallyPayAmountText() + "(" + formatCurrencySymbol + ")";
        // In tax-inclusive mode a second bracket is appended. Example: parent label L and symbol S
        // give L(S), followed by the bracketed print_include text.
        if (PrintConfigManager.getInstance().getShopInfo().taxMode.isInclude())
            return textAmount + "(" + PRTUtil.getString(R.string.print_include) + ")";
        else
            return textAmount;
    }

    public String getCustomerActuallyPayAmountText() {
        // Tests the raw symbol for emptiness, not the formatted one as getActuallyPayAmountText
        // does.
        String charSign = PrintConfigManager.getInstance().getShopInfo().currencySymbol;
        if (TextUtils.isEmpty(charSign))
            return PRTUtil.getString(R.string.print_customer_real_pay_amount);
        else
            return PRTUtil.getString(R.string.print_customer_real_pay_amount) + "(" + PRTUtil.formatCurrencySymbol(charSign) + ")";
    }


    /**
     * 含税模式下第一项消费税的税率及名称
     */
    public String getTaxIncludedNameText() {
        // Produces text only in tax-inclusive mode with at least one excise entry, and only the
        // first entry is used.
        if (PrintConfigManager.getInstance().getShopInfo().taxMode.isInclude()) {
            if (null != exciseTaxBeans && exciseTaxBeans.size() >= 1) {
                PRTExciseTaxBean bean = exciseTaxBeans.get(0);
                String taxRate = bean.getExciseTaxRate();
                // Parses the rate as a double, multiplies by 100 and truncates with intValue. For
                // example, "0.06" gives 6, shown as "6%" followed by the tax name, and "0.125"
                // gives 12. A null or non-numeric rate throws an exception here.
                int taxRateValue = BigDecimal.valueOf(Double.parseDouble(taxRate)).multiply(BigDecimal.valueOf(100)).intValue();

                return taxRateValue + "%" + bean.getExciseTaxName();
            }
        }
        return null;
    }

    public String getTaxIncludedAmountText() {
        if (PrintConfigManager.getInstance().getShopInfo().taxMode.isInclude()) {
            if (null != exciseTaxBeans && exciseTaxBeans.size() >= 1) {
                // Returns the first entry's amount string unformatted, under the same mode and
                // size checks as getTaxIncludedNameText.
                return exciseTaxBeans.get(0).getExciseTaxAmount();
            }
        }
        return null;
    }

    /**
     * 客户实付
     */
    public String getCustomerGoodTotalAmountActualText() {
        // Formats the customer real pay amount only when both it and the payment info exist;
        // otherwise returns "".
        if (null != paymentInfoBean && null != paymentInfoBean.getCustomerRealPayAmount()) {
            return PRTUtil.formatAmount(paymentInfoBean.getCustomerRealPayAmount());
        } else {
            return "";
        }
    }


    /**
     * AA 分摊数
     */
    public String getPayAmountForAaText() {
        // The AA split count fills a localized template; a missing count gives "" instead of the
        // template.
        if (null == totalInfo || totalInfo.getAaSplitPayCount() == null)
            return "";
        return PRTUtil.getString(R.string.print_pay_amount_for_aa, totalInfo.getAaSplitPayCount());
    }

    public String getGoodTotalAmountPayForAaText() {
        if (null == totalInfo || totalInfo.getAaSplitShouldPay() == null)
            return "";
        // Formats the per-person AA share, or returns "" when totals or the share are missing.
        return PRTUtil.formatAmount(totalInfo.getAaSplitShouldPay());
    }

    /**
     * 扫码评价跳转链接
     * 评价码
     */
    public String getEvaluateCodeText() {
        // Returns the evaluation link unchanged, possibly null.
        return evaluateCodeUrl;
    }
}
