/*
 * Order issuing states: ISSUING 1, UNDISPOSED 2, FINISHED 3, PAUSE 4, ONMOBILE 5, plus uncoded
 * __UNKNOWN__. Each constant forwards every overridden method to its own final Helper, chosen by
 * the constructor that built it.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 出单状态
 */
public enum IssueStatus implements ValueEnum<Integer> {
    /** 出单中 */
    ISSUING(1),
    /** 未出单 */
    UNDISPOSED(2),
    /** 已出单 */
    FINISHED(3),
    /** 暂停 */
    PAUSE(4),
    /** 移动端出单 */
    ONMOBILE(5),
    /** 未识别的值 */
    @Deprecated
    __UNKNOWN__;

    private final Helper<Integer> helper;

    IssueStatus(Integer value) {
        helper = Helper.valueHelper(value);
    }

    IssueStatus() {
        helper = Helper.unknownHelper();
    }

    @Override
    public Integer value() {
        // For FINISHED this is answered by the Helper built from 3.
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
}
