/*
 * Plain Serializable bean with one mutable field per column and no checks in its setters. Boxed
 * types let properties the source lacks stay null rather than 0.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.db;

import java.io.Serializable;

/**
 * 营销计划可参与活动的菜品（loyt_mrule_activity_dish）在SDK中的副本，应用以Beans.copyProperties按同名属性填入
 */
public class CSPLoytMruleActivityDish implements Serializable {

    private Long planId;

    private Long dishId;

    /**
     * Same coding as CSPLoytMrulePolicyDish.dishType, so both dish lists are read the same way.
     */
    private Integer dishType; // 1 菜品 其它为分类

    private Long midDishTypeId;

    /**
     * Boxed, so a null here is distinct from the 0 that marks a non-fixed dish.
     */
    private Integer fixedDishFlag; // 1 固定商品 0 非固定商品

    private Integer settingNum;

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public Long getDishId() {
        return dishId;
    }

    public void setDishId(Long dishId) {
        this.dishId = dishId;
    }

    public Integer getDishType() {
        return dishType;
    }

    public void setDishType(Integer dishType) {
        this.dishType = dishType;
    }

    public Long getMidDishTypeId() {
        return midDishTypeId;
    }

    public void setMidDishTypeId(Long midDishTypeId) {
        this.midDishTypeId = midDishTypeId;
    }

    public Integer getFixedDishFlag() {
        return fixedDishFlag;
    }

    public void setFixedDishFlag(Integer fixedDishFlag) {
        this.fixedDishFlag = fixedDishFlag;
    }

    public Integer getSettingNum() {
        return settingNum;
    }

    public void setSettingNum(Integer settingNum) {
        this.settingNum = settingNum;
    }

}
