/*
 * Maps one row of the loyt_mrule_policy_dish table, linking a plan through planId to a dish, its
 * dish type and mid dish type, plus a valid flag. The class has only plain getters and setters,
 * with no conversion or query, so the codes reach callers as raw numbers. Column names come from
 * the nested $ interface.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 营销计划的营销满足条件菜品
 */
@DatabaseTable(tableName = "loyt_mrule_policy_dish")
public class LoytMrulePolicyDish extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Plain Long link to a plan; nothing here checks that the plan exists.
     */
    @DatabaseField(columnName = $.planId)
    private Long planId;

    @DatabaseField(columnName = $.dishId)
    private Long dishId;

    /**
     * Raw Integer code, not mapped to an enum.
     */
    @DatabaseField(columnName = $.dishType)
    private Integer dishType;

    @DatabaseField(columnName = $.midDishTypeId)
    private Long midDishTypeId;

    /**
     * Raw validity code; nothing in this class filters on it.
     */
    @DatabaseField(columnName = $.validFlag)
    private Integer validFlag;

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

    public Integer getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(Integer validFlag) {
        this.validFlag = validFlag;
    }

    /**
     * Column-name constants; each must equal the table column, e.g. dishId maps to dish_id.
     */
    public interface $ extends BasicEntityBase.$ {
        String planId = "plan_id";
        String dishId = "dish_id";
        String dishType = "dish_type";
        String midDishTypeId = "mid_dish_type_id";
        String validFlag = "valid_flag";
    }
}
