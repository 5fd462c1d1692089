package com.jalsatra.print.listener;

import android.util.LongSparseArray;

import com.jalsatra.print.bean.disassembly.PRTReturnCashierTicketBean;
import com.jalsatra.print.bean.ticket.PRTSendData;

import java.util.HashMap;

/**
 * 描述：打印结果的回调接口
 */

public interface PRTOnPrintListener {

    /**
     * 获取打印结果(成功或者失败)
     *
     * @param result
     * @param ticketBeans
     * @param deviceList
     * @param sendData    发票打印,补打等所携带的数据
     */
    void onPrintCallBack(int result, LongSparseArray<PRTReturnCashierTicketBean> ticketBeans, HashMap<Long, Integer> deviceList, PRTSendData sendData);
}
