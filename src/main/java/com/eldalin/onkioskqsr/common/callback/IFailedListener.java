/*
 * Callback with a single no-argument method, invoked when an operation fails.
 */
package com.eldalin.onkioskqsr.common.callback;

public interface IFailedListener {

    /**
     * 执行错误的后续处理
     */
    void failed();
}
