/*
 * ORMLite entity for dish_brand_type: a dish category with a parent id, code, name, alias, sort
 * value and two flags. isOrder is mapped to Bool through ValueEnums, while isCure stays a raw
 * Integer, so the two flags are read differently by callers. Column names come from the nested $
 * interface.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.enums.Bool;
import com.eldalin.onkioskqsr.util.ValueEnums;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 菜品类别（品牌下的菜系），可分两级
 */
@DatabaseTable(tableName = "dish_brand_type")
public class DishBrandType extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Parent category id as a plain Long; the class itself checks neither the nesting depth nor
     * that the parent exists.
     */
    @DatabaseField(columnName = $.parentId)
    private Long parentId;

    @DatabaseField(columnName = $.typeCode)
    private String typeCode;

    @DatabaseField(columnName = $.name)
    private String name;

    @DatabaseField(columnName = $.aliasName)
    private String aliasName;

    /**
     * Stored as given; this class does no ordering.
     */
    @DatabaseField(columnName = $.sort)
    private Integer sort;

    @DatabaseField(columnName = $.isOrder)
    private Integer isOrder;

    @DatabaseField(columnName = $.isCure)
    private Integer isCure;

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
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

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Bool getIsOrder() {
        return ValueEnums.toEnum(Bool.class, isOrder);
    }

    public void setIsOrder(Bool isOrder) {
        this.isOrder = ValueEnums.toValue(isOrder);
    }

    /**
     * Unlike getIsOrder, this returns the stored integer unchanged, and the caller must interpret
     * the code.
     */
    public Integer getIsCure() {
        return isCure;
    }

    public void setIsCure(Integer isCure) {
        this.isCure = isCure;
    }

    public interface $ extends BasicEntityBase.$ {
        String parentId = "parent_id";
        String typeCode = "type_code";
        String name = "name";
        String aliasName = "alias_name";
        String sort = "sort";
        String isOrder = "is_order";
        String isCure = "is_cure";
    }
}
