package com.jalsatra.print.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The enum Print type.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PrintTypeEnum {
    /**
     * The cancel and refund markers below are only judged by whether the flag equals this value.
     * Every constant here must keep a distinct value, since only the number is compared. Source
     * retention means values are inlined into callers.
     */
    int PRINT_TYPE_MOD = 1;
    /**
     * The constant PRINT_TYPE_GEN.
     */
    int PRINT_TYPE_GEN = 0;
    /**
     * The constant PRINT_TYPE_ADD.
     */
    int PRINT_TYPE_ADD = -1;
    /**
     * The constant PRINT_TYPE_MODIFY.
     */
    int PRINT_TYPE_MODIFY = -2;
    /**
     * The constant PRINT_TYPE_WAKEUP.
     */
    int PRINT_TYPE_WAKEUP = -3;
    /**
     * The constant PRINT_TYPE_CANCEL_WAKEUP.
     */
    int PRINT_TYPE_CANCEL_WAKEUP = -4;
    /**
     * Print type rise
     */
    int PRINT_TYPE_RISE = -5;
    /**
     * 取消快起
     */
    int PRINT_TYPE_CANCEL_RISE = -6;
    /**
     * 催菜
     */
    int PRINT_TYPE_REMIND = -7;
    /**
     * 修改备注（单独打印进度单）
     */
    int PRINT_TYPE_MOD_MEMO = 4;

    //-------------取消退菜（用于进行判断是否要显示赠单标记的判断）-------------------
    /**
     * 取消菜品（仅用于标记判断，无特别意义；最终打印菜单结果，取决于flag是否是PRINT_TYPE_MOD：修改菜品）
     */
    int PRINT_TYPE_CANCEL = 3;
    /**
     * 退菜（仅用于标记判断，无特别意义；最终打印菜单结果，取决于flag是否是PRINT_TYPE_MOD：修改菜品）
     */
    int PRINT_TYPE_REFUND = 2;
}
