package com.jalsatra.print.listener;

/**
 * Description: 塔物流打印结果的回调接口
 */

public interface PRTTowerPrintListener extends PRTOnPrintListener {
    /**
     * 一个设备所有的小块打印完成后会调用此方法
     *
     * @param ticketBean
     */
    void onPrintCallBack(byte[] ticketBean);
}
