/*
 * Defines the contract for enums that map to a backend value, with Helper holding a constant's
 * value for the enum to delegate to. Ordinary constants use valueHelper with a fixed value. An
 * unknown constant uses unknownHelper, which starts at null and is filled by setUnknownValue.
 * Comparison in both Eq and Helper goes through ValueEnums.equalsValue.
 */
package com.eldalin.onkioskqsr.util;

/**
 * 带值的枚举：每个常量对应一个值（通常是服务端传来的代码），未识别的值落在 __UNKNOWN__ 常量上。
 *
 * @param <T> 值类型
 */
public interface ValueEnum<T> {

    /** 常量对应的值；未知常量返回最后一次 setUnknownValue 的值 */
    T value();

    /** 值是否与给定值相等 */
    boolean equalsValue(T value);

    /** 是否为未知常量 */
    boolean isUnknownEnum();

    /** 记下未知常量所代表的值；非未知常量不允许调用 */
    void setUnknownValue(T value);

    /**
     * 值比较
     */
    final class Eq {
        private Eq() {
        }

        public static <T> boolean equalsValue(ValueEnum<T> ve, T value) {
            return ValueEnums.equalsValue(ve, value);
        }
    }

    /**
     * 枚举常量持有的值：普通常量的值固定，未知常量的值可设置。
     */
    final class Helper<T> {
        private final boolean unknown;
        /**
         * Not final, so setUnknownValue can replace it; an unknown helper holds null until then.
         */
        private T value;

        private Helper(T value, boolean unknown) {
            this.value = value;
            this.unknown = unknown;
        }

        public static <T> Helper<T> valueHelper(T value) {
            return new Helper<T>(value, false);
        }

        public static <T> Helper<T> unknownHelper() {
            return new Helper<T>(null, true);
        }

        public T value() {
            return value;
        }

        public boolean equalsValue(ValueEnum<T> ve, T value) {
            return ValueEnums.equalsValue(ve, value);
        }

        public boolean isUnknownEnum() {
            return unknown;
        }

        public void setUnknownValue(T value) {
            // Calling this on a helper from valueHelper throws, so a known constant's value cannot
            // change.
            if (!unknown) throw new UnsupportedOperationException("Must be unknown enum.");
            this.value = value;
        }
    }
}
