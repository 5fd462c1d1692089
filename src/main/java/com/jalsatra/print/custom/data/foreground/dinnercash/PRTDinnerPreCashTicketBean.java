/*
 * Holds the data for a dine-in pre-settlement ticket and turns it into printable strings and
 * flags. The public fields are filled from outside, and the getters read them. Most amount getters
 * hand off to totalInfo, discountCountBean or paymentInfoBean. They return a fixed fallback ("0",
 * "" or "0.00") when that holder is null. Some getters return an int 1/0 as a presence flag
 * instead of text. Fixed captions come from string resources through PRTUtil.
 */
package com.jalsatra.print.custom.data.foreground.dinnercash;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean;
import com.jalsatra.print.custom.data.foreground.ForegroundTicketBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTDiscountCountBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTExciseTaxBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTPaymentBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTPaymentInfoBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTPrivilegeTypeBean;
import com.jalsatra.print.custom.data.foreground.bean.PRTTotalInfoBean;
import com.jalsatra.print.util.PRTUtil;

import java.util.List;

/**
 * 内用预结单
 */
public class PRTDinnerPreCashTicketBean extends ForegroundTicketBean {
    /**
     * 整单附加项列表
     */
    public List<PRTPrivilegeBean> additions;

    /**
     * 是否显示菜品标记说明文本
     */
    public boolean isShowDishMarkExplain;
    /**
     * 退款流水号
     */
    public String refundSerialNumber;
    /**
     * 参与/不参与优惠总额
     */
    public PRTDiscountCountBean discountCountBean;
    /**
     * 评价二维码链接
     */
    public String evaluateCodeUrl;
    /**
     * 支付信息
     */
    public PRTPaymentInfoBean paymentInfoBean;
    /**
     * Order totals holder. Every amount getter except the two AA-split ones checks it for null
     * first and returns its own fallback text when it is missing.
     */
    public PRTTotalInfoBean totalInfo;
    /**
     * 营销优惠类型列表
     */
    public List<PRTPrivilegeTypeBean> privilegeList;
    /**
     * 取消的菜品列表
     */
    public List<PRTMiddleCategoryBean> cancelCategories;
    /**
     * 二维码内容
     */
    public String paymentCode;

    /**
     * 消费税列表
     */
    public List<PRTExciseTaxBean> exciseTaxBeans;
    /**
     * GST 税号
     */
    public String GSTNo;

    /**
     * 获取营销优惠类型列表
     */
    public List<PRTPrivilegeTypeBean> getPrivileges() {
        return privilegeList;
    }

    /**
     * 获取优惠总额信息
     */
    public String getTotalJoinDiscountText() {
        if (discountCountBean == null) {
            return "0";
        }
        // Combines the join and non-join discount counts with PRTUtil.add and formats the result.
        // Neither part is printed on its own here; the two getters below print them separately.
        return PRTUtil.formatAmount(PRTUtil.add(discountCountBean.joinDiscountCount, discountCountBean.unJoinDiscountCount));
    }

    public List<PRTExciseTaxBean> getConsumptionTaxs() {
        return exciseTaxBeans;
    }

    /**
     * 获取 参与优惠总额信息文本
     */
    public String getJoinDiscountCountText() {
        if (discountCountBean == null) {
            return "0";
        }
        return discountCountBean.getJoinDiscountCountText();
    }

    /**
     * 获取非 参与优惠总额信息文本
     */
    public String getUnJoinDiscountCountText() {
        if (discountCountBean == null) {
            return "0";
        }
        return discountCountBean.getUnJoinDiscountCountText();
    }

    /**
     * 是否有储值卡支付前后余额：1 有，0 无
     */
    public int getMemberPayText() {
        // Returns 1 only when payment info exists and both the store-card balance before payment
        // and the balance after it are non-null. For example, a known before-balance with a null
        // remaining balance gives 0.
        return paymentInfoBean != null
                && paymentInfoBean.getStoreCardRemain() != null
                && paymentInfoBean.getStoreCardBefore() != null ? 1 : 0;
    }

    /**
     * 获取总支付类型
     */
    public List<PRTPaymentBean> getPaymentBeanList() {
        // Returns null, not an empty list, when there is no payment info, so callers must handle
        // null.
        if (paymentInfoBean == null) return null;
        return paymentInfoBean.getPaymentList();
    }

    public String getRefundSerialNumberText() {
        // refundSerialNumber is passed as the argument of the localized refund label without a
        // null check.
        return PRTUtil.getInternationalizationText(R.string.print_refund_serial_num, refundSerialNumber);
    }

    public List<PRTPrivilegeBean> getAdditions() {
        return additions;
    }

    public String getDishAmountText() {
        if (totalInfo == null) {
            return "";
        }
        // Falls back to "" rather than "0", so a missing totals holder prints a blank dish amount.
        return totalInfo.getDishOriginalAmountText();
    }

