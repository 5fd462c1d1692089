/*
 * Holds a member's pricing terms and works out a member price from a base price. priceType selects
 * between applying a discount to the price and using a fixed member price, and carryBitRule sets
 * how the result is rounded to two decimals.
 */
package com.eldalin.onkioskqsr.common;

import com.eldalin.onkioskqsr.util.Utils;

import java.io.Serializable;
import java.math.BigDecimal;

public class MemberSpecial implements Serializable {
    private int carryBitRule;//进位规则
    private float discount;//会员折扣
    private int level;
    private Long levelId;
    private String levelName;//等级名称
    private float memberPrice;//会员价格
    private String priceTempletName;//价格模板名称
    /**
     * 1 means discount pricing and 2 means a fixed memberPrice; toPrivilegesPrice returns -1 for
     * any other value.
     */
    private int priceType;//价格模板类型


    public int getCarryBitRule() {
        return carryBitRule;
    }

    public void setCarryBitRule(int carryBitRule) {
        this.carryBitRule = carryBitRule;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Long getLevelId() {
        return levelId;
    }

    public void setLevelId(Long levelId) {
        this.levelId = levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public float getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(float memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getPriceTempletName() {
        return priceTempletName;
    }

    public void setPriceTempletName(String priceTempletName) {
        this.priceTempletName = priceTempletName;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    /**
     * For priceType 1 the discount is divided by 10 and rounded to two places, so 8.5 gives 0.85
     * and a float such as 8.8 still becomes 0.88. For a price of 20, the reduction 20 × 0.15 =
     * 3.00 goes through Utils.setBigDecimalScale and is subtracted from 20. The result is then
     * rounded by carryBitRule.
     */
    public BigDecimal toPrivilegesPrice(BigDecimal price) {
        //按折扣计算
        if (priceType == 1) {
            BigDecimal fullDiscount = new BigDecimal(discount).divide(new BigDecimal(10), 2, BigDecimal.ROUND_HALF_UP);
            BigDecimal totalLeastPrice = price.subtract(Utils.setBigDecimalScale(price.multiply(new BigDecimal("1").subtract(fullDiscount))));
            return formatPrice(totalLeastPrice, carryBitRule);
        } else if (priceType == 2) {
            // Float.toString keeps the short decimal form, so a memberPrice of 9.9f becomes 9.90
            // rather than the float's long binary expansion.
            return formatPrice(new BigDecimal(Float.toString(memberPrice)), carryBitRule);
        }

        // -1 is returned for any priceType other than 1 or 2.
        return new BigDecimal(-1);
    }

    /**
     * Every branch keeps two decimal places: for 12.341, rule 1 gives 12.34, rule 2 gives 12.35
     * and rule 3 gives 12.34. Any other rule rounds half up like rule 1.
     */
    private BigDecimal formatPrice(BigDecimal allPrice, int carryBitRule) {
        switch (carryBitRule) {
            case 1:
                return allPrice.setScale(2, BigDecimal.ROUND_HALF_UP);//四舍五入取整
            case 2:
                return allPrice.setScale(2, BigDecimal.ROUND_UP);//向上取整
            case 3:
                return allPrice.setScale(2, BigDecimal.ROUND_DOWN);//向下取整
        }

        return allPrice.setScale(2, BigDecimal.ROUND_HALF_UP);//四舍五入取整
    }

    public enum MemberShowTemplet {
        MEMBER_LOGIN,  //会员登录状态
        MEMBER_DEFAULT,   //普通会员
        MEMBER_NONE   //没有等级
    }
}
