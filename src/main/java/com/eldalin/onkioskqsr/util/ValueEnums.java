/*
 * Static generic counterparts of ValueEnumHelper. Here the compiler enforces the
 * enum-and-ValueEnum bound, so no runtime interface check is needed.
 */
package com.eldalin.onkioskqsr.util;

public class ValueEnums {

    /**
     * Two nulls count as a match, and a null on only one side never matches. Otherwise equals
     * decides, so value() "A" against "A" gives true.
     */
    public static <T> boolean equalsValue(ValueEnum<T> ve, T value) {
        Checks.verifyNotNull(ve, "valueEnum");

        if (ve.value() == null && value == null)
            return true;
        
        if (ve.value() == null && value != null)
            return false;

        if (ve.value() != null && value == null)
            return false;

        return ve.value().equals(value);
    }

    public static <T, E extends Enum<E> & ValueEnum<T>> T toValue(E e) {
        return e == null ? null : e.value();
    }

    /**
     * Unlike ValueEnumHelper, equalsValue is tried before the unknown check. This version also
     * keeps the first unknown constant rather than the last.
     */
    public static <T, E extends Enum<E> & ValueEnum<T>> E toEnum(Class<E> classType, T value) {
        E[] enums = classType.getEnumConstants();

        E ret = null;
        ValueEnum<T> unknown = null;
        for (E e : enums) {
            ValueEnum<T> p = (ValueEnum<T>)e;
            if (p.equalsValue(value)) {
                return e;
            }

            if (ret == null && p.isUnknownEnum()) {
                ret = e;
                unknown = p;
            }
        }

        if (ret != null) {
            unknown.setUnknownValue(value);
            return ret;
        }

        return null;
    }
}
