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

    @DatabaseField(columnName = $.planId)
    private Long planId;

    @DatabaseField(columnName = $.policyDetailId)
    private Long policyDetailId;

    @DatabaseField(columnName = $.dishId)
    private Long dishId;

    @DatabaseField(columnName = $.validFlag)
    private Integer validFlag;

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public Long getPolicyDetailId() {
        return policyDetailId;
    }

    public void setPolicyDetailId(Long policyDetailId) {
        this.policyDetailId = policyDetailId;
    }

    public Long getDishId() {
        return dishId;
    }

    public void setDishId(Long dishId) {
        this.dishId = dishId;
    }

    public Integer getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(Integer validFlag) {
        this.validFlag = validFlag;
    }

    public interface $ extends BasicEntityBase.$ {
        String planId = "plan_id";
        String policyDetailId = "policy_detail_id";
        String dishId = "dish_id";
        String validFlag = "valid_flag";
    }
}
