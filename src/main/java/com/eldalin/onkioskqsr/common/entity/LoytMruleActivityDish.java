package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.base.ICreator;
import com.eldalin.onkioskqsr.common.entity.base.IUpdator;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 营销计划可参与活动的菜品
 */
@DatabaseTable(tableName = "loyt_mrule_activity_dish")
public class LoytMruleActivityDish extends BasicEntityBase implements ICreator, IUpdator, Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.planId)
    private Long planId;

    @DatabaseField(columnName = $.dishId)
    private Long dishId;

    @DatabaseField(columnName = $.dishType)
    private Integer dishType;

    @DatabaseField(columnName = $.midDishTypeId)
    private Long midDishTypeId;

    @DatabaseField(columnName = $.fixedDishFlag)
    private Integer fixedDishFlag;

    @DatabaseField(columnName = $.settingNum)
    private BigDecimal settingNum;

    @DatabaseField(columnName = $.validFlag)
    private Integer validFlag;

    @DatabaseField(columnName = $.creatorId)
    private Long creatorId;

    @DatabaseField(columnName = $.creatorName)
    private String creatorName;

    @DatabaseField(columnName = $.updatorId)
    private Long updatorId;

    @DatabaseField(columnName = $.updatorName)
    private String updatorName;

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

    public BigDecimal getSettingNum() {
        return settingNum;
    }

    public void setSettingNum(BigDecimal settingNum) {
        this.settingNum = settingNum;
    }

    public Integer getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(Integer validFlag) {
        this.validFlag = validFlag;
    }

    @Override
    public Long getCreatorId() {
        return creatorId;
    }

    @Override
    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    @Override
    public String getCreatorName() {
        return creatorName;
    }

    @Override
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    @Override
    public Long getUpdatorId() {
        return updatorId;
    }

    @Override
    public void setUpdatorId(Long updatorId) {
        this.updatorId = updatorId;
    }

    @Override
    public String getUpdatorName() {
        return updatorName;
    }

    @Override
    public void setUpdatorName(String updatorName) {
        this.updatorName = updatorName;
    }

    public interface $ extends BasicEntityBase.$ {
        String planId = "plan_id";
        String dishId = "dish_id";
        String dishType = "dish_type";
        String midDishTypeId = "mid_dish_type_id";
        String fixedDishFlag = "fixed_dish_flag";
        String settingNum = "setting_num";
        String validFlag = "valid_flag";
        String creatorId = "creator_id";
        String creatorName = "creator_name";
        String updatorId = "updator_id";
        String updatorName = "updator_name";
    }
}
