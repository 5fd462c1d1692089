/*
 * ORMLite entity for dish_setmeal: a row linking a set-meal dish id to a child dish id inside a
 * combo group id, with the child's type, price, least count, sort value and three Bool flags.
 * childDishType and the flags are stored as integer codes and converted by ValueEnums on every get
 * and set, while price and leastCellNum are BigDecimal values kept as given. Column names come
 * from the nested $ interface.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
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
public class DishSetmeal extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Id of the set-meal dish; like childDishId it is a plain Long with no foreign mapping.
     */
    @DatabaseField(columnName = $.dishId)
    private Long dishId;

    @DatabaseField(columnName = $.childDishId)
    private Long childDishId;

    /**
     * Group id held as a plain Long; the class does not check that such a group exists.
     */
    @DatabaseField(columnName = $.comboDishTypeId)
    private Long comboDishTypeId;

    @DatabaseField(columnName = $.childDishType)
    private Integer childDishType;

    /**
     * Stored as given with no null default, so a caller must handle a missing price before
     * summing.
     */
    @DatabaseField(columnName = $.price)
    private BigDecimal price;

    /**
     * A BigDecimal rather than an integer, so fractional counts can be stored.
     */
    @DatabaseField(columnName = $.leastCellNum)
    private BigDecimal leastCellNum;

    /**
     * Each flag below is the integer code of a Bool, written through ValueEnums.toValue.
     */
    @DatabaseField(columnName = $.isReplace)
    private Integer isReplace;

    @DatabaseField(columnName = $.isDefault)
    private Integer isDefault;

    @DatabaseField(columnName = $.isMulti)
    private Integer isMulti;

    @DatabaseField(columnName = $.sort)
    private Integer sort;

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

    /**
     * Converted from the stored code on each call, so the enum always reflects the current field.
     */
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

    /**
     * Column names used by the field annotations; renaming one changes the column ORMLite expects
     * in the table.
     */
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
    }
}
