/*
 * Base for tax requests, giving the scale and rounding mode for result amounts. Each request
 * creates its own CountBaseReq at construction, so two decimals with half-up rounding apply unless
 * replaced.
 */
package com.jalsatra.sdk.tax.req;

import java.math.BigDecimal;

/**
 * 计算请求的公共部分：结果金额的精度
 */
public class BaseReq {

    /**
     * 未设置时按两位小数、四舍五入
     */
    private CountBaseReq countBaseReq = new CountBaseReq();

    public CountBaseReq getCountBaseReq() {
        return countBaseReq;
    }

    public void setCountBaseReq(CountBaseReq countBaseReq) {
        this.countBaseReq = countBaseReq;
    }

    /**
     * 精度与舍入方式（BigDecimal.ROUND_*）
     */
    public static class CountBaseReq {

        /**
         * The scale is a count of decimal places, so the default of 2 keeps cents: 1.005 becomes
         * 1.01.
         */
        private int scale = 2;

        /**
         * This holds one of the legacy BigDecimal int constants rather than a RoundingMode. Under
         * HALF_UP, 2.345 at scale 2 becomes 2.35 and -2.345 becomes -2.35, because halves round
         * away from zero.
         */
        private int roundingMode = BigDecimal.ROUND_HALF_UP;

        public int getScale() {
            return scale;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        public int getRoundingMode() {
            return roundingMode;
        }

        public void setRoundingMode(int roundingMode) {
            this.roundingMode = roundingMode;
        }
    }
}
