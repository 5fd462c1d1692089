/*
 * Queues print jobs for the dispatch center: customer bills, kitchen cell tickets, kitchen total
 * tickets and two kinds of label tickets. Each method wraps its orders and reprint flag in an
 * entity and serializes it to JSON. It then logs the JSON and hands it, with the caller's
 * listener, to the inherited put under a what-code. The class keeps no state of its own beyond its
 * log tag.
 */
package com.jalsatra.print.manager.printqueue;

import android.os.Handler;

import com.jalsatra.print.bean.disassembly.PrintTicketBean;
import com.jalsatra.print.bean.ticket.PRTCashierCashEntity;
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder;
import com.jalsatra.print.bean.ticket.PRTKitchenEntity;
import com.jalsatra.print.bean.ticket.PRTKitchenOrder;
import com.jalsatra.print.bean.ticket.PRTLabelOrder;
import com.jalsatra.print.bean.ticket.PRTLabelOrderEntity;
import com.jalsatra.print.constant.PrintWhatCode;
import com.jalsatra.print.listener.PRTBatchPrintListener;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.util.GsonUtil;

import java.util.List;

/**
 * describe: 该类为调度中心打印项
 */
public class DispatchCenterPrintQueue extends AbsPrintQueue {
    private static final String TAG = "DispatchCenterPrintQueue";

    /**
     * The Handler is passed straight to AbsPrintQueue.
     */
    public DispatchCenterPrintQueue(Handler handler) {
        super(handler);
    }

    /**
     * 调度中心消费单打印
     *
     * @param cashOrders    账单资料
     * @param isReprint     是否为补打
     * @param printerListener 打印结果回调
     */
    public void printDispatchCashierTicket(List<PRTCashierCashOrder> cashOrders, final boolean isReprint, final PRTBatchPrintListener printerListener) {
        // Null sits in the dish-selection slot that SnackPrintQueue.printCashierTicket fills with
        // selectDishIds, so dispatch bills never carry a selection.
        PRTCashierCashEntity cashEntity = new PRTCashierCashEntity(isReprint, null, cashOrders);
        String resultJson = GsonUtil.objectToJson(cashEntity);
        PLog.d(TAG, "调度中心消费单打印请求收到,传递内容: " + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printerListener);

        put(printBean, PrintWhatCode.DISPATCH_CASHIER_CASH);
    }

    /**
     * 堂口单打印
     *
     * @param printerBeans
     * @param sendType
     * @param isReprint
     */
    public void printDispatchKitchenCellTicket(List<PRTKitchenOrder> printerBeans, int sendType, boolean isReprint, PRTBatchPrintListener printListener) {
        // The explicit null fourth argument picks the constructor that cell tickets use elsewhere,
        // but with no dish selection; the total ticket below uses the three-argument form.
        PRTKitchenEntity orderEntity = new PRTKitchenEntity(sendType, isReprint, printerBeans, null);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PLog.d(TAG, "info:调度中心堂口单打印请求收到;传递内容: " + resultJson);

        PrintTicketBean printBean = new PrintTicketBean(resultJson, printListener);

        put(printBean, PrintWhatCode.DISPATCH_KITCHEN_CELL);
    }

    /**
     * 总单打印
     *
     * @param printerBeans
     * @param sendType
     * @param isReprint
     */
    public void printDispatchKitchenAllTicket(List<PRTKitchenOrder> printerBeans, int sendType, boolean isReprint, PRTBatchPrintListener printListener) {
        // The payload has the same shape as the cell ticket's apart from the missing selection
        // slot; DISPATCH_KITCHEN_ALL routes it.
        PRTKitchenEntity orderEntity = new PRTKitchenEntity(sendType, isReprint, printerBeans);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PLog.d(TAG, "info:调度中心厨总单打印请求收到;传递内容: " + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printListener);

        put(printBean, PrintWhatCode.DISPATCH_KITCHEN_ALL);
    }

    /**
     * 调度中心：食安封签标签打印
     * @param orderInfo     打印内容
     * @param isReprint     是否为补打
     * @param printerListener
     */
    public void printDispatchSafeFoodLabelTicket(List<PRTLabelOrder> orderInfo, boolean isReprint, PRTBatchPrintListener printerListener) {
        // Builds the same entity and JSON as pintDispatchLabelTicket below; the what-code is given
        // as the literal 79 rather than a PrintWhatCode name.
        PRTLabelOrderEntity commonEntity = new PRTLabelOrderEntity(orderInfo, isReprint);
        String resultJson = com.jalsatra.print.util.GsonUtil.objectToJson(commonEntity);
        PLog.d("PRT_LogData", "调度中心食安封签标签打印收到请求:" + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printerListener);
        put(printBean, 79);
    }


    /**
     * 调度中心:标签打印
     * @param orderInfo     打印内容
     * @param isReprint     是否为补打
     * @param printerListener
     */
    public void pintDispatchLabelTicket(List<PRTLabelOrder> orderInfo, boolean isReprint, PRTBatchPrintListener printerListener) {
        PRTLabelOrderEntity commonEntity = new PRTLabelOrderEntity(orderInfo, isReprint);
        String resultJson = com.jalsatra.print.util.GsonUtil.objectToJson(commonEntity);
        PLog.d("PRT_LogData", "调度中心标签打印收到请求:" + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printerListener);
        // The plain label job is routed by DISPATCH_LABEL, which keeps it apart from the seal
        // label above.
        put(printBean, PrintWhatCode.DISPATCH_LABEL);
    }

}
