/*
 * Carries the outcome of a print run back to the caller: one global code plus per-entry details in
 * a LongSparseArray keyed by long ids.
 */
package com.jalsatra.print.bean.disassembly;

import android.util.LongSparseArray;

/**
 * 打印完成回调
 */
public class PRTPrintCallbackBean {

    //全局错误码
    public int globalCode;
    //详细错误
    public LongSparseArray<PRTReturnCashierTicketBean> returnArray;

    public PRTPrintCallbackBean() {
        super();
        // The map is created here, so a new callback can take entries at once without a null
        // check.
        returnArray = new LongSparseArray<>();
    }

    @Override
    public String toString() {
        return "PRTPrintCallbackBean{" +
                "globalCode=" + globalCode +
                ", returnArray=" + returnArray +
                '}';
    }
}
