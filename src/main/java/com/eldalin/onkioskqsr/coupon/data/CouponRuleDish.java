package com.eldalin.onkioskqsr.coupon.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eldalin.onkioskqsr.common.entity.base.IdEntityBase;

/**
 * 电子券适用(或不适用)的菜品：type 为 2 按品牌菜品，否则按菜品类别；deleted_flag 为 0 表示有效
 */
@DatabaseTable(tableName = "coupon_rule_dish")
public class CouponRuleDish extends IdEntityBase {

    @DatabaseField(columnName = $.couponId)
    private Long couponId;

    @DatabaseField(columnName = $.dishBrandId)
    private Long dishBrandId;

    @DatabaseField(columnName = $.dishBrandTypeId)
    private Long dishBrandTypeId;

    @DatabaseField(columnName = $.type)
    private Integer type;

    @DatabaseField(columnName = $.deletedFlag)
    private Integer deletedFlag;

    public Long getCouponId() {
        return couponId;
    }

    public Long getDishBrandId() {
        return dishBrandId;
    }

    public Long getDishBrandTypeId() {
        return dishBrandTypeId;
    }

    public Integer getType() {
        return type;
    }

    @Override
    public Long verValue() {
        return null;
    }

    @Override
    public boolean isValid() {
        return deletedFlag == null || deletedFlag == 0;
    }

    public interface $ extends IdEntityBase.$ {
        String couponId = "coupon_id";
        String dishBrandId = "dish_brand_id";
        String dishBrandTypeId = "dish_brand_type_id";
        String type = "type";
        String deletedFlag = "deleted_flag";
    }
}
