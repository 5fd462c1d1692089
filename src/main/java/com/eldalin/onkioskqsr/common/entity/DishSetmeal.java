package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.base.ICreator;
import com.eldalin.onkioskqsr.common.entity.base.IUpdator;
import com.eldalin.onkioskqsr.common.entity.enums.Bool;
import com.eldalin.onkioskqsr.common.entity.enums.ChildDishType;
import com.eldalin.onkioskqsr.util.ValueEnums;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 套餐明细：套餐组内可选的子菜
 */
@DatabaseTable(tableName = "dish_setmeal")
public class DishSetmeal extends BasicEntityBase implements ICreator, IUpdator, Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.dishId)
    private Long dishId;

    @DatabaseField(columnName = $.childDishId)
    private Long childDishId;

    @DatabaseField(columnName = $.comboDishTypeId)
    private Long comboDishTypeId;

    @DatabaseField(columnName = $.childDishType)
    private Integer childDishType;

    @DatabaseField(columnName = $.price)
    private BigDecimal price;

    @DatabaseField(columnName = $.leastCellNum)
    private BigDecimal leastCellNum;

    @DatabaseField(columnName = $.isReplace)
    private Integer isReplace;

    @DatabaseField(columnName = $.isDefault)
    private Integer isDefault;

    @DatabaseField(columnName = $.isMulti)
    private Integer isMulti;

    @DatabaseField(columnName = $.sort)
    private Integer sort;

    @DatabaseField(columnName = $.creatorId)
    private Long creatorId;

    @DatabaseField(columnName = $.creatorName)
    private String creatorName;

    @DatabaseField(columnName = $.updatorId)
    private Long updatorId;

    @DatabaseField(columnName = $.updatorName)
    private String updatorName;

    public Long getDishId() {
        return dishId;
    }

    public void setDishId(Long dishId) {
        this.dishId = dishId;
    }

    public Long getChildDishId() {
        return childDishId;
    }

    public void setChildDishId(Long childDishId) {
        this.childDishId = childDishId;
    }

    public Long getComboDishTypeId() {
        return comboDishTypeId;
    }

    public void setComboDishTypeId(Long comboDishTypeId) {
        this.comboDishTypeId = comboDishTypeId;
    }

    public ChildDishType getChildDishType() {
        return ValueEnums.toEnum(ChildDishType.class, childDishType);
    }

    public void setChildDishType(ChildDishType childDishType) {
        this.childDishType = ValueEnums.toValue(childDishType);
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getLeastCellNum() {
        return leastCellNum;
    }

    public void setLeastCellNum(BigDecimal leastCellNum) {
        this.leastCellNum = leastCellNum;
    }

    public Bool getIsReplace() {
        return ValueEnums.toEnum(Bool.class, isReplace);
    }

    public void setIsReplace(Bool isReplace) {
        this.isReplace = ValueEnums.toValue(isReplace);
    }

    public Bool getIsDefault() {
        return ValueEnums.toEnum(Bool.class, isDefault);
    }

    public void setIsDefault(Bool isDefault) {
        this.isDefault = ValueEnums.toValue(isDefault);
    }

    public Bool getIsMulti() {
        return ValueEnums.toEnum(Bool.class, isMulti);
    }

    public void setIsMulti(Bool isMulti) {
        this.isMulti = ValueEnums.toValue(isMulti);
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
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
        String dishId = "dish_id";
        String childDishId = "child_dish_id";
        String comboDishTypeId = "combo_dish_type_id";
        String childDishType = "child_dish_type";
        String price = "price";
        String leastCellNum = "least_cell_num";
        String isReplace = "is_replace";
        String isDefault = "is_default";
        String isMulti = "is_multi";
        String sort = "sort";
        String creatorId = "creator_id";
        String creatorName = "creator_name";
        String updatorId = "updator_id";
        String updatorName = "updator_name";
    }
}
