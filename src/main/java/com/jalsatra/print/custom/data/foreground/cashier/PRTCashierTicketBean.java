/*
 * Holds the data for one cashier receipt and turns it into the strings and 0/1 flags that a print
 * template reads through its getters. Many getters delegate to three nested holders:
 * paymentInfoBean for payment amounts, totalInfo for the current order's totals, and
 * originalTotalInfo for the order before reverse checkout. When the holder is null they fall back
 * to "0", "0.00", "" or null. Labels come from PRTUtil string resources, and the tax getters also
 * read the shop tax mode from the PrintConfigManager singleton. The only getter that writes state
 * is getReceiverNameText, which stores "" into a null receiverSex.
 */
package com.jalsatra.print.custom.data.foreground.cashier;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean;
import com.jalsatra.print.custom.data.foreground.ForegroundTicketBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTDiscountCountBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTExciseTaxBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTPaymentBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTPaymentDiscountBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTPaymentInfoBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeTypeBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTTotalInfoBean;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.PRTUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * The fields memberName, tableNumber and tradeOrderNumber that are read below are not declared
 * here; they come from ForegroundTicketBean.
 */
public class PRTCashierTicketBean extends ForegroundTicketBean {

    public String taxNum;     // 税号
    /**
     * Only the first element feeds the tax-included name and amount. A non-empty list also
     * switches getTaxNumberText from the bill-number label to the invoice label.
     */
    protected List<PRTExciseTaxBean> exciseTaxBeans;     //  特殊税信息（包含消费税和其他需要展示在小票的特殊税种）
    public String barcodeFoodReady;   // 出餐号
    public String sFCodeValue;
    public String qrCodePointUrl;   // 渠道码
    public String tableOrNumberPlateName;// 桌位或牌号
    public String deliveryAddress;    //配送地址
    public String receiverName; // 收件人  姓名
    public String receiverSex; // 收件人 性别
    public String receiverVirtualPhone;  //外卖虚拟电话
    public String deliveryTime;    //期望送达时间
    protected List<PRTPrivilegeBean> additions; //优惠  附加费信息
    public PRTTotalInfoBean totalInfo; //总计信息
    public String deliveryType;//外卖类型
    public String orderSourceDevice;  //设备型号
    public PRTPaymentInfoBean paymentInfoBean;  //  支付信息
    public List<PRTMiddleCategoryBean> refundCatagories; //  商品来源-反结账
    public List<PRTMiddleCategoryBean> cancelCategories; //  商品来源-作废商品
    public String invoiceName;// 发票抬头
    public String invoiceOpenUrl;// 发票查询地址
    /**
     * getIsNotOwnBillText compares this with the localised "not paid" resource text, so it must
     * hold that exact text, not a code.
     */
    public String orderPayStatus;
    public Integer tradeMarkType;
    public String refundOrderNumber;//源订单号码
    public Long expectTime;
    public String thirdPartyOrderNo; //订单号
    public String thirdPartySerialNumber; //流水号
    public String greeting; //祝福语
    public String evaluateCodeUrl; //评价码
    public String qrCodeContentValue; // 二维码内容
    public String thirdPartySource;
    public String receiverPhone; //收件人号码
    public String refundSerialNumber;
    public PRTDiscountCountBean discountCountBean; //特价金额
    public PRTTotalInfoBean originalTotalInfo;//原订单信息
    public String qrCodeContentLabel; //交易码标识

    public String shopIdenty;//店铺标识
    public String JDReceiveCode;//京东物流交易码
    public BigDecimal singlePrivilegeAmount;//单品优惠
    protected List<PRTPrivilegeTypeBean> privilegeList;//部分订单优惠
    public List<PRTPaymentDiscountBean> payDiscountList;//支付优惠
    public String refundReasonRel;//反结账原因
    /**
     * Only the value 4 is checked, in getIsOldOrderText.
     */
    public int tradeType;
    public int tradeStatus;
    /**
     * getEatTimesText prints this only when it is positive.
     */
    public int dinnerCount;
    public String GSTNo;//GST编号
    public Integer orderStatus;


    /**
     * Decimal text of the int, for example 3 becomes "3".
     */
    public String getTradeStatusText() {
        return tradeStatus + "";
    }

    public String getShopIdentyText() {
        return shopIdenty;
    }

    public String getJDReceiveCodeText() {
        return JDReceiveCode;
    }

    /**
     * Constant flag, the same for every ticket.
     */
    public int getIsOwnBillText() {
        return 0;  //默认
    }


    @Override
    public String getMemberNameText() {
        return memberName;
    }

