/*
 * Maps dish kinds to integer codes 0 to 3 and 10 to 13, with __UNKNOWN__ as the constant that has
 * no code of its own. As in CSPBool, each constant forwards value, comparison and unknown-value
 * calls to its own CSPValueEnum.Helper.
 */
package com.jalsatra.calm.salespromotion.sdk.enums;

/**
 * 所有的菜品类型
 */
public enum CSPDishType implements CSPValueEnum<Integer> {

    /**
     * 单菜
     */
    SINGLE(0),

    /**
     * 套餐
     */
    COMBO(1),

    /**
     * 加菜
     */
    EXTRA(2),

    /**
     * 金额卡
     */
    CARD(3),

    /**
     * 实体储值卡--售卡
     */
    ANONYMOUS_ENTITY_CARD_SELL(10),

    /**
     * 实体储值卡--充值
     */
    ANONYMOUS_ENTITY_CARD_RECHARGE(11),
    /**
     * 套餐外壳
     */
    MEAL_SHELL(12),
    /**
     * 自助套餐外壳
     */
    BUFFET_COMBO_SHELL(13),

    /**
     * 未知枚举
     */
    @Deprecated
    __UNKNOWN__;

    /**
     * Each constant has one helper, fixed at construction; the helper of the no-argument constant
     * is also the one that receives setUnknownValue calls.
     */
    private final CSPValueEnum.Helper<Integer> helper;

    CSPDishType(Integer value) {
        helper = CSPValueEnum.Helper.valueHelper(value);
    }

    CSPDishType() {
        helper = CSPValueEnum.Helper.unknownHelper();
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

    @Override
    public String toString() {
        // Concatenating with an empty string turns the value into text, so COMBO prints as "1"
        // rather than its name.
        return value() + "";
    }
}
