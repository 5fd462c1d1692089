/*
 * Callback with a single no-argument method, invoked when an operation completes.
 */
package com.eldalin.onkioskqsr.common.callback;

public interface ISuccessListener {

    /**
     * 执行完成后续处理
     */
    void success();

}
