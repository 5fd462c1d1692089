/*
 * Null-safe helpers that convert between ValueEnum constants and their raw values; CouponBo uses
 * them to decode stored codes.
 */
package com.eldalin.onkioskqsr.coupon.data;

import com.eldalin.onkioskqsr.util.Checks;
import com.eldalin.onkioskqsr.util.ValueEnum;

public class ValueEnums {

    /**
     * Two nulls count as equal and a null on one side only as unequal; otherwise the enum value's
     * equals decides.
     */
    public static <T> boolean equalsValue(ValueEnum<T> valueEnum, T value) {
        Checks.verifyNotNull(valueEnum, "valueEnum");
        if (valueEnum.value() == null && value == null) {
            return true;
        } else if (valueEnum.value() == null && value != null) {
            return false;
        } else if (valueEnum.value() != null && value == null) {
            return false;
        } else {
            return valueEnum.value().equals(value);
        }
    }

    public static <T, E extends Enum<E> & ValueEnum<T>> T toValue(E enumValue) {
        return enumValue == null ? null : enumValue.value();
    }

    /**
     * Scans the constants in declaration order and returns the first whose equalsValue accepts the
     * value. If none does, it passes the value to the first constant that reports itself unknown
     * and returns that constant, or else returns null. Enum constants are single shared instances,
     * so whatever setUnknownValue does applies to every holder of that constant.
     */
    public static <T, E extends Enum<E> & ValueEnum<T>> E toEnum(Class<E> enumTypeClass, T value) {
        E unknown = null;
        for (E enm : enumTypeClass.getEnumConstants()) {
            ValueEnum enumValue = (ValueEnum) enm;
            if (enumValue.equalsValue(value)) {
                return enm;
            }
            if (unknown == null && enumValue.isUnknownEnum()) {
                // 不直接返回：先比较完所有枚举值，优先返回值相等的枚举
                unknown = enm;
            }
        }

        if (unknown != null) {
            ((ValueEnum) unknown).setUnknownValue(value);
            return unknown;
        }

        return null;
    }
}
