package com.eldalin.onkioskqsr.coupon.data;

import com.j256.ormlite.field.DatabaseField;
import com.eldalin.onkioskqsr.common.entity.base.IdEntityBase;

/**
 * 电子券相关表的公共部分：is_delete 为 0 表示有效，同步入库时不比较版本
 */
public abstract class CouponEntityBase extends IdEntityBase {

    @DatabaseField(columnName = $.isDelete)
    private Integer isDelete;

    @Override
    public Long verValue() {
        return null;
    }

    @Override
    public boolean isValid() {
        return isDelete == null || isDelete == 0;
    }

    public interface $ extends IdEntityBase.$ {
        String isDelete = "is_delete";
    }
}