    /**
     * A non-empty value gets the "#delivery" suffix, so "A1" becomes "A1#delivery". A null or ""
     * value is returned unchanged.
     */
    public String getQrCodeContentValueText() {
        if (!TextUtils.isEmpty(qrCodeContentValue)) {
            return qrCodeContentValue + "#delivery";
        }
        return qrCodeContentValue;
    }

    public String getQrCodeContentLabelText() {
        return qrCodeContentLabel;
    }

    public int getIsOldOrderText() {

        // Flag 1 only when tradeType is 4, otherwise 0.
        return 4 == tradeType ? 1 : 0;
    }

    @Deprecated
    public String getThirdPartyOrderNoText() {
        // Null and empty both normalise to "" so the template never receives null here.
        if (TextUtils.isEmpty(thirdPartyOrderNo)) {
            return "";
        }
        return thirdPartyOrderNo;
    }

    @Deprecated
    public String getThirdPartySerialNumberText() {
        // Unlike the order-number getter, an empty value is returned as it is, so null stays null.
        // Otherwise a "#" is prefixed, for example "12" becomes "#12".
        if (TextUtils.isEmpty(thirdPartySerialNumber)) {
            return thirdPartySerialNumber;
        }
        return "#" + thirdPartySerialNumber;
    }

    public String getTotalJoinDiscountText() {
        if (discountCountBean == null) {
            return "0";
        }
        // Adds the join and non-join counts through PRTUtil.add before a single format. For
        // example, 1.5 and 2 are summed to 3.5 and then formatted. Without a discount bean the
        // result is "0".
        return PRTUtil.formatAmount(PRTUtil.add(discountCountBean.joinDiscountCount, discountCountBean.unJoinDiscountCount));
    }

    public String getJoinDiscountCountText() {
        if (discountCountBean == null) {
            return "0";
        }
        return discountCountBean.getJoinDiscountCountText();
    }

    public String getUnJoinDiscountCountText() {
        if (discountCountBean == null) {
            return "0";
        }
        return discountCountBean.getUnJoinDiscountCountText();
    }

    public List<PRTMiddleCategoryBean> getRefundCatagories() {
        return refundCatagories;
    }


    public String getRefunReasonText() {
        if (TextUtils.isEmpty(refundReasonRel)) {
            return "";
        }
        return refundReasonRel;
    }

    public List<PRTPaymentDiscountBean> getPayDiscountList() {
        return payDiscountList;
    }

    public int getMemberPayText() {
        // Returns 1 only when the payment info and both stored-card balances (before and
        // remaining) are present, so the member-payment block prints both figures or none.
        if (paymentInfoBean == null || paymentInfoBean.getStoreCardRemain() == null || paymentInfoBean.getStoreCardBefore() == null) {
            return 0;
        }
        return 1;
    }

    public List<PRTPaymentBean> getPaymentBeanList() {
        // Null, not an empty list, when there is no payment info.
        if (paymentInfoBean == null) {
            return null;
        }
        return paymentInfoBean.getPaymentList();
    }

    public List getMacaoPass() {
        // Null when either the payment info or its Macao pass part is missing. Otherwise the raw
        // content list is returned.
        if (paymentInfoBean != null && paymentInfoBean.getMacaoPassPay() != null) {
            return paymentInfoBean.getMacaoPassPay().getMacaoPayContent();
        }
        return null;
    }

    public List getPaymentPoint() {
        // Same pattern for the SRDD payment part: null unless both levels exist.
        if (paymentInfoBean != null && paymentInfoBean.getSRDDPay() != null) {
            return paymentInfoBean.getSRDDPay().getSRDDContent();
        }
        return null;
    }

    public int getReverseaccountReasonLengthText() {
        // Flag 1 for a non-empty refund reason. TextUtils.isEmpty already covers null, so the
        // result depends only on emptiness.
        return (refundReasonRel != null && !TextUtils.isEmpty(refundReasonRel)) ? 1 : 0;
    }

    public int getIsNotOwnBillText() {
        // Literal equality with the localised text. A null or any other status, including a
        // different language's wording, yields 1.
        if (PRTUtil.getString(R.string.print_trade_not_pay).equals(orderPayStatus)) {
            return 0;
        } else {
            return 1;
        }
    }

    public int getReverseaccountGoodSourceSizeText() {
        // Flag 1 when at least one refund category is present, 0 when the list is null or empty.
        return refundCatagories != null && refundCatagories.size() > 0 ? 1 : 0;
    }

    public String getRefundOrderNumberText() {
        // The localised source-trade label is formatted with refundOrderNumber even when that
        // number is null.
        return PRTUtil.getInternationalizationText(R.string.print_reverseAccountSourceTradeNo, refundOrderNumber);
    }


