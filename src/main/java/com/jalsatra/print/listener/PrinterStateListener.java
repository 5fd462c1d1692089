package com.jalsatra.print.listener;

/**
 * 描述：打印机状态监听
 */

public interface PrinterStateListener {
    /**
     * 打印机状态码
     *
     * @param device
     * @param stateCode
     */
    void printerStateCallback(String device, int stateCode);
}
