/*
 * Defines the contract for enums that carry a value, along with the Helper each such constant
 * keeps: a fixed value for known constants, or a writable slot for the unknown one.
 */
package com.jalsatra.calm.salespromotion.sdk.enums;

/**
 * 带值的枚举：每个常量对应一个值，未识别的值落到 __UNKNOWN__ 常量上
 *
 * @param <T> 值的类型
 */
public interface CSPValueEnum<T> {

    T value();

    boolean equalsValue(T value);

    boolean isUnknownEnum();

    void setUnknownValue(T value);

    /**
     * 枚举常量持有的值
     */
    class Helper<T> {

        private final boolean unknown;

        private T value;

        private Helper(T value, boolean unknown) {
            this.value = value;
            this.unknown = unknown;
        }

        public static <T> Helper<T> valueHelper(T value) {
            return new Helper<>(value, false);
        }

        public static <T> Helper<T> unknownHelper() {
            return new Helper<>(null, true);
        }

        public T value() {
            return value;
        }

        public boolean equalsValue(CSPValueEnum<T> enumVal, T value) {
            // An unknown helper never matches, even when its stored value equals the argument;
            // known helpers defer to CSPValueEnums.equalsValue.
            return !unknown && CSPValueEnums.equalsValue(enumVal, value);
        }

        public boolean isUnknownEnum() {
            return unknown;
        }

        public void setUnknownValue(T value) {
            // The guard keeps the codes of known constants fixed. The unknown constant is one
            // shared instance, so each call replaces the value every user of __UNKNOWN__ sees.
            if (unknown) {
                this.value = value;
            }
        }
    }
}