    public String getThirdPartySourceText() {
        return thirdPartySource;
    }

    public String getQuiteZeroText() {
        // Defaults differ by getter: most amounts fall back to "0", the pay total to "0.00", and
        // stored-card and points texts to "".
        return paymentInfoBean == null ? "0" : paymentInfoBean.getQuiteZeroText();
    }

    public String getExtraAmountText() {
        return paymentInfoBean == null ? "0" : paymentInfoBean.getExtraAmountText();
    }

    public String getPayTotalAmountText() {
        return paymentInfoBean == null ? "0.00" : paymentInfoBean.getAmountText();
    }

    public String getChangeText() {
        return paymentInfoBean == null ? "0" : paymentInfoBean.getChangeAmountText();
    }

    public String getQuickPassDiscountText() {
        return paymentInfoBean == null ? "0" : paymentInfoBean.getQuickPassDiscountText();
    }

    public String getRealCashAmountText() {
        return paymentInfoBean == null ? "0" : paymentInfoBean.getRealCashAmountText();
    }

    public String getStoreCardBeforeText() {
        return paymentInfoBean == null ? "" : paymentInfoBean.getStoreCardBeforeText();
    }

    public String getStoreCardRemainText() {
        return paymentInfoBean == null ? "" : paymentInfoBean.getStoreCardRemainText();
    }

    public String getIntegralBalanceValueText() {
        return paymentInfoBean == null ? "" : paymentInfoBean.getIntegralBalanceValueText();
    }

    public String getIntegralBalanceNameText() {
        return paymentInfoBean == null ? "" : paymentInfoBean.getIntegralBalanceNameText();
    }

    public List<PRTExciseTaxBean> getConsumptionTaxs() {
        return exciseTaxBeans;
    }

    public String getSFCodeValueText() {
        return sFCodeValue;
    }

    public String getMealOutBarCodeText() {
        return barcodeFoodReady;
    }

    public String getEvaluateCodeText() {
        return evaluateCodeUrl;
    }

    public String getTableOrNumberPlateNameText() {
        return tableOrNumberPlateName;
    }


    public String getDeliveryAddressText() {
        return deliveryAddress;
    }

    public String getChannelCodeText() {
        return qrCodePointUrl;
    }

    public String getReceiverNameText() {
        // A null name gives null. A null sex is replaced by "" in the field itself, so "Li" with
        // no sex prints "Li " with a trailing space, and later reads of receiverSex see "".
        if (receiverName == null) {
            return null;
        }
        if (receiverSex == null) {
            receiverSex = "";
        }
        return receiverName + " " + receiverSex;
    }


    public String getReceiverPhoneText() {
        // The virtual phone wins whenever it is non-empty; the real receiverPhone is printed only
        // when no virtual number exists.
        if (TextUtils.isEmpty(receiverVirtualPhone)) {
            return receiverPhone;
        }
        return receiverVirtualPhone;
    }


    public String getReceiverVirtualPhoneText() {
        return receiverVirtualPhone;
    }

    public String getDeliveryTimeText() {
        return deliveryTime;
    }

    public String getInvoiceNameText() {
        return invoiceName;
    }

    public String getElectronicInvoiceText() {
        return invoiceOpenUrl;
    }


    public String getOrderPayStatusText() {
        return orderPayStatus;
    }

    public String getDeliveryTypeText() {
        return deliveryType;
    }


    public String getOrderSourceDeviceText() {
        // Joins the type and device with "-" when both are present, for example "Delivery" and
        // "POS" give "Delivery-POS". Either one alone is returned as is, and null is returned when
        // both are empty.
        if (!TextUtils.isEmpty(deliveryType) && !TextUtils.isEmpty(orderSourceDevice)) {
            return deliveryType + "-" + orderSourceDevice;
        } else if (!TextUtils.isEmpty(deliveryType)) {
            return deliveryType;
        } else if (!TextUtils.isEmpty(orderSourceDevice)) {
            return orderSourceDevice;
        }
        return null;
    }

    public String getRefundSerialNumberText() {
        return refundSerialNumber;
    }


    public List<PRTPrivilegeBean> getAdditions() {
        return additions;
    }

    public String getDishAmountText() {
        // The dish and grand-total texts default to "" without totals, while the privilege,
        // addition and rounding texts default to "0".
        if (totalInfo == null) {
            return "";
        }
        return totalInfo.getDishOriginalAmountText();
    }

    public String getPrivilegeAmountText() {
        if (totalInfo == null) {
            return "0";
        }
        return totalInfo.getPrivilegeAmountText();
    }

