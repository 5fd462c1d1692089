package com.jalsatra.calm.salespromotion.sdk.enums;

import com.jalsatra.calm.salespromotion.sdk.utils.CSPChecks;

/**
 * CSPValueEnum相关工具方法
 */
public class CSPValueEnums {

    /**
     * 判断{@link CSPValueEnum}的值是否等于指定的值。
     *
     * @param enumVal {@link CSPValueEnum}
     * @param value   待比较的值
     * @return 是否
     */
    public static <T> boolean equalsValue(CSPValueEnum<T> enumVal, T value) {
        // A null enum throws, but a null value is allowed and equals only a null enum value.
        CSPChecks.verifyNotNull(enumVal, "CSPValueEnum");
        if (enumVal.value() == null && value == null) {
            return true;

        } else if (enumVal.value() == null && value != null) {
            return false;

        } else if (enumVal.value() != null && value == null) {
            return false;

        } else {
            return enumVal.value().equals(value);
        }
    }

    /**
     * 根据{@link CSPValueEnum}获取其值，当{@link CSPValueEnum}不为null时返回{@link CSPValueEnum#value()}，否则返回null
     *
     * @param enumVal {@link CSPValueEnum}
     * @param <T>
     * @param <E>
     * @return {@link CSPValueEnum#value()}
     */
    public static <T, E extends Enum<E> & CSPValueEnum<T>> T toValue(E enumVal) {
        return enumVal == null ? null : enumVal.value();
    }

    /**
     * 根据具体值返回对应的{@link CSPValueEnum}
     * <p>
     * 若value不是{@link CSPValueEnum}的值，并且{@link CSPValueEnum}有未知值定义，则返回该定义的枚举。
     *
     * @param enumClass {@link CSPValueEnum}定义
     * @param value     待匹配的值
     * @return {@link CSPValueEnum}定义中符合值的枚举
     */
    public static <T, E extends Enum<E> & CSPValueEnum<T>> E toEnum(Class<E> enumClass, T value) {
        CSPValueEnum<T> unknownValueEnum = null;
        E unknownEnum = null;

        // Returns the first constant whose value matches; the first unknown constant met is kept
        // as the fallback.
        for (E e : enumClass.getEnumConstants()) {
            CSPValueEnum<T> valueEnum = e;
            if (valueEnum.equalsValue(value)) {
                return e;
            } else if (unknownEnum == null && valueEnum.isUnknownEnum()) {
                unknownEnum = e;
                unknownValueEnum = valueEnum;
            }
        }

        if (unknownEnum != null) {
            // Enum constants are single instances, so this stored value is shared by every holder
            // of the unknown constant.
            unknownValueEnum.setUnknownValue(value);
            return unknownEnum;
        }

        // Reached only when no value matches and the enum has no unknown constant.
        return null;
    }
}
