/*
 * Wraps a BigDecimal amount together with a scale and rounding config. The public constructors
 * round the input once. add, subtract, multiply and divide each return a new instance with the
 * left operand's config and an unrounded result, so rounding waits until toAmount or toString.
 */
package com.jalsatra.calm.money;

import java.math.BigDecimal;

/**
 * 金额。构造时按配置舍入；乘、除的结果保留中间精度，toAmount() 时再按配置舍入。
 */
public class KryMoney {

    /**
     * 除法的中间精度
     */
    private static final int DIVIDE_SCALE = 16;

    private final BigDecimal value;

    private final KryMoneyConfig config;

    public KryMoney(BigDecimal amount) {
        this(amount, KryMoneyConfig.commonConfig());
    }

    public KryMoney(BigDecimal amount, KryMoneyConfig config) {
        // With the common config, 1.005 becomes 1.01; a null amount throws NullPointerException
        // here.
        this(amount.setScale(config.getScale(), config.getRoundingMode()), config, true);
    }

    private KryMoney(BigDecimal value, KryMoneyConfig config, boolean exact) {
        this.value = value;
        this.config = config;
    }

    public KryMoney add(KryMoney other) {
        return new KryMoney(value.add(other.value), config, true);
    }

    public KryMoney subtract(KryMoney other) {
        return new KryMoney(value.subtract(other.value), config, true);
    }

    /**
     * No rounding: 1.50 × 1.50 keeps 2.2500, and toAmount later gives 2.25.
     */
    public KryMoney multiply(KryMoney other) {
        return new KryMoney(value.multiply(other.value), config, true);
    }

    public KryMoney divide(KryMoney other) {
        // 10.00 ÷ 3.00 keeps 16 decimals, 3.3333333333333333, and toAmount gives 3.33. A zero
        // divisor throws ArithmeticException.
        return new KryMoney(value.divide(other.value, DIVIDE_SCALE, config.getRoundingMode()), config, true);
    }

    /**
     * 按配置舍入后的金额
     */
    public BigDecimal toAmount() {
        return value.setScale(config.getScale(), config.getRoundingMode());
    }

    @Override
    public String toString() {
        return toAmount().toPlainString();
    }
}