    public String getAdditionAmountText() {
        if (totalInfo == null) {
            return "0";
        }
        return totalInfo.getAdditionAmountText();
    }

    public String getRoundAmountText() {
        if (totalInfo == null) {
            return "0";
        }
        return totalInfo.getRoundingAmountText();
    }

    public String getAmountText() {
        if (totalInfo == null) {
            return "";
        }
        return totalInfo.getAmountText();
    }


    public String getTotalActualAmountText() {
        // The actual paid amount comes from the payment info's real-pay text, not from totalInfo,
        // and defaults to "0.00".
        if (paymentInfoBean == null) {
            return "0.00";
        }
        return paymentInfoBean.getRealPayAmountText();
    }

    public String getPrePayCostText() {
        // Without totals the prepay text is "0". With totals, both branches return totalInfo's own
        // prepay text.
        if (totalInfo == null) {
            return "0";
        }
        if ("0".equals(totalInfo.getPrePayCostText())) {
            return "0";
        } else {
            return totalInfo.getPrePayCostText();
        }
    }

    public int getGoodSourceDiscardSizeText() {
        // Flag 1 when at least one cancelled-goods category is present.
        return cancelCategories != null && cancelCategories.size() > 0 ? 1 : 0;
    }

    public String getOriginalDepositText() {
        if (totalInfo == null) {
            return "0";
        }
        return totalInfo.getOriginalDepositText();
    }

    /**
     * Both deposit labels are fixed localised strings; the amounts come from
     * getOriginalDepositText and getRefundDepositText.
     */
    public String getPrimitiveDepositText() {
        return PRTUtil.getString(R.string.print_original_deposit);
    }


    public String getDepositRefundText() {
        return PRTUtil.getString(R.string.print_has_refunded_deposit);
    }


    public String getRefundDepositText() {
        if (totalInfo == null) {
            return "0";
        }
        return totalInfo.getRefundDepositText();
    }

    public List<PRTPrivilegeTypeBean> getPrivileges() {
        return privilegeList;
    }


    //反结账
    public String getOldOriginalDepositText() {
        // The reverse-checkout getters mirror the current-total getters but read
        // originalTotalInfo, the totals of the source order.
        if (originalTotalInfo == null) {
            return "0";
        }
        return originalTotalInfo.getOriginalDepositText();
    }

    public String getOldRefundDepositText() {
        if (originalTotalInfo == null) {
            return "0";
        }
        return originalTotalInfo.getRefundDepositText();
    }

    public String getOriginalDishAmountText() {
        if (originalTotalInfo == null) {
            return "0";
        }
        return originalTotalInfo.getDishOriginalAmountText();
    }

    public String getOriginalPrivilegeAmountText() {
        if (originalTotalInfo == null) {
            return "0";
        }
        return originalTotalInfo.getPrivilegeAmountText();
    }

    public String getOriginalAdditionAmountText() {
        if (originalTotalInfo == null) {
            return "0";
        }
        return originalTotalInfo.getAdditionAmountText();
    }


    public String getOriginalRoundingAmountText() {
        if (originalTotalInfo == null) {
            return "0";
        }
        return originalTotalInfo.getRoundingAmountText();
    }


    public String getOriginalAmountText() {
        // As with getAmountText, a missing total gives "" rather than "0".
        if (originalTotalInfo == null) {
            return "";
        }
        return originalTotalInfo.getAmountText();
    }


    public String getTaxNumberText() {
        // The string "0" is treated as no tax number. The label depends on excise taxes: with any
        // excise tax present, the number is shown with the invoice label, otherwise with the
        // bill-number label.
        if (taxNum != null && !"0".equals(taxNum)) {
            if (PRTUtil.isNotEmpty(exciseTaxBeans)) {
                return PRTUtil.getInternationalizationText(R.string.print_invoice_text, taxNum);
            }
            return PRTUtil.getInternationalizationText(R.string.print_bill_no_text, taxNum);
        }

        // "0" is returned as a marker for no tax number, not null.
        return "0";

    }

    public String getTaxGSTRegNoText() {
        // Null, instead of "0", when no GST number is set or it equals "0".
        if (GSTNo != null && !"0".equals(GSTNo)) {
            return PRTUtil.getInternationalizationText(R.string.print_tax_num, GSTNo);
        }
        return null;
    }

    public String getPrePayNameText() {
        return null == totalInfo ? "" : totalInfo.getPrePayNameText();
    }


    public String getScanLinkPublicAccountSurpriseText() {
        return PRTUtil.getString(R.string.print_scanLinkPublicAccountSurprise_text);
    }

    public String getJdDeliveryPickUpScanText() {
        return PRTUtil.getString(R.string.print_jdDeliveryPickUpScan_text);
    }

