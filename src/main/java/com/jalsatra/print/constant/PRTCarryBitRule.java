/*
 * Lists the four carry/rounding rules, each tied to a numeric code from 1 to 4, and turns a rule
 * into display text. getCarryBitRuleStr looks up its string on every call from the Resources that
 * PrintConfigManager.getInstance().getFirstLanguageResources() returns, so the label follows
 * whatever language that manager holds at the time of the call.
 */
package com.jalsatra.print.constant;

import android.content.res.Resources;

import com.jalsatra.print.R;
import com.jalsatra.print.manager.PrintConfigManager;

/**
 * 进位规则 1-四舍五入 2-进位 3-抹零 4- 三舍八入
 */
public enum PRTCarryBitRule {

    /**
     * 四舍五入
     */
    ROUND_UP(1),

    /**
     * 进位
     */
    CARRY(2),

    /**
     * 抹零
     */
    MALING(3),

    /**
     * 三舍八入
     */
    THREE_EIGHT_UP(4);

    private int carryBitRule;

    /**
     * Each constant passes its own code, and declaration order matches the codes 1 to 4.
     */
    PRTCarryBitRule(int carryBitRule) {
        this.carryBitRule = carryBitRule;
    }


    public String getCarryBitRuleStr() {
        String localeStr;

        //使用第一语言资源
        Resources firstLanguageResources = PrintConfigManager.getInstance().getFirstLanguageResources();
        switch (this) {
            case ROUND_UP:
                localeStr = firstLanguageResources.getString(R.string.print_round_text);
                break;
            case CARRY:
                localeStr = firstLanguageResources.getString(R.string.print_carry_text);
                break;
            case MALING:
                localeStr = firstLanguageResources.getString(R.string.print_maling_text);
                break;
            case THREE_EIGHT_UP:
                localeStr = firstLanguageResources.getString(R.string.print_three_eight_text);
                break;
            // Every current constant has its own case, so this branch runs only for a constant
            // without one, and it then falls back to the ROUND_UP text.
            default:
                localeStr = firstLanguageResources.getString(R.string.print_round_text);
                break;
        }
        return localeStr;
    }

    /**
     * Returns the code given in the constructor, for example 3 for MALING, and not ordinal(),
     * which would give 2.
     */
    public int getValue() {
        return this.carryBitRule;
    }
}
