/*
 * Integer code for the zone a table sits in, with HALL as 1 and ROOM as 2; each ValueEnum method
 * is passed straight to the constant's own Helper.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 桌台区域类型
 */
public enum TableTypeZone implements ValueEnum<Integer> {
    /** 大厅 */
    HALL(1),
    /** 包间 */
    ROOM(2),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    TableTypeZone(Integer value) {
        helper = Helper.valueHelper(value);
    }

    /**
     * Only __UNKNOWN__ is declared without a value, so it is the single constant whose calls go to
     * an unknown helper instead of a value helper.
     */
    TableTypeZone() {
        helper = Helper.unknownHelper();
    }

    @Override
    public Integer value() {
        return helper.value();
    }

    @Override
    public boolean equalsValue(Integer value) {
        return helper.equalsValue(this, value);
    }

    @Override
    public boolean isUnknownEnum() {
        return helper.isUnknownEnum();
    }

    @Override
    public void setUnknownValue(Integer value) {
        helper.setUnknownValue(value);
    }
}
