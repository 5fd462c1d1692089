/*
 * ORMLite entity for dish_brand_property, linking a dish id to a property id and that property's
 * type id. The kind and the default flag are stored as integer codes and exposed as PropertyKind
 * and Bool, converted by ValueEnums on every get and set. Column names come from the nested $
 * interface.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.enums.Bool;
import com.eldalin.onkioskqsr.common.entity.enums.PropertyKind;
import com.eldalin.onkioskqsr.util.ValueEnums;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 菜品与属性的关联
 */
@DatabaseTable(tableName = "dish_brand_property")
public class DishBrandProperty extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.dishId)
    private Long dishId;

    @DatabaseField(columnName = $.propertyTypeId)
    private Long propertyTypeId;

    @DatabaseField(columnName = $.propertyId)
    private Long propertyId;

    /**
     * Uses the column name property_kind and the same PropertyKind conversion as DishProperty and
     * DishPropertyType, so the three tables hold the same codes.
     */
    @DatabaseField(columnName = $.propertyKind)
    private Integer propertyKind;

    /**
     * Stored as the Bool enum's integer code, not a Java boolean.
     */
    @DatabaseField(columnName = $.isDefault)
    private Integer isDefault;

    public Long getDishId() {
        return dishId;
    }

    public void setDishId(Long dishId) {
        this.dishId = dishId;
    }

    public Long getPropertyTypeId() {
        return propertyTypeId;
    }

    public void setPropertyTypeId(Long propertyTypeId) {
        this.propertyTypeId = propertyTypeId;
    }

    public Long getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(Long propertyId) {
        this.propertyId = propertyId;
    }

    public PropertyKind getPropertyKind() {
        return ValueEnums.toEnum(PropertyKind.class, propertyKind);
    }

    public void setPropertyKind(PropertyKind propertyKind) {
        this.propertyKind = ValueEnums.toValue(propertyKind);
    }

    /**
     * Converted from the stored code on each call.
     */
    public Bool getIsDefault() {
        return ValueEnums.toEnum(Bool.class, isDefault);
    }

    public void setIsDefault(Bool isDefault) {
        this.isDefault = ValueEnums.toValue(isDefault);
    }

    public interface $ extends BasicEntityBase.$ {
        String dishId = "dish_id";
        String propertyTypeId = "property_type_id";
        String propertyId = "property_id";
        String propertyKind = "property_kind";
        String isDefault = "is_default";
    }
}
