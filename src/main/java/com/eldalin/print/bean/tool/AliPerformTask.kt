package com.eldalin.print.bean.tool

/**
 * 阿里云的性能监控任务信息
 */
class AliPerformTask {
    /**
     * 是否监控
     */
    var performTask = false
}
