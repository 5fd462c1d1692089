/*
 * Maps one row of the loyt_mrule_plan table, a marketing plan with a name, state, date range,
 * daily period range, period limit, weekday setting, target crowd, stacking rule and
 * coupon-sharing flag. Times, periods and weekdays are kept as strings and the rest as raw Integer
 * codes. The class holds and returns the values unchanged, so checking whether a plan applies at a
 * given moment is left to the caller. Its id, through BasicEntityBase, is what other rule tables
 * reference as planId.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 营销计划
 */
@DatabaseTable(tableName = "loyt_mrule_plan")
public class LoytMrulePlan extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.name)
    private String name;

    /**
     * Raw state code; no enum mapping or filtering happens here.
     */
    @DatabaseField(columnName = $.planState)
    private Integer planState;

    /**
     * Start and end time are stored as strings with no parsing, so their format is not checked and
     * comparing them directly is a text comparison.
     */
    @DatabaseField(columnName = $.startTime)
    private String startTime;

    @DatabaseField(columnName = $.endTime)
    private String endTime;

    /**
     * Daily period bounds, also unparsed strings kept separately from the date range above.
     */
    @DatabaseField(columnName = $.startPeriod)
    private String startPeriod;

    @DatabaseField(columnName = $.endPeriod)
    private String endPeriod;

    /**
     * Integer code with no enum mapping; its unit is not defined in this class.
     */
    @DatabaseField(columnName = $.limitPeriod)
    private Integer limitPeriod;

    /**
     * Weekday setting as a single string; how several days are encoded is not defined here.
     */
    @DatabaseField(columnName = $.weekDay)
    private String weekDay;

    /**
     * Crowd, stacking and coupon-sharing settings are raw Integer codes passed through unchanged.
     */
    @DatabaseField(columnName = $.applyCrowd)
    private Integer applyCrowd;

    @DatabaseField(columnName = $.stackRule)
    private Integer stackRule;

    @DatabaseField(columnName = $.couponShared)
    private Integer couponShared;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPlanState() {
        return planState;
    }

    public void setPlanState(Integer planState) {
        this.planState = planState;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartPeriod() {
        return startPeriod;
    }

    public void setStartPeriod(String startPeriod) {
        this.startPeriod = startPeriod;
    }

    public String getEndPeriod() {
        return endPeriod;
    }

    public void setEndPeriod(String endPeriod) {
        this.endPeriod = endPeriod;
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

    public Integer getCouponShared() {
        return couponShared;
    }

    public void setCouponShared(Integer couponShared) {
        this.couponShared = couponShared;
    }

    /**
     * Column-name constants for the annotations; e.g. weekDay maps to week_day and must match the
     * table.
     */
    public interface $ extends BasicEntityBase.$ {
        String name = "name";
        String planState = "plan_state";
        String startTime = "start_time";
        String endTime = "end_time";
        String startPeriod = "start_period";
        String endPeriod = "end_period";
        String limitPeriod = "limit_period";
        String weekDay = "week_day";
        String applyCrowd = "apply_crowd";
        String stackRule = "stack_rule";
        String couponShared = "coupon_shared";
    }
}
