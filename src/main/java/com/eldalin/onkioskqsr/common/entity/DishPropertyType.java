/*
 * ORMLite entity for dish_property_type: a named group of properties with an alias, kind and sort
 * value. propertyKind is stored as an integer code and exposed as PropertyKind through ValueEnums,
 * under the same column name used by DishProperty and DishBrandProperty. Column names come from
 * the nested $ interface.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.enums.PropertyKind;
import com.eldalin.onkioskqsr.util.ValueEnums;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 菜品属性类别（如辣度、甜度）
 */
@DatabaseTable(tableName = "dish_property_type")
public class DishPropertyType extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.name)
    private String name;

    @DatabaseField(columnName = $.aliasName)
    private String aliasName;

    /**
     * Integer code written by ValueEnums.toValue; ORMLite persists this value, not the enum.
     */
    @DatabaseField(columnName = $.propertyKind)
    private Integer propertyKind;

    /**
     * Stored as given; this class does no ordering.
     */
    @DatabaseField(columnName = $.sort)
    private Integer sort;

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

    public PropertyKind getPropertyKind() {
        return ValueEnums.toEnum(PropertyKind.class, propertyKind);
    }

    public void setPropertyKind(PropertyKind propertyKind) {
        this.propertyKind = ValueEnums.toValue(propertyKind);
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public interface $ extends BasicEntityBase.$ {
        String name = "name";
        String aliasName = "alias_name";
        String propertyKind = "property_kind";
        String sort = "sort";
    }
}
