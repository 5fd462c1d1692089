/*
 * Maps one row of the loyt_mrule_market_rule table, describing a rule attached to a plan through
 * planId. A rule carries market and rule subject ids, a rule logic code with a BigDecimal
 * threshold, a policy subject and detail id, and two string policy values. The class only stores
 * these values; it neither interprets the codes nor validates combinations. Column names come from
 * the nested $ interface.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 营销计划的市场执行规则
 */
@DatabaseTable(tableName = "loyt_mrule_market_rule")
public class LoytMruleMarketRule extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Plan this rule belongs to; several rules can share one planId since nothing here makes it
     * unique.
     */
    @DatabaseField(columnName = $.planId)
    private Long planId;

    @DatabaseField(columnName = $.marketSubjectId)
    private Integer marketSubjectId;

    @DatabaseField(columnName = $.ruleSubjectId)
    private Integer ruleSubjectId;

    /**
     * Integer code that pairs with logicValue; the class does not say which comparison each code
     * means.
     */
    @DatabaseField(columnName = $.ruleLogic)
    private Integer ruleLogic;

    /**
     * BigDecimal keeps the threshold's exact decimal digits, e.g. 0.1 stays 0.1 instead of the
     * binary approximation a float would hold.
     */
    @DatabaseField(columnName = $.logicValue)
    private BigDecimal logicValue;

    /**
     * Policy subject and detail ids are raw Integer codes with no enum mapping.
     */
    @DatabaseField(columnName = $.policySubjectId)
    private Integer policySubjectId;

    @DatabaseField(columnName = $.policyDetailId)
    private Integer policyDetailId;

    /**
     * Policy values are kept as text, so any numeric meaning must be parsed by the reader, and a
     * bad string fails only then.
     */
    @DatabaseField(columnName = $.policyValue1)
    private String policyValue1;

    @DatabaseField(columnName = $.policyValue2)
    private String policyValue2;

    /**
     * Raw validity code; nothing here filters rules by it.
     */
    @DatabaseField(columnName = $.validFlag)
    private Integer validFlag;

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public Integer getMarketSubjectId() {
        return marketSubjectId;
    }

    public void setMarketSubjectId(Integer marketSubjectId) {
        this.marketSubjectId = marketSubjectId;
    }

    public Integer getRuleSubjectId() {
        return ruleSubjectId;
    }

    public void setRuleSubjectId(Integer ruleSubjectId) {
        this.ruleSubjectId = ruleSubjectId;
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

    public Integer getPolicySubjectId() {
        return policySubjectId;
    }

    public void setPolicySubjectId(Integer policySubjectId) {
        this.policySubjectId = policySubjectId;
    }

    public Integer getPolicyDetailId() {
        return policyDetailId;
    }

    public void setPolicyDetailId(Integer policyDetailId) {
        this.policyDetailId = policyDetailId;
    }

    public String getPolicyValue1() {
        return policyValue1;
    }

    public void setPolicyValue1(String policyValue1) {
        this.policyValue1 = policyValue1;
    }

    public String getPolicyValue2() {
        return policyValue2;
    }

    public void setPolicyValue2(String policyValue2) {
        this.policyValue2 = policyValue2;
    }

    public Integer getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(Integer validFlag) {
        this.validFlag = validFlag;
    }

    /**
     * Column-name constants for the annotations; e.g. policyValue1 maps to policy_value1, so
     * renaming a field must keep the constant's string.
     */
    public interface $ extends BasicEntityBase.$ {
        String planId = "plan_id";
        String marketSubjectId = "market_subject_id";
        String ruleSubjectId = "rule_subject_id";
        String ruleLogic = "rule_logic";
        String logicValue = "logic_value";
        String policySubjectId = "policy_subject_id";
        String policyDetailId = "policy_detail_id";
        String policyValue1 = "policy_value1";
        String policyValue2 = "policy_value2";
        String validFlag = "valid_flag";
    }
}
