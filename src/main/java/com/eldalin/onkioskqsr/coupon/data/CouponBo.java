/*
 * Holds one coupon as raw fields and decodes the coupon type and dish scope into enums on each
 * read through ValueEnums.toEnum. Setting the rule value, gift name or gift price also appends a
 * name and value entry to the deprecated ruleBos list, which the first such call creates. The
 * entry added for the rule value therefore depends on the coupon type already set.
 */
package com.eldalin.onkioskqsr.coupon.data;

import com.eldalin.onkioskqsr.common.entity.enums.CouponType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CouponBo implements Serializable{
    Long id;
    String couponName;
    Integer couponType;//券类型
    BigDecimal fullValue;//满值
    Integer applyDish;//适用菜  1.全部 2.部分 3.部分除外

    String ruleValue;
    String giftName;
    BigDecimal giftPrice;

    @Deprecated
    List<CouponRuleBo> ruleBos;

    private Integer limitDiscountNum;

    String itemCoverage;
    List<CouponDishBo> dishBos;

    public Integer getLimitDiscountNum() {
        return limitDiscountNum;
    }

    public void setLimitDiscountNum(Integer limitDiscountNum) {
        this.limitDiscountNum = limitDiscountNum;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public CouponType getCouponType() {
        return ValueEnums.toEnum(CouponType.class, couponType);
    }

    public void setCouponType(Integer couponType) {
        this.couponType = couponType;
    }

    public BigDecimal getFullValue() {
        return fullValue;
    }

    public void setFullValue(BigDecimal fullValue) {
        this.fullValue = fullValue;
    }

    public ApplyDishType getApplyDish() {
        return ValueEnums.toEnum(ApplyDishType.class, applyDish);
    }

    public void setApplyDish(Integer applyDish) {
        this.applyDish = applyDish;
    }

    public String getRuleValue() {
        return ruleValue;
    }

    /**
     * The rule key is chosen from the coupon type at call time, so setCouponType must come first;
     * for example a CASH coupon given "10" adds the entry faceValue=10, while a type outside the
     * four cases stores the value without adding an entry.
     */
    public void setRuleValue(String ruleValue) {
        this.ruleValue = ruleValue;

        String ruleName;
        switch (getCouponType()) {
            case REBATE://返利券
                ruleName = CouponRuleBo.RuleName.offerValue;
                break;
            case CASH://代金券
                ruleName = CouponRuleBo.RuleName.faceValue;
                break;
            case DISCOUNT://折扣券
                ruleName = CouponRuleBo.RuleName.zkValue;
                break;
            case GIFT://礼品券
                ruleName = CouponRuleBo.RuleName.giftNumber;
                break;
            default: ruleName = null;
        }

        if (ruleName != null) {
            addRuleBo(ruleName, ruleValue);
        }
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;

        addRuleBo(CouponRuleBo.RuleName.giftName, giftName);
    }

    public BigDecimal getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(BigDecimal giftPrice) {
        this.giftPrice = giftPrice;

        // A null price is recorded as "0" in the rule entry, while the field itself keeps null.
        addRuleBo(CouponRuleBo.RuleName.giftPrice,
                (giftPrice == null ? BigDecimal.valueOf(0) : giftPrice).toString());
    }

    /**
     * Appends without checking for an entry of the same name, so calling a setter twice leaves two
     * entries.
     */
    private void addRuleBo(String ruleName, String ruleValue) {
        if (ruleBos == null) {
            ruleBos = new ArrayList<>();
        }
        ruleBos.add(new CouponRuleBo(ruleName, ruleValue));
    }

    /**
     * Returns the live list, or null if none of the three rule setters has been called.
     */
    @Deprecated
    public List<CouponRuleBo> getRuleBos() {
        return ruleBos;
    }

    public List<CouponDishBo> getDishBos() {
        return dishBos;
    }

    public void setDishBos(List<CouponDishBo> dishBos) {
        this.dishBos = dishBos;
    }
}
