/*
 * Turns beauty-service and laundry ticket requests into queued print messages. Each public method
 * wraps the caller's orders, printer ids and reprint flag in a ticket entity and serializes it to
 * JSON with Gson. It logs the request, then passes a PrintTicketBean holding the JSON and the
 * caller's listener to the inherited put, tagged with a PrintWhatCode. The payload is always a
 * JSON string, so only that code tells the receiver which ticket kind it holds.
 */
package com.jalsatra.print.manager.printqueue;

import android.os.Handler;

import com.jalsatra.print.bean.disassembly.PrintTicketBean;
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder;
import com.jalsatra.print.bean.ticket.PRTDinnerCancelOrder;
import com.jalsatra.print.bean.ticket.PRTDinnerCancelTicketEntity;
import com.jalsatra.print.bean.ticket.PRTDinnerCustomerOrder;
import com.jalsatra.print.bean.ticket.PRTDinnerCustomerTicketEntity;
import com.jalsatra.print.bean.ticket.PRTDinnerRefundOrder;
import com.jalsatra.print.bean.ticket.PRTDinnerRefundTicketEntity;
import com.jalsatra.print.bean.ticket.PRTRetailCashEntity;
import com.jalsatra.print.bean.ticket.foreground.PRTDinnerTicketEntity;
import com.jalsatra.print.bean.ticket.foreground.PRTPreDinnerTicketEntity;
import com.jalsatra.print.bean.ticket.foreground.dinner.PRTDinnerCashOrder;
import com.jalsatra.print.bean.ticket.foreground.dinner.PRTDinnerPreCashOrder;
import com.jalsatra.print.constant.PrintWhatCode;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.listener.PRTBatchPrintListener;
import com.jalsatra.print.listener.PRTOnPrintListener;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class BeautyPrintQueue extends AbsPrintQueue {

    /**
     * This hides the inherited TAG only inside this class, so put's own log line still shows the
     * base class name.
     */
    private static final String TAG = BeautyPrintQueue.class.getSimpleName();

    public BeautyPrintQueue(Handler handler) {
        super(handler);
    }

    /**
     * Unlike printCashTicket, the entity's last constructor argument is fixed at false here rather
     * than taken from the caller.
     */
    public void printPreCashTicket(List<PRTDinnerPreCashOrder> orderList, ArrayList<Long> printers,
                                   boolean isReprint, PRTBatchPrintListener listener) {
        PRTPreDinnerTicketEntity entity = new PRTPreDinnerTicketEntity(isReprint,
                TicketTypeEnum.PRECASH, printers, orderList, false);
        String json = GsonUtil.objectToJson(entity);

        PLog.d(TAG, "美业预结单打印请求收到,传递内容: " + json);
        put(new PrintTicketBean(json, listener), PrintWhatCode.BEAUTY_PRE_CASH_TICKET);
    }

    /**
     * The parameter order differs from the cash methods, with isReprint before printers, and no
     * ticket type is passed, so BEAUTY_RECEIPT_TICKET alone marks this request.
     */
    public void printCustomerTicket(List<PRTDinnerCustomerOrder> orderList,
                                    boolean isReprint, ArrayList<Long> printers, PRTBatchPrintListener listener) {
        PRTDinnerCustomerTicketEntity entity = new PRTDinnerCustomerTicketEntity(isReprint, orderList, printers);

        String json = GsonUtil.objectToJson(entity);
        PLog.d("PRT_LogData", "info:美业客看单打印请求收到;传递内容: " + json);

        put(new PrintTicketBean(json, listener), PrintWhatCode.BEAUTY_RECEIPT_TICKET);
    }

    /**
     * isShowPayInfo goes straight into the CASH entity, and the whole entity, with every order, is
     * serialized before it is logged.
     */
    public void printCashTicket(List<PRTDinnerCashOrder> orderList, ArrayList<Long> printers, boolean isReprint, boolean isShowPayInfo, PRTBatchPrintListener listener) {
        PRTDinnerTicketEntity entity = new PRTDinnerTicketEntity(isReprint, TicketTypeEnum.CASH, printers, orderList, isShowPayInfo);
        String json = GsonUtil.objectToJson(entity);

        PLog.d(TAG, "美业结账单打印请求收到,传递内容: " + json);
        put(new PrintTicketBean(json, listener), PrintWhatCode.BEAUTY_CASH_TICKET);
    }

    /**
     * This takes a single-print PRTOnPrintListener instead of a batch listener, and the order is
     * serialized twice: once for the log and again inside the entity.
     */
    public void printCancelTicket(PRTDinnerCancelOrder cancelOrder, ArrayList<Long> printors, boolean isReprint, PRTOnPrintListener listener) {
        PLog.d("PRT_LogData", "info:美业作废单打印;order:" + GsonUtil.objectToJson(cancelOrder) + ";isReprint:" + isReprint + ";position:" + TAG + "->printCancelTicket");
        PRTDinnerCancelTicketEntity entity = new PRTDinnerCancelTicketEntity(cancelOrder, printors, isReprint);
        String json = GsonUtil.objectToJson(entity);
        put(new PrintTicketBean(json, listener), PrintWhatCode.BEAUTY_CANCEL);
    }

    /**
     * No printer list is passed, so the entity holds only the order and the reprint flag, and no
     * printer choice is made here.
     */
    public void printRefundTicket(PRTDinnerRefundOrder order, boolean isRePrint, PRTOnPrintListener listener) {
        PLog.d("PRT_LogData", "info:美业退货单打印;order:" + GsonUtil.objectToJson(order) + ";isReprint:" + isRePrint + ";position:" + TAG + "->printRefundTicket");
        PRTDinnerRefundTicketEntity entity = new PRTDinnerRefundTicketEntity(order, isRePrint);
        String json = GsonUtil.objectToJson(entity);
        put(new PrintTicketBean(json, listener), PrintWhatCode.BEAUTY_REFUND);
    }


    /**
     * The orders are wrapped in the retail cash entity with no printer list and sent under
     * WASH_BOOKING rather than a BEAUTY code.
     */
    public void printWashBookTicket(List<PRTCashierCashOrder> orderList,
            boolean isReprint, PRTBatchPrintListener listener) {
        PRTRetailCashEntity entity = new PRTRetailCashEntity(isReprint, orderList);
        String json = GsonUtil.objectToJson(entity);

        PLog.d(TAG, "洗衣单打印请求收到,传递内容: " + json);
        put(new PrintTicketBean(json, listener), PrintWhatCode.WASH_BOOKING);
    }
}
