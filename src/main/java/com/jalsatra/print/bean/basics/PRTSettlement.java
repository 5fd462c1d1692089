/*
 * Holds a trade's settlement totals for printing in private BigDecimal fields behind getters and
 * setters, plus a prepayment name. Each value stays null until it is set. Nothing here derives one
 * amount from another; every figure is stored exactly as supplied. isSame returns true for any two
 * settlements.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.math.BigDecimal;

/**
 * 结算信息
 */
public class PRTSettlement extends AbsPRTBaseBean<PRTSettlement> {
    // 消费总额
    private BigDecimal dishTotalAmount;
    // 折扣
    private BigDecimal discountAmount;
    // 优惠总额
    private BigDecimal additionPrivilegeAmount;
    // 应收金额
    private BigDecimal shouldPayAmount;
    /**
     * Rounding amount, stored as supplied; this class applies no rounding itself.
     */
    private BigDecimal      roundingAmount;

    /**
     * Excise tax amount, held apart from the other totals and not added into shouldPayAmount by
     * this class.
     */
    private BigDecimal exciseTaxAmount;
    // 储值支付
    private BigDecimal depositPayAmount;
    // 储值找零
    private BigDecimal      depositRefundAmount;
    // 已支付
    private BigDecimal      prePayAmount;
    // 预付名称
    private String          prePayName;

    /**
     * Returns the stored reference, which may be null if the setter was never called.
     */
    public BigDecimal getDishTotalAmount() {
        return dishTotalAmount;
    }

    public void setDishTotalAmount(BigDecimal dishTotalAmount) {
        this.dishTotalAmount = dishTotalAmount;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public BigDecimal getAdditionPrivilegeAmount() {
        return additionPrivilegeAmount;
    }

    public void setAdditionPrivilegeAmount(BigDecimal additionPrivilegeAmount) {
        this.additionPrivilegeAmount = additionPrivilegeAmount;
    }

    public BigDecimal getRoundingAmount() {
        return roundingAmount;
    }

    public void setRoundingAmount(BigDecimal roundingAmount) {
        this.roundingAmount = roundingAmount;
    }

    public BigDecimal getDepositPayAmount() {
        return depositPayAmount;
    }

    public void setDepositPayAmount(BigDecimal depositPayAmount) {
        this.depositPayAmount = depositPayAmount;
    }

    public BigDecimal getDepositRefundAmount() {
        return depositRefundAmount;
    }

    public void setDepositRefundAmount(BigDecimal depositRefundAmount) {
        this.depositRefundAmount = depositRefundAmount;
    }

    public BigDecimal getPrePayAmount() {
        return prePayAmount;
    }

    public void setPrePayAmount(BigDecimal prePayAmount) {
        this.prePayAmount = prePayAmount;
    }

    /**
     * Returns the stored value as it was set; it is not computed from dishTotalAmount,
     * discountAmount or additionPrivilegeAmount.
     */
    public BigDecimal getShouldPayAmount() {
        return shouldPayAmount;
    }

    public void setShouldPayAmount(BigDecimal shouldPayAmount) {
        this.shouldPayAmount = shouldPayAmount;
    }

    public String getPrePayName() {
        return prePayName;
    }

    /**
     * The name is kept on its own; nothing ties it to prePayAmount.
     */
    public void setPrePayName(String prePayName) {
        this.prePayName = prePayName;
    }

    public void setExciseTaxAmount(BigDecimal exciseTaxAmount) {
        this.exciseTaxAmount = exciseTaxAmount;
    }

    public BigDecimal getExciseTaxAmount() {
        return exciseTaxAmount;
    }

    /**
     * Always true, so any two settlements count as the same regardless of their amounts.
     */
    @Override
    public boolean isSame(PRTSettlement o) {
        return true;
    }
}
