package com.eldalin.onkioskqsr.coupon.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eldalin.onkioskqsr.common.entity.enums.CouponType;

import java.math.BigDecimal;

/**
 * 电子券(券模板)。类型和适用菜品以整数代码存储，getter 转为枚举；is_delete 为 0 表示有效
 */
@DatabaseTable(tableName = "coupon")
public class Coupon extends CouponEntityBase {

    @DatabaseField(columnName = $.couponName)
    private String couponName;

    @DatabaseField(columnName = $.couponType)
    private Integer couponType;

    @DatabaseField(columnName = $.fullValue)
    private BigDecimal fullValue;//满值

    @DatabaseField(columnName = $.applyDish)
    private Integer applyDish;//适用菜  1.全部 2.部分 3.部分除外

    @DatabaseField(columnName = $.createTime)
    private Long createTime;

    public String getCouponName() {
        return couponName;
    }

    public CouponType getCouponType() {
        return ValueEnums.toEnum(CouponType.class, couponType);
    }

    public BigDecimal getFullValue() {
        return fullValue;
    }

    public ApplyDishType getApplyDish() {
        return ValueEnums.toEnum(ApplyDishType.class, applyDish);
    }

    public Long getCreateTime() {
        return createTime;
    }

    public interface $ extends CouponEntityBase.$ {
        String couponName = "coupon_name";
        String couponType = "coupon_type";
        String fullValue = "full_value";
        String applyDish = "apply_dish";
        String createTime = "create_time";
    }
}
