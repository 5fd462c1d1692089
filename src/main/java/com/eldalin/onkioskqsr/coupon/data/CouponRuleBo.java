/*
 * Stores one rule as an immutable name and value pair, with names taken from the RuleName
 * constants that the CouponBo setters choose by coupon type.
 */
package com.eldalin.onkioskqsr.coupon.data;

import java.io.Serializable;

@Deprecated
public class CouponRuleBo implements Serializable {
    String ruleName;
    String ruleValue;


    public CouponRuleBo(String ruleName, String ruleValue) {
        this.ruleName = ruleName;
        this.ruleValue = ruleValue;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getRuleValue() {
        return ruleValue;
    }

    /**
     * Declared as an annotation type only to hold the string keys as constants.
     */
    public @interface RuleName {
        String faceValue = "faceValue";
        String giftName = "giftName";
        String giftNumber = "giftNumber";
        String giftPrice = "giftPrice";
        String offerValue = "offerValue";
        String zkValue = "zkValue";
    }
}