    public String getScanOpenCabinetText() {
        return PRTUtil.getString(R.string.print_scanOpenCabinet_text);
    }

    public String getThirdClientAndSerialNumText() {
        // Prints the source, then "#", then the serial, for example source "X" and serial "88"
        // give "X#88". Only an empty serial suppresses the line.
        if (TextUtils.isEmpty(thirdPartySerialNumber)) {
            return "";
        }
        return thirdPartySource + "#" + thirdPartySerialNumber;
    }

    public String getThirdClientAndOrderNumText() {
        // Prints the source, the localised order-number label, "#" and the number, and only when
        // the order number is non-empty.
        if (TextUtils.isEmpty(thirdPartyOrderNo)) {
            return "";
        }
        return thirdPartySource + PRTUtil.getString(R.string.print_order_no_text) + "#" + thirdPartyOrderNo;
    }

    // 总共就餐几次 dinnerCount
    public String getEatTimesText() {
        // The label is followed directly by the count, for example 3 gives label + "3". A zero or
        // negative count gives "".
        if (dinnerCount > 0) {
            return PRTUtil.getString(R.string.print_dinner_count) + dinnerCount;
        }

        return "";
    }

    @Override
    public String getTableNumberText() {
        // Both parts are required. "Table" and "12" give "Table:12", and a missing part makes the
        // whole line null.
        if (TextUtils.isEmpty(tableOrNumberPlateName) || TextUtils.isEmpty(tableNumber)) {
            return null;
        } else {
            return tableOrNumberPlateName + ":" + tableNumber;
        }

    }

    public String getExciseAmountTotalText() {
        return null == totalInfo ? "" : totalInfo.getExciseAmountTotalText();
    }

    public String getExciseAmountTotalAmountText() {
        return null == totalInfo ? "" : totalInfo.getExciseAmountTotalAmountText();
    }

    public String getBlessingText() {
        return greeting;
    }

    public int getBlessingLengthText() {
        // Flag 1 when a greeting is present.
        return TextUtils.isEmpty(greeting) ? 0 : 1;
    }

    /**
     * This is only valid when the shop info is set, because it is read without a null check. A
     * non-empty formatted symbol of the payment info is appended in parentheses, and then the
     * tax-included marker. For example, a base of "10.00" with symbol "$" in inclusive mode prints
     * "10.00($)(" + include text + ")".
     */
    @Override
    public String getActuallyPayAmountText() {
        String text;
        // The symbol is tested after formatting, so a raw symbol that formats to empty adds no
        // parentheses. The currency suffix is appended before the tax-included marker.
        if (paymentInfoBean == null || TextUtils.isEmpty(PRTUtil.formatCurrencySymbol(paymentInfoBean.getCurrencySymbol()))) {
            text = super.getActuallyPayAmountText();
        } else {
            text = super.getActuallyPayAmountText() + "(" + PRTUtil.formatCurrencySymbol(paymentInfoBean.getCurrencySymbol()) + ")";
        }

        if (PrintConfigManager.getInstance().getShopInfo().taxMode.isInclude()) {
            text += "(" + PRTUtil.getString(R.string.print_include) + ")";
        }

        return text;
    }

    public String getTaxIncludedNameText() {
        // Only the first excise tax is shown, and only in tax-inclusive mode. Its rate text is
        // parsed as a double, multiplied by 100 and truncated by intValue, so "0.085" gives 8.5,
        // which becomes "8%" followed by the tax name. A non-numeric rate makes Double.parseDouble
        // throw NumberFormatException.
        if (PrintConfigManager.getInstance().getShopInfo().taxMode.isInclude() && exciseTaxBeans != null && exciseTaxBeans.size() >= 1) {
            PRTExciseTaxBean prtExciseTaxBean = exciseTaxBeans.get(0);
            return BigDecimal.valueOf(Double.parseDouble(prtExciseTaxBean.getExciseTaxRate())).multiply(BigDecimal.valueOf(100)).intValue() + "%" + prtExciseTaxBean.getExciseTaxName();
        }
        return null;
    }

    public String getTaxIncludedAmountText() {
        // Uses the same condition as getTaxIncludedNameText, so the name and amount print together
        // or not at all.
        if (PrintConfigManager.getInstance().getShopInfo().taxMode.isInclude() && exciseTaxBeans != null && exciseTaxBeans.size() >= 1) {
            return exciseTaxBeans.get(0).getExciseTaxAmount();
        }
        return null;
    }

    public String getOrderWriteOffText() {
        // The write-off line reuses the inherited trade order number.
        return tradeOrderNumber;
    }
}
