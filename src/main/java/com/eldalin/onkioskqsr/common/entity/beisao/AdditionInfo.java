/*
 * Holds the balances reported for a stored-value card payment: three consumed amounts, and a
 * before and an after value for each of the real, gift and trial balances. It only stores and
 * returns what a caller sets. Nothing here derives one figure from another, so an after-balance is
 * never checked against its before-balance minus a consumed amount. Every field is a BigDecimal
 * that stays null until it is set.
 */
package com.eldalin.onkioskqsr.common.entity.beisao;

import java.math.BigDecimal;

public class AdditionInfo {

    private BigDecimal consumeStoreAmount;
    private BigDecimal consumeStoreGiftAmount;
    private BigDecimal consumeStorePresetAmount;

    private BigDecimal beforeRealValue;// 核销前实体卡余额
    /**
     * The unit of an end value depends on the write-off mode, but the object records no mode. A
     * caller must therefore know the mode before comparing an end value with its before value or
     * with a consume amount.
     */
    private BigDecimal endRealValue;//储值卡核销后的实体卡余额；自动核销：[分];手动核销：[元]
    private BigDecimal beforeSendValue; //赠送券 卡核销前可用余额(不含体验券)
    private BigDecimal beforePrepareValue; // 赠送券 核销前体验券可用余额
    private BigDecimal endSendValue; //详细赠送卡核销后的可用余额  自动核销：[分];手动核销：[元]
    private BigDecimal endPrepareValue; //详细体验卡核销后余额   自动核销：[分];手动核销：[元]

    public BigDecimal getBeforeRealValue() {
        return beforeRealValue;
    }

    public void setBeforeRealValue(BigDecimal beforeRealValue) {
        this.beforeRealValue = beforeRealValue;
    }

    public BigDecimal getEndRealValue() {
        return endRealValue;
    }

    public void setEndRealValue(BigDecimal endRealValue) {
        this.endRealValue = endRealValue;
    }

    public BigDecimal getConsumeStoreAmount() {
        return consumeStoreAmount;
    }

    public void setConsumeStoreAmount(BigDecimal consumeStoreAmount) {
        this.consumeStoreAmount = consumeStoreAmount;
    }

    public BigDecimal getBeforeSendValue() {
        return beforeSendValue;
    }

    public void setBeforeSendValue(BigDecimal beforeSendValue) {
        this.beforeSendValue = beforeSendValue;
    }

    public BigDecimal getBeforePrepareValue() {
        return beforePrepareValue;
    }

    public void setBeforePrepareValue(BigDecimal beforePrepareValue) {
        this.beforePrepareValue = beforePrepareValue;
    }

    public BigDecimal getEndPrepareValue() {
        return endPrepareValue;
    }

    public void setEndPrepareValue(BigDecimal endPrepareValue) {
        this.endPrepareValue = endPrepareValue;
    }

    public BigDecimal getEndSendValue() {
        return endSendValue;
    }

    public void setEndSendValue(BigDecimal endSendValue) {
        this.endSendValue = endSendValue;
    }

    public BigDecimal getConsumeStoreGiftAmount() {
        return consumeStoreGiftAmount;
    }

    public void setConsumeStoreGiftAmount(BigDecimal consumeStoreGiftAmount) {
        this.consumeStoreGiftAmount = consumeStoreGiftAmount;
    }

    public BigDecimal getConsumeStorePresetAmount() {
        return consumeStorePresetAmount;
    }

    public void setConsumeStorePresetAmount(BigDecimal consumeStorePresetAmount) {
        this.consumeStorePresetAmount = consumeStorePresetAmount;
    }
}
