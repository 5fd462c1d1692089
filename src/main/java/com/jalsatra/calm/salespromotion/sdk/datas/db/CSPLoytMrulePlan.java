/*
 * Holds one marketing plan row: name, date range, optional daily time window, weekday mask, and
 * flags for stacking, target crowd and coupon sharing. Fields are plain Serializable values set
 * through setters, with no parsing or validation.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.db;

import java.io.Serializable;

/**
 * 营销计划信息表（loyt_mrule_plan）在SDK中的副本，应用以Beans.copyProperties按同名属性填入
 */
public class CSPLoytMrulePlan implements Serializable {

    private Long id;

    private String name; // 营销名称

    /**
     * Zero-padded yyyy-MM-dd text sorts lexically in date order.
     */
    private String startTime; // 有效期开始日期 yyyy-MM-dd

    private String endTime; // 有效期结束日期 yyyy-MM-dd

    private Integer limitPeriod; // 1 限定时段

    /**
     * Read together with limitPeriod; zero-padded HH:mm text also sorts lexically in time order.
     */
    private String startPeriod; // 时段开始 HH:mm

    private String endPeriod; // 时段结束 HH:mm

    /**
     * As an example, "0111110" marks Monday through Friday and "1000001" only the weekend.
     */
    private String weekDay; // 七位，第1位为周日，1 表示执行

    /**
     * Integer here, while CSPSalesPromotionRule holds a boolean stackRule.
     */
    private Integer stackRule; // 1 可叠加

    private Integer applyCrowd; // 1 仅会员 2 仅非会员

    /**
     * CSPSalesPromotionRule holds this as the boolean couponShare.
     */
    private Integer couponShared; // 1 可与优惠券共用

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Integer getLimitPeriod() {
        return limitPeriod;
    }

    public void setLimitPeriod(Integer limitPeriod) {
        this.limitPeriod = limitPeriod;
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

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public Integer getStackRule() {
        return stackRule;
    }

    public void setStackRule(Integer stackRule) {
        this.stackRule = stackRule;
    }

    public Integer getApplyCrowd() {
        return applyCrowd;
    }

    public void setApplyCrowd(Integer applyCrowd) {
        this.applyCrowd = applyCrowd;
    }

    public Integer getCouponShared() {
        return couponShared;
    }

    public void setCouponShared(Integer couponShared) {
        this.couponShared = couponShared;
    }

}
