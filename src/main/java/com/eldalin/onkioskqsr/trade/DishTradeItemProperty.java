/*
 * Extends a trade item property with its property type id and with a value comparison over type,
 * uuid, name, price and quantity, which equals reuses.
 */
package com.eldalin.onkioskqsr.trade;

import com.eldalin.onkioskqsr.common.entity.TradeItemProperty;

public class DishTradeItemProperty extends TradeItemProperty {

    /** propertyTypeId	属性类型Id，规格为此字段的属性类型的Id*/
    private long propertyTypeId;

    public long getPropertyTypeId() {
        return propertyTypeId;
    }

    public void setPropertyTypeId(long propertyTypeId) {
        this.propertyTypeId = propertyTypeId;
    }

    /**
     * Uuid and name compare ignoring case, and numbers compare through compareTo, so price 1.0
     * equals 1.00. propertyTypeId takes no part in the comparison.
     */
    public boolean compare(Object another) {
        if (another == null) {
            return false;
        }
        if (!(another instanceof DishTradeItemProperty)) {
            return false;
        }
        DishTradeItemProperty tip = (DishTradeItemProperty) another;
        if (tip.getPropertyType() != getPropertyType()) {
            return false;
        }
        if (!tip.getPropertyUuid().equalsIgnoreCase(getPropertyUuid())) {
            return false;
        }
        if (!tip.getPropertyName().equalsIgnoreCase(getPropertyName())) {
            return false;
        }
        if (tip.getPrice().compareTo(getPrice()) != 0) {
            return false;
        }
        if (tip.getQuantity().compareTo(getQuantity()) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object another) {
        return compare(another);
    }
}
