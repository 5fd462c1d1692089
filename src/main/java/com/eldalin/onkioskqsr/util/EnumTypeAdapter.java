/*
 * Base for Gson adapters that convert an enum field to and from a value of type T. Subclasses
 * supply read and write, both going through the one ValueEnumHelper given at construction.
 */
package com.eldalin.onkioskqsr.util;

import com.google.gson.TypeAdapter;

/**
 * 枚举类型适配器
 *
 * 代表着Java Model对象中的枚举类型字段
 *
 * @param <T> 枚举对应的具体类型
 * @param <E> 枚举类型
 */
public abstract class EnumTypeAdapter<T, E extends Enum<E>> extends TypeAdapter<E> {
    protected final ValueEnumHelper<T, E> valueEnumHelper;

    protected EnumTypeAdapter(ValueEnumHelper<T, E> valueEnumHelper) {
        this.valueEnumHelper = valueEnumHelper;
    }

    /**
     * Reports the enum class by delegating to the helper.
     */
    public final Class<E> getReturnedClass() {
        return valueEnumHelper.getReturnedClass();
    }
}
