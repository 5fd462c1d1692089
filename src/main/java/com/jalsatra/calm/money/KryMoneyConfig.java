/*
 * Immutable pair of decimal scale and RoundingMode that KryMoney applies when it rounds.
 */
package com.jalsatra.calm.money;

import java.math.RoundingMode;

/**
 * 金额的精度与舍入方式
 */
public class KryMoneyConfig {

    /**
     * A single instance is reused by every caller, which works because both fields are final.
     */
    private static final KryMoneyConfig COMMON = new KryMoneyConfig(2, RoundingMode.HALF_UP);

    private final int scale;

    private final RoundingMode roundingMode;

    public KryMoneyConfig(int scale, RoundingMode roundingMode) {
        this.scale = scale;
        this.roundingMode = roundingMode;
    }

    /**
     * 通用配置：保留两位小数，四舍五入
     */
    public static KryMoneyConfig commonConfig() {
        return COMMON;
    }

    public int getScale() {
        return scale;
    }

    public RoundingMode getRoundingMode() {
        return roundingMode;
    }
}
