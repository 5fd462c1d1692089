/*
 * ORMLite entity for dish_setmeal_group: a named group belonging to one set-meal dish id, with an
 * alias, sort value and a minimum and maximum count held as BigDecimal. The class stores orderMin
 * and orderMax as given and does not itself check that either is non-null or that the minimum does
 * not exceed the maximum. Column names come from the nested $ interface.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 套餐组：一个套餐可选子菜的分组及其数量范围
 */
@DatabaseTable(tableName = "dish_setmeal_group")
public class DishSetmealGroup extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set-meal dish id as a plain Long with no foreign mapping.
     */
    @DatabaseField(columnName = $.setmealDishId)
    private Long setmealDishId;

    @DatabaseField(columnName = $.name)
    private String name;

    @DatabaseField(columnName = $.aliasName)
    private String aliasName;

    /**
     * BigDecimal bounds allow fractional counts; no default applies when a bound is null.
     */
    @DatabaseField(columnName = $.orderMin)
    private BigDecimal orderMin;

    @DatabaseField(columnName = $.orderMax)
    private BigDecimal orderMax;

    @DatabaseField(columnName = $.sort)
    private Integer sort;

    public Long getSetmealDishId() {
        return setmealDishId;
    }

    public void setSetmealDishId(Long setmealDishId) {
        this.setmealDishId = setmealDishId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public BigDecimal getOrderMin() {
        return orderMin;
    }

    public void setOrderMin(BigDecimal orderMin) {
        this.orderMin = orderMin;
    }

    public BigDecimal getOrderMax() {
        return orderMax;
    }

    public void setOrderMax(BigDecimal orderMax) {
        this.orderMax = orderMax;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * Column names used by the field annotations.
     */
    public interface $ extends BasicEntityBase.$ {
        String setmealDishId = "setmeal_dish_id";
        String name = "name";
        String aliasName = "alias_name";
        String orderMin = "order_min";
        String orderMax = "order_max";
        String sort = "sort";
    }
}
