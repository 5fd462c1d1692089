/*
 * Queues fast-food counter print jobs: refund, cancel and deposit tickets, kitchen total and cell
 * tickets, and cash bills. Each method wraps its input and flags in an entity, serializes it to
 * JSON with GsonUtil and logs it. It then wraps the JSON with the caller's listener in a
 * PrintTicketBean and passes it to the inherited put with a PrintWhatCode value. Refund and cancel
 * produce identical payloads, so their what-codes alone tell them apart.
 */
package com.jalsatra.print.manager.printqueue;

import android.os.Handler;

import com.jalsatra.print.bean.disassembly.PrintTicketBean;
import com.jalsatra.print.bean.ticket.PRTCashierCashEntity;
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder;
import com.jalsatra.print.bean.ticket.PRTCashierDepositEntity;
import com.jalsatra.print.bean.ticket.PRTCashierDepositOrder;
import com.jalsatra.print.bean.ticket.PRTCashierRefundOrCancelEntity;
import com.jalsatra.print.bean.ticket.PRTCashierRefundOrCancelOrder;
import com.jalsatra.print.bean.ticket.PRTKitchenEntity;
import com.jalsatra.print.bean.ticket.PRTKitchenOrder;
import com.jalsatra.print.constant.PrintWhatCode;
import com.jalsatra.print.listener.PRTBatchPrintListener;
import com.jalsatra.print.listener.PRTOnPrintListener;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SnackPrintQueue extends AbsPrintQueue {
    /**
     * The Handler is handed to AbsPrintQueue; this class declares no fields.
     */
    public SnackPrintQueue(Handler handler) {
        super(handler);
    }

    /**
     * 打印退货单
     *
     * @param orderInfo
     * @param isReprint
     * @param prIntervent
     */
    public void printRefundTicket(PRTCashierRefundOrCancelOrder orderInfo, boolean isReprint, PRTOnPrintListener prIntervent) {
        PLog.d("PRT_LogData", "info:快餐退货打印;order:" + GsonUtil.objectToJson(orderInfo) + ";isReprint:" + isReprint + ";position:" + TAG + "->printRefundTicket");
        // Refund and cancel build the same entity type from the same order type, so once queued
        // CASHIER_REFUND versus CASHIER_CANCEL is their only difference.
        PRTCashierRefundOrCancelEntity orderEntity = new PRTCashierRefundOrCancelEntity(orderInfo, isReprint);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        // The JSON is fixed now, so later edits to orderInfo by the caller do not change the
        // queued ticket.
        PrintTicketBean printBean = new PrintTicketBean(resultJson, prIntervent);
        put(printBean, PrintWhatCode.CASHIER_REFUND);
    }

    /**
     * 打印作废单
     *
     * @param orderInfo
     * @param isReprint
     * @param prIntervent
     */
    public void printCancelTicket(PRTCashierRefundOrCancelOrder orderInfo, boolean isReprint, PRTOnPrintListener prIntervent) {
        PLog.d("PRT_LogData", "info:快餐作废单打印;order:" + GsonUtil.objectToJson(orderInfo) + ";isReprint:" + isReprint + ";position:" + TAG + "->printCancelTicket");
        PRTCashierRefundOrCancelEntity orderEntity = new PRTCashierRefundOrCancelEntity(orderInfo, isReprint);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, prIntervent);
        put(printBean, PrintWhatCode.CASHIER_CANCEL);
    }


    /**
     * 打印押金单
     *
     * @param orderInfo
     * @param isReprint
     * @param prIntervent
     */
    public void printDepositTicket(PRTCashierDepositOrder orderInfo, boolean isReprint, PRTOnPrintListener prIntervent) {
        PLog.d("PRT_LogData", "info:押金单打印;order:" + GsonUtil.objectToJson(orderInfo) + ";isRePrint:" + isReprint + ";position:" + TAG + "->printDepositTicket");
        // The deposit entity takes the order and the reprint flag in the same order as the refund
        // entity.
        PRTCashierDepositEntity orderEntity = new PRTCashierDepositEntity(orderInfo, isReprint);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, prIntervent);
        put(printBean, PrintWhatCode.DEPOSIT_TICKET);
    }

    /**
     * 快餐批量厨总单打印
     *
     * @param printerBeans
     * @param sendType
     * @param isReprint
     * @param printListener
     */
    public void printKitchenAllTicket(List<PRTKitchenOrder> printerBeans, int sendType, boolean isReprint, PRTBatchPrintListener printListener) {
        // The three-argument constructor sends no dish selection, unlike the cell ticket below.
        PRTKitchenEntity orderEntity = new PRTKitchenEntity(sendType, isReprint, printerBeans);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PLog.d(TAG, "info:快餐厨总单打印请求收到;传递内容: " + resultJson);

        PrintTicketBean printBean = new PrintTicketBean(resultJson, printListener);

        put(printBean, PrintWhatCode.CASHIER_KITCHEN_ALL_TICKET);
    }

    /**
     * 快餐批量厨堂口单打印
     *
     * @param orderInfo
     * @param selectDishIds 本次选中的菜品ID
     * @param sendType
     * @param isReprint
     * @param printListener
     */
    public void printKitchenCellTicket(List<PRTKitchenOrder> orderInfo, ArrayList<Long> selectDishIds, int sendType, boolean isReprint, PRTBatchPrintListener printListener) {
        // The four-argument form adds selectDishIds to the same sendType, reprint flag and orders
        // the total ticket uses.
        PRTKitchenEntity orderEntity = new PRTKitchenEntity(sendType, isReprint, orderInfo, selectDishIds);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PLog.d(TAG, "info:快餐堂口单打印请求收到;传递内容: " + resultJson);

        PrintTicketBean printBean = new PrintTicketBean(resultJson, printListener);
        put(printBean, PrintWhatCode.CASHIER_KITCHEN_CELL_TICKET);
    }

    /**
     * 快餐消费单打印
     *
     * @param cashOrders    账单资料
     * @param selectDishIds
     * @param isReprint     是否为补打
     * @param printerListener 打印结果回调
     */
    public void printCashierTicket(List<PRTCashierCashOrder> cashOrders, ArrayList<Long> selectDishIds, final boolean isReprint, final PRTBatchPrintListener printerListener) {
        // selectDishIds fills the second slot, which DispatchCenterPrintQueue leaves null for its
        // bills.
        PRTCashierCashEntity cashEntity = new PRTCashierCashEntity(isReprint, selectDishIds, cashOrders);
        String resultJson = GsonUtil.objectToJson(cashEntity);
        PLog.d(TAG, "消费单打印请求收到,传递内容: " + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printerListener);

        put(printBean, PrintWhatCode.CASHIER_CASH);
    }
}
