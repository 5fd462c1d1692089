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

    @DatabaseField(columnName = $.planId)
    private Long planId;

    @DatabaseField(columnName = $.planName)
    private String planName;

    @DatabaseField(columnName = $.ruleSubjectType)
    private Integer ruleSubjectType;

    @DatabaseField(columnName = $.ruleSubjectId)
    private Long ruleSubjectId;

    @DatabaseField(columnName = $.ruleLogic)
    private Integer ruleLogic;

    @DatabaseField(columnName = $.logicValue)
    private BigDecimal logicValue;

    @DatabaseField(columnName = $.marketSubjectType)
    private Integer marketSubjectType;

    @DatabaseField(columnName = $.marketSubjectId)
    private Long marketSubjectId;

    @DatabaseField(columnName = $.policySubjectId)
    private Long policySubjectId;

    @DatabaseField(columnName = $.policyDetailType)
    private Integer policyDetailType;

    @DatabaseField(columnName = $.policyDetailId)
    private Long policyDetailId;

    @DatabaseField(columnName = $.limitPeriod)
    private Integer limitPeriod;

    @DatabaseField(columnName = $.weekDay)
    private String weekDay;

    @DatabaseField(columnName = $.applyCrowd)
    private Integer applyCrowd;

    @DatabaseField(columnName = $.stackRule)
    private Integer stackRule;

    @DatabaseField(columnName = $.validFlag)
    private Integer validFlag;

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

    public Integer getRuleSubjectType() {
        return ruleSubjectType;
    }

    public void setRuleSubjectType(Integer ruleSubjectType) {
        this.ruleSubjectType = ruleSubjectType;
    }

    public Long getRuleSubjectId() {
        return ruleSubjectId;
    }

    public void setRuleSubjectId(Long ruleSubjectId) {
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

    public Integer getMarketSubjectType() {
        return marketSubjectType;
    }

    public void setMarketSubjectType(Integer marketSubjectType) {
        this.marketSubjectType = marketSubjectType;
    }

    public Long getMarketSubjectId() {
        return marketSubjectId;
    }

    public void setMarketSubjectId(Long marketSubjectId) {
        this.marketSubjectId = marketSubjectId;
    }

    public Long getPolicySubjectId() {
        return policySubjectId;
    }

    public void setPolicySubjectId(Long policySubjectId) {
        this.policySubjectId = policySubjectId;
    }

    public Integer getPolicyDetailType() {
        return policyDetailType;
    }

    public void setPolicyDetailType(Integer policyDetailType) {
        this.policyDetailType = policyDetailType;
    }

    public Long getPolicyDetailId() {
        return policyDetailId;
    }

    public void setPolicyDetailId(Long policyDetailId) {
        this.policyDetailId = policyDetailId;
    }

    public Integer getLimitPeriod() {
        return limitPeriod;
    }

    public void setLimitPeriod(Integer limitPeriod) {
        this.limitPeriod = limitPeriod;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public Integer getApplyCrowd() {
        return applyCrowd;
    }

    public void setApplyCrowd(Integer applyCrowd) {
        this.applyCrowd = applyCrowd;
    }

    public Integer getStackRule() {
        return stackRule;
    }

    public void setStackRule(Integer stackRule) {
        this.stackRule = stackRule;
    }

    public Integer getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(Integer validFlag) {
        this.validFlag = validFlag;
    }

    public boolean isStackRule() {
        return stackRule != null && stackRule == 1;
    }

    public interface $ extends BasicEntityBase.$ {
        String planId = "plan_id";
        String planName = "plan_name";
        String ruleSubjectType = "rule_subject_type";
        String ruleSubjectId = "rule_subject_id";
        String ruleLogic = "rule_logic";
        String logicValue = "logic_value";
        String marketSubjectType = "market_subject_type";
        String marketSubjectId = "market_subject_id";
        String policySubjectId = "policy_subject_id";
        String policyDetailType = "policy_detail_type";
        String policyDetailId = "policy_detail_id";
        String limitPeriod = "limit_period";
        String weekDay = "week_day";
        String applyCrowd = "apply_crowd";
        String stackRule = "stack_rule";
        String validFlag = "valid_flag";
    }
}
