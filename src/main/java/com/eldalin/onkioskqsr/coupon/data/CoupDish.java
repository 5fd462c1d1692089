/*
 * ORMLite entity for the coupon_dish table that links a coupon to a dish and a dish type by Long
 * ids. It has getters but no setters, so its values come from ORMLite filling the fields by
 * reflection when rows load.
 */
package com.eldalin.onkioskqsr.coupon.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 赠送券的赠送菜品
 */
@DatabaseTable(tableName = "coupon_dish")
public class CoupDish extends CouponEntityBase {

    @DatabaseField(columnName = $.couponId)
    private Long couponId;

    @DatabaseField(columnName = $.dishId)
    private Long dishId;

    @DatabaseField(columnName = $.dishTypeId)
    private Long dishTypeId;

    public Long getCouponId() {
        return couponId;
    }

    public Long getDishId() {
        return dishId;
    }

    public Long getDishTypeId() {
        return dishTypeId;
    }

    /**
     * Column names are kept as constants here, so the annotations and any query code share one
     * spelling; extending CouponEntityBase.$ makes the inherited constants reachable through the
     * same name.
     */
    public interface $ extends CouponEntityBase.$ {
        String couponId = "coupon_id";
        String dishId = "dish_id";
        String dishTypeId = "dish_type_id";
    }
}
