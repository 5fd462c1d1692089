/*
 * Holds one policy dish row, naming either a dish or a dish category for a plan, as a Serializable
 * bean with plain accessors.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.db;

import java.io.Serializable;

/**
 * 营销计划的营销政策菜品（loyt_mrule_policy_dish）在SDK中的副本，应用以Beans.copyProperties按同名属性填入
 */
public class CSPLoytMrulePolicyDish implements Serializable {

    private Long planId;

    private Long dishId;

    /**
     * Coded the same way as CSPLoytMruleActivityDish.dishType, so a null type also falls under
     * "other".
     */
    private Integer dishType; // 1 菜品 其它为分类

    private Long midDishTypeId;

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

}
