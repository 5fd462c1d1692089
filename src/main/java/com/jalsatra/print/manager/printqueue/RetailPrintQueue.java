/*
 * Queues retail print jobs: card-terminal payment receipts, cash bills, on-account bills, custom
 * labels and booking tickets. Each method builds or takes a bean, serializes it to JSON with
 * GsonUtil and logs it. It then wraps the JSON with the caller's listener in a PrintTicketBean and
 * passes it to the inherited put under a PrintWhatCode value.
 */
package com.jalsatra.print.manager.printqueue;

import android.content.Context;
import android.os.Handler;

import com.jalsatra.print.bean.disassembly.PrintTicketBean;
import com.jalsatra.print.bean.ticket.ICBCTicketBean;
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder;
import com.jalsatra.print.bean.ticket.PRTRetailCashEntity;
import com.jalsatra.print.bean.ticket.PRTRetailCustomLabelBean;
import com.jalsatra.print.bean.ticket.PRTRetailLagEntity;
import com.jalsatra.print.bean.ticket.foreground.dinner.PRTDinnerCashOrder;
import com.jalsatra.print.constant.PrintWhatCode;
import com.jalsatra.print.listener.PRTBatchPrintListener;
import com.jalsatra.print.listener.PRTOnPrintListener;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.util.FileUtil;
import com.jalsatra.print.util.GsonUtil;

import java.util.List;

/**
 * describe: 零售打印逻辑
 */
public class RetailPrintQueue extends AbsPrintQueue {
    private static final String TAG = "RetailPrintQueue";

    /**
     * The Handler goes to AbsPrintQueue unchanged.
     */
    public RetailPrintQueue(Handler handler) {
        super(handler);
    }

    /**
     * 工行刷卡手柄支付成功打印
     * @param context
     * @param printListener
     */
    public void printICBCPayTicket(Context context, PRTBatchPrintListener printListener) {
        // The ticket lines come from FileUtil reading with the given context, not from the caller;
        // the returned list is wrapped without filtering or checks.
        List<String> printContents = FileUtil.INSTANCE.readTicketPrintContent(context);
        ICBCTicketBean icbcTicker = new ICBCTicketBean(printContents);
        String resultJson = GsonUtil.objectToJson(icbcTicker);
        PLog.d(TAG, "工行刷卡手柄支付成功打印请求收到,传递内容: " + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printListener);
        put(printBean, PrintWhatCode.ICBC_LAG);
    }

    /**
     * 零售消费单打印
     *
     * @param cashOrders    账单资料
     * @param isReprint     是否为补打
     * @param printerListener 打印结果回调
     */
    public void printCashierTicket(List<PRTCashierCashOrder> cashOrders, final boolean isReprint, final PRTBatchPrintListener printerListener) {
        // The retail cash entity takes no dish selection, unlike the snack cashier entity built
        // from the same order type.
        PRTRetailCashEntity cashEntity = new PRTRetailCashEntity(isReprint, cashOrders);
        String resultJson = GsonUtil.objectToJson(cashEntity);
        PLog.d(TAG, "零售消费清单打印请求收到,传递内容: " + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printerListener);

        put(printBean, PrintWhatCode.RETAIL_CASHIER_CASH);
    }

    /**
     * 挂账单打印
     * @param cashOrders    账单资料
     * @param isReprint     是否为补打
     * @param printerListener 打印结果回调
     */
    public void printLagPayTicket(List<PRTDinnerCashOrder> cashOrders, final boolean isReprint, PRTBatchPrintListener printerListener) {
        // Takes dinner cash orders yet builds the retail on-account entity, queued under
        // RETAIL_LAG.
        PRTRetailLagEntity printRetailLagEntity = new PRTRetailLagEntity(isReprint, cashOrders);
        String resultJson = GsonUtil.objectToJson(printRetailLagEntity);
        PLog.d(TAG, "零售挂账单打印请求收到,传递内容: " + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printerListener);
        put(printBean, PrintWhatCode.RETAIL_LAG);
    }

    /**
     * 零售自定义标签打印
     *
     * @param customLabelBean
     * @param printListener
     */
    public void printCustomLabelTicket(PRTRetailCustomLabelBean customLabelBean, PRTOnPrintListener printListener) {
        PLog.d("PRT_LogData", "info:打印零售自定义标签票;customBeans:" + GsonUtil.objectToJson(customLabelBean) + ";position" + TAG + "->printCustomLabelTicket");
        // The bean is serialized directly with no wrapping entity and no reprint flag, so the
        // queued JSON equals what was just logged.
        String result = GsonUtil.objectToJson(customLabelBean);
        PrintTicketBean printTicketBean = new PrintTicketBean(result, printListener);
        put(printTicketBean, PrintWhatCode.RETAIL_CUSTOM_LABEL_TICKET);
    }

    /**
     * 洗衣单 打印
     *
     * @param cashOrders
     * @param isReprint
     * @param printListener
     */
    public void printBakeryBookTicket(List<PRTCashierCashOrder> cashOrders, boolean isReprint, PRTBatchPrintListener printListener) {
        // Builds the same entity, with the same argument order, as printCashierTicket; only
        // BAKERY_BOOKING separates the two jobs.
        PRTRetailCashEntity cashEntity = new PRTRetailCashEntity(isReprint, cashOrders);
        String resultJson = GsonUtil.objectToJson(cashEntity);
        PLog.d(TAG, "洗衣单打印请求收到,传递内容: " + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printListener);
        put(printBean, PrintWhatCode.BAKERY_BOOKING);
    }
}
