package com.jalsatra.print.bean.ticket

/**
 * dinner ticket
 */
enum class OperatorType {
    /**
     * the operator type 调台
     */
    MOVING_TABLE,
    /**
     * the operator type 移菜
     */
    MOVING_DING,
    /**
     * the operator type 并台
     */
    MERGE_TABLE
}
