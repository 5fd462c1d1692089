package com.jalsatra.print.listener;

import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean;
import com.jalsatra.print.bean.ticket.PRTSendData;

import java.util.Map;

/**
 * Description: 多张及多份小票打印结果的回调接口
 */

public interface PRTBatchPrintListener extends PRTOnPrintListener {
    /**
     * 获取每一张小票的打印结果(成功或者失败)
     *
     * @param printTicketBeans 回调的每一张小票的id对应打印结果
     * @param deviceList
     * @param sendData         发票打印,补打等所携带的数据
     */
    void onPrintCallBack(Map<Long, PRTPrintCallbackBean> printTicketBeans, Map<Long, Integer> deviceList, PRTSendData sendData);
}