    /**
     * 获取政策优惠金额
     */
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

    /**
     * 获取抹零金额
     */
    public String getRoundAmountText() {
        if (totalInfo == null) {
            return "0";
        }
        return totalInfo.getRoundingAmountText();
    }

    /**
     * 获取合计总额
     */
    public String getAmountText() {
        if (totalInfo == null) {
            return "";
        }
        return totalInfo.getAmountText();
    }

    /**
     * 获取实际付款金额
     */
    public String getTotalActualAmountText() {
        if (totalInfo == null) {
            // Uses "0.00" as its fallback, unlike the "0" and "" fallbacks of the other amount
            // getters.
            return "0.00";
        }
        return totalInfo.getRealAmountText();
    }

    /**
     * 获取预付费用
     */
    public String getPrePayCostText() {
        return totalInfo == null ? "" : totalInfo.getPrePayCostText();
    }

    /**
     * 获取预付费用名称
     */
    public String getPrePayNameText() {
        return totalInfo == null ? "" : totalInfo.getPrePayNameText();
    }

    public int getGoodSourceDiscardSizeText() {
        // Presence flag for cancelled dishes: 1 when the list is non-null and has at least one
        // entry, and 0 when it is null or empty.
        return cancelCategories != null && cancelCategories.size() > 0 ? 1 : 0;
    }

    public List<PRTMiddleCategoryBean> getCancleCatagories() {
        return cancelCategories;
    }

    public String getQrCodeContentValueText() {
        // Both branches return paymentCode unchanged, so null or empty values pass straight
        // through.
        if (!TextUtils.isEmpty(paymentCode)) {
            return paymentCode;
        }
        return paymentCode;
    }

    public String getPrimitiveDepositText() {
        return PRTUtil.getString(R.string.print_original_deposit);
    }

    public String getDepositRefundText() {
        return PRTUtil.getString(R.string.print_has_refunded_deposit);
    }

    public String getOriginalDepositText() {
        if (totalInfo == null) {
            return "0";
        }
        return totalInfo.getOriginalDepositText();
    }

    public String getRefundDepositText() {
        if (totalInfo == null) {
            return "0";
        }
        return totalInfo.getRefundDepositText();
    }

    public String getScanMePayBillSurpriseText() {
        return PRTUtil.getString(R.string.print_scanMePayBillSurprise_text);
    }

    public String getExciseAmountTotalText() {
        return totalInfo == null ? "" : totalInfo.getExciseAmountTotalText();
    }

    public String getExciseAmountTotalAmountText() {
        return totalInfo == null ? "" : totalInfo.getExciseAmountTotalAmountText();
    }

    public String getTaxGSTRegNoText() {
        // Prints the localized GST label only for a non-null number that is not exactly "0". For
        // example, "0" or null gives null, while any other value is put into the label.
        if (GSTNo != null && !"0".equals(GSTNo)) {
            return PRTUtil.getInternationalizationText(R.string.print_tax_num, GSTNo);
        }
        return null;
    }

    public String getAsteriskExplainText() {
        // The mark explanation text appears only when the flag is set; otherwise the result is an
        // empty string, not null.
        return isShowDishMarkExplain ? PRTUtil.getString(R.string.print_dish_mark_explain) : "";
    }

    @Override
    public String getActuallyPayAmountText() {
        // Adds the formatted currency symbol in parentheses only when payment info exists and the
        // formatted symbol is non-empty. For example, a base text X and symbol S give "X(S)", and
        // a blank symbol leaves X as it is.
        if (paymentInfoBean == null || TextUtils.isEmpty(PRTUtil.formatCurrencySymbol(paymentInfoBean.getCurrencySymbol()))) {
            return super.getActuallyPayAmountText();
        }
        return super.getActuallyPayAmountText()
                + "(" + PRTUtil.formatCurrencySymbol(paymentInfoBean.getCurrencySymbol()) + ")";
    }

    public String getPayAmountForAaText() {
        // Requires totalInfo to be set, since it is read without a null check. A null split count
        // gives "", and otherwise the count is passed as the format argument of the AA caption.
        if (( totalInfo.getAaSplitPayCount() )== null) {
            return "";
        }
        return PRTUtil.getString(R.string.print_pay_amount_for_aa, totalInfo.getAaSplitPayCount());
    }

    public String getGoodTotalAmountPayForAaText() {
        // Same precondition on totalInfo. A null AA amount due gives "", and otherwise it is
        // formatted as an amount.
        if (totalInfo.getAaSplitShouldPay() == null) return "";
        return PRTUtil.formatAmount(totalInfo.getAaSplitShouldPay());
    }

    public String getEvaluateCodeText(){
        return evaluateCodeUrl;
    }
}
