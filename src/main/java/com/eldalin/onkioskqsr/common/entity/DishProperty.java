/*
 * ORMLite entity for dish_property: a named property with a uuid, type id, kind, surcharge
 * (reprice) and sort value. Besides the column accessors, formatTradeItemProperty turns one
 * property into a DishTradeItemProperty for an order line, copying the uuid, name and kind and
 * pricing it from reprice. Column names come from the nested $ interface.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.BasicEntityBase;
import com.eldalin.onkioskqsr.common.entity.enums.PropertyKind;
import com.eldalin.onkioskqsr.util.ValueEnums;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 菜品属性：口味做法、规格和备注，带加价
 */
@DatabaseTable(tableName = "dish_property")
public class DishProperty extends BasicEntityBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = $.uuid)
    private String uuid;

    @DatabaseField(columnName = $.propertyTypeId)
    private Long propertyTypeId;

    @DatabaseField(columnName = $.name)
    private String name;

    @DatabaseField(columnName = $.aliasName)
    private String aliasName;

    @DatabaseField(columnName = $.propertyKind)
    private Integer propertyKind;

    /**
     * Surcharge added for this property; may be null, which formatTradeItemProperty treats as
     * zero.
     */
    @DatabaseField(columnName = $.reprice)
    private BigDecimal reprice;

    @DatabaseField(columnName = $.sort)
    private Integer sort;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getPropertyTypeId() {
        return propertyTypeId;
    }

    public void setPropertyTypeId(Long propertyTypeId) {
        this.propertyTypeId = propertyTypeId;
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

    public PropertyKind getPropertyKind() {
        return ValueEnums.toEnum(PropertyKind.class, propertyKind);
    }

    public void setPropertyKind(PropertyKind propertyKind) {
        this.propertyKind = ValueEnums.toValue(propertyKind);
    }

    public BigDecimal getReprice() {
        return reprice;
    }

    public void setReprice(BigDecimal reprice) {
        this.reprice = reprice;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * 由本属性生成一条订单菜品属性，数量 1，金额即加价。
     */
    public com.eldalin.onkioskqsr.trade.DishTradeItemProperty formatTradeItemProperty() {
        com.eldalin.onkioskqsr.trade.DishTradeItemProperty property = new com.eldalin.onkioskqsr.trade.DishTradeItemProperty();
        // A new 32-character id on every call (a random UUID without its four dashes), so two
        // calls on the same property give two distinct order rows.
        property.setUuid(java.util.UUID.randomUUID().toString().replaceAll("-", ""));
        // Links back to this property through its uuid, not its database id.
        property.setPropertyUuid(getUuid());
        property.setPropertyName(getName());
        property.setPropertyType(getPropertyKind());
        // A null reprice becomes zero, so the order property always has a price; for example,
        // reprice 2.50 gives price 2.50.
        property.setPrice(reprice == null ? BigDecimal.ZERO : reprice);
        property.setQuantity(BigDecimal.ONE);
        // Amount is price times quantity one, so it is copied from the price: 2.50 gives amount
        // 2.50; nothing here recomputes it if the quantity later changes.
        property.setAmount(property.getPrice());
        return property;
    }

    public interface $ extends BasicEntityBase.$ {
        String uuid = "uuid";
        String propertyTypeId = "property_type_id";
        String name = "name";
        String aliasName = "alias_name";
        String propertyKind = "property_kind";
        String reprice = "reprice";
        String sort = "sort";
    }
}
