/*
 * Holds one promotion rule built from a plan and one of its market rules, as a Serializable bean
 * with plain accessors. Several codes that are boxed in the row classes become int or boolean
 * here. The weekday table is an Android SparseArray, which Java serialization cannot write by
 * itself, so the field is transient and writeObject and readObject store it by hand after the
 * default fields.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.promotion;

import android.util.SparseArray;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 营销规则：由营销计划与其市场执行规则合成
 */
public class CSPSalesPromotionRule implements Serializable {

    private Long id; // 市场执行规则id

    private Long planId;

    private String planName;

    private CSPSalesPromotionRuleLimitPeriod limitPeriod; // 为空表示不限时段

    /**
     * transient keeps default serialization from failing on SparseArray; the custom writeObject
     * and readObject carry the table instead.
     */
    private transient SparseArray<CSPSalesPromotionWeekday> weekDay;

    /**
     * Primitive fields read false or 0 until set, so an unset rule is non-stacking and not
     * coupon-shared.
     */
    private boolean stackRule;

    private int applyCrowd;

    private int marketSubjectType;

    private int ruleSubjectType;

    private Integer ruleLogic;

    private BigDecimal logicValue;

    private int policySubjectType;

    private int policyDetailType;

    /**
     * Numeric here, while CSPLoytMruleMarketRule keeps policyValue1 as text.
     */
    private BigDecimal policyValue1;

    private String policyValue2;

    private Long serverCreateTime;

    private Long serverUpdateTime;

    private boolean couponShare;

    /**
     * This field, limitPeriod and the weekday values must be Serializable, or writing the rule
     * throws NotSerializableException.
     */
    private CSPSalesPromotionValidityPeriod validityPeriod;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public CSPSalesPromotionRuleLimitPeriod getLimitPeriod() {
        return limitPeriod;
    }

    public void setLimitPeriod(CSPSalesPromotionRuleLimitPeriod limitPeriod) {
        this.limitPeriod = limitPeriod;
    }

    public SparseArray<CSPSalesPromotionWeekday> getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(SparseArray<CSPSalesPromotionWeekday> weekDay) {
        this.weekDay = weekDay;
    }

    public boolean isStackRule() {
        return stackRule;
    }

    public void setStackRule(boolean stackRule) {
        this.stackRule = stackRule;
    }

    public int getApplyCrowd() {
        return applyCrowd;
    }

    public void setApplyCrowd(int applyCrowd) {
        this.applyCrowd = applyCrowd;
    }

    public int getMarketSubjectType() {
        return marketSubjectType;
    }

    public void setMarketSubjectType(int marketSubjectType) {
        this.marketSubjectType = marketSubjectType;
    }

    public int getRuleSubjectType() {
        return ruleSubjectType;
    }

    public void setRuleSubjectType(int ruleSubjectType) {
        this.ruleSubjectType = ruleSubjectType;
    }

    public Integer getRuleLogic() {
        return ruleLogic;
    }

    public void setRuleLogic(Integer ruleLogic) {
        this.ruleLogic = ruleLogic;
    }

    public BigDecimal getLogicValue() {
        return logicValue;
    }

    public void setLogicValue(BigDecimal logicValue) {
        this.logicValue = logicValue;
    }

    public int getPolicySubjectType() {
        return policySubjectType;
    }

    public void setPolicySubjectType(int policySubjectType) {
        this.policySubjectType = policySubjectType;
    }

    public int getPolicyDetailType() {
        return policyDetailType;
    }

    public void setPolicyDetailType(int policyDetailType) {
        this.policyDetailType = policyDetailType;
    }

    public BigDecimal getPolicyValue1() {
        return policyValue1;
    }

    public void setPolicyValue1(BigDecimal policyValue1) {
        this.policyValue1 = policyValue1;
    }

    public String getPolicyValue2() {
        return policyValue2;
    }

    public void setPolicyValue2(String policyValue2) {
        this.policyValue2 = policyValue2;
    }

    public Long getServerCreateTime() {
        return serverCreateTime;
    }

    public void setServerCreateTime(Long serverCreateTime) {
        this.serverCreateTime = serverCreateTime;
    }

    public Long getServerUpdateTime() {
        return serverUpdateTime;
    }

    public void setServerUpdateTime(Long serverUpdateTime) {
        this.serverUpdateTime = serverUpdateTime;
    }

    public boolean isCouponShare() {
        return couponShare;
    }

    public void setCouponShare(boolean couponShare) {
        this.couponShare = couponShare;
    }

    public CSPSalesPromotionValidityPeriod getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(CSPSalesPromotionValidityPeriod validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Default fields go first; readObject reads them back in the same order before the table.
        out.defaultWriteObject();
        // -1 marks a null table so that it reads back as null, while 0 rebuilds an empty one.
        int size = weekDay == null ? -1 : weekDay.size();
        out.writeInt(size);
        // Keys and values alternate: a table {1: a, 7: b} writes 2, 1, a, 7, b.
        for (int i = 0; i < size; i++) {
            out.writeInt(weekDay.keyAt(i));
            out.writeObject(weekDay.valueAt(i));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Must mirror writeObject exactly; changing one side alone breaks reading streams the
        // other wrote.
        in.defaultReadObject();
        int size = in.readInt();
        // A negative count leaves weekDay null, matching a table that was null when written.
        if (size >= 0) {
            // Capacity comes from the stored count, and put keeps keys sorted, in the same order
            // keyAt gave on write.
            weekDay = new SparseArray<>(size);
            for (int i = 0; i < size; i++) {
                // The cast expects a CSPSalesPromotionWeekday; any other stored value throws
                // ClassCastException.
                weekDay.put(in.readInt(), (CSPSalesPromotionWeekday) in.readObject());
            }
        }
    }

}
