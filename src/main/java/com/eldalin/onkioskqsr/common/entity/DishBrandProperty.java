package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.base.ICreator;
import com.eldalin.onkioskqsr.common.entity.base.IUpdator;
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
public class DishBrandProperty extends BasicEntityBase implements ICreator, IUpdator, Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.dishId)
    private Long dishId;

    @DatabaseField(columnName = $.propertyTypeId)
    private Long propertyTypeId;

    @DatabaseField(columnName = $.propertyId)
    private Long propertyId;

    @DatabaseField(columnName = $.propertyKind)
    private Integer propertyKind;

    @DatabaseField(columnName = $.isDefault)
    private Integer isDefault;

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

    public Bool getIsDefault() {
        return ValueEnums.toEnum(Bool.class, isDefault);
    }

    public void setIsDefault(Bool isDefault) {
        this.isDefault = ValueEnums.toValue(isDefault);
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
        String propertyTypeId = "property_type_id";
        String propertyId = "property_id";
        String propertyKind = "property_kind";
        String isDefault = "is_default";
        String creatorId = "creator_id";
        String creatorName = "creator_name";
        String updatorId = "updator_id";
        String updatorName = "updator_name";
    }
}
