/*
 * Turns dine-in actions into queued print jobs: cancel, refund, kitchen total and cell tickets,
 * reminders, wait-calls, rise calls, checkout, pre-checkout, customer copies, table merges, table
 * transfers, dish moves, card sales and bar checkout. Every public method follows one path. It
 * wraps the caller's orders and flags in a ticket entity, serializes that entity to JSON with
 * GsonUtil and logs it. It then pairs the JSON with the caller's listener in a PrintTicketBean and
 * hands the bean to the inherited put with a PrintWhatCode value. Several methods build payloads
 * of identical shape, so the what-code is often the only thing that tells two jobs apart.
 */
package com.jalsatra.print.manager.printqueue;

import android.os.Handler;

import com.jalsatra.print.bean.disassembly.PrintTicketBean;
import com.jalsatra.print.bean.ticket.OperatorType;
import com.jalsatra.print.bean.ticket.PRTCardSaleBean;
import com.jalsatra.print.bean.ticket.PRTCardSaleOrder;
import com.jalsatra.print.bean.ticket.PRTDinnerCancelOrder;
import com.jalsatra.print.bean.ticket.PRTDinnerCancelTicketEntity;
import com.jalsatra.print.bean.ticket.PRTDinnerCustomerOrder;
import com.jalsatra.print.bean.ticket.PRTDinnerCustomerTicketEntity;
import com.jalsatra.print.bean.ticket.PRTDinnerMergeOrder;
import com.jalsatra.print.bean.ticket.PRTDinnerMergeTicketEntity;
import com.jalsatra.print.bean.ticket.PRTDinnerRefundOrder;
import com.jalsatra.print.bean.ticket.PRTDinnerRefundTicketEntity;
import com.jalsatra.print.bean.ticket.PRTKitchenEntity;
import com.jalsatra.print.bean.ticket.PRTKitchenOrder;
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

public class DinnerPrintQueue extends AbsPrintQueue {
    /**
     * Used as the log tag, and some messages also write it into their position field to mark which
     * method logged.
     */
    private static final String TAG = "DinnerPrintQueue";

    /**
     * The Handler goes unchanged to AbsPrintQueue; this class keeps no other state and does
     * nothing else with it.
     */
    public DinnerPrintQueue(Handler handler) {
        super(handler);
    }

    /**
     * 正餐作废单打印
     *
     * @param orderInfo
     * @param isReprint
     * @param prIntervent
     */
    public void printCancelTicket(PRTDinnerCancelOrder orderInfo, ArrayList<Long> selectDishIds, boolean isReprint, PRTOnPrintListener prIntervent) {
        // The raw order is serialized here only for the log, while the payload below serializes
        // the wrapping entity, so the logged JSON and the queued JSON differ in shape.
        PLog.d("PRT_LogData", "info:正餐作废单打印;order:" + GsonUtil.objectToJson(orderInfo) + ";isReprint:" + isReprint + ";position:" + TAG + "->printCancelTicket");
        // selectDishIds travels inside the entity next to the order and reprint flag; this method
        // does not check it for null or empty.
        PRTDinnerCancelTicketEntity orderEntity = new PRTDinnerCancelTicketEntity(orderInfo, selectDishIds, isReprint);
        // The payload is fixed as a string at call time, so changes the caller makes to orderInfo
        // after this returns do not reach the queued ticket.
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, prIntervent);
        // DINNER_CANCEL routes this job; the refund method below builds a different entity type
        // and uses DINNER_REFUND.
        put(printBean, PrintWhatCode.DINNER_CANCEL);
    }

    /**
     * 正餐退货单打印
     *
     * @param orderInfo
     * @param isReprint
     * @param prIntervent
     */
    public void printRefundTicket(PRTDinnerRefundOrder orderInfo, boolean isReprint, PRTOnPrintListener prIntervent) {
        PLog.d("PRT_LogData", "info:正餐退货单打印;order:" + GsonUtil.objectToJson(orderInfo) + ";isReprint:" + isReprint + ";position:" + TAG + "->printRefundTicket");
        PRTDinnerRefundTicketEntity orderEntity = new PRTDinnerRefundTicketEntity(orderInfo, isReprint);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, prIntervent);
        put(printBean, PrintWhatCode.DINNER_REFUND);
    }

    /**
     * 正餐批量厨总单打印
     *
     * @param printerBeans
     * @param sendType
     * @param isReprint
     * @param printListener
     */
    public void printKitchenAllTicket(List<PRTKitchenOrder> printerBeans, int sendType, boolean isReprint, PRTBatchPrintListener printListener) {
        // The three-argument constructor carries no dish selection, unlike the cell ticket below,
        // so the kitchen order list is sent as given.
        PRTKitchenEntity orderEntity = new PRTKitchenEntity(sendType, isReprint, printerBeans);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PLog.d(TAG, "info:正餐批量厨总单打印请求收到;传递内容: " + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printListener);

        put(printBean, PrintWhatCode.DINNER_KITCHEN_ALL_TICKET);
    }

    /**
     * 正餐整单备注修改打印，以 sendType 4 发送厨总单
     *
     * @param printerBeans
     * @param printListener
     */
    public void printModifyMemo(List<PRTKitchenOrder> printerBeans, PRTBatchPrintListener printListener) {
        // Reprint is always false here, so a memo change is never flagged as a reprint whatever
        // the caller's situation.
        PRTKitchenEntity orderEntity = new PRTKitchenEntity(4, false, printerBeans);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PLog.d(TAG, "info:正餐批量修改整单备注打印请求收到;传递内容: " + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printListener);

        // Shares its what-code with printKitchenAllTicket; the two jobs differ only by the
        // sendType and reprint values inside the JSON.
        put(printBean, PrintWhatCode.DINNER_KITCHEN_ALL_TICKET);
    }

    /**
     * 正餐堂口单打印
     *
     * @param orderInfo
     * @param selectDishIds 本次选中的菜品ID
     * @param sendType
     * @param isReprint
     * @param printListener
     */
    public void printKitchenCellTicket(List<PRTKitchenOrder> orderInfo, ArrayList<Long> selectDishIds, int sendType, boolean isReprint, PRTBatchPrintListener printListener) {
        // The four-argument constructor adds selectDishIds; apart from that and the what-code, the
        // payload matches the kitchen total ticket.
        PRTKitchenEntity orderEntity = new PRTKitchenEntity(sendType, isReprint, orderInfo, selectDishIds);

        String resultJson = GsonUtil.objectToJson(orderEntity);
        PLog.d(TAG, "info:正餐堂口单打印请求收到;传递内容: " + resultJson);

        PrintTicketBean printBean = new PrintTicketBean(resultJson, printListener);

        put(printBean, PrintWhatCode.DINNER_KITCHEN_CELL_TICKET);
    }

    /**
     * 正餐批量催菜打印
     *
     * @param printerBeans
     * @param printListener
     */
    public void printRemindTicket(List<PRTKitchenOrder> printerBeans, PRTOnPrintListener printListener) {
        // The list-only constructor is used, so reminders carry no sendType, reprint flag or dish
        // selection.
        PRTKitchenEntity orderEntity = new PRTKitchenEntity(printerBeans);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PLog.d(TAG, "info:正餐批量催菜请求收到;传递内容:" + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printListener);

        put(printBean, PrintWhatCode.DINNER_KITCHEN_REMIND);
    }

    /**
     * 正餐批量批量等叫,取消等叫请求
     *
     * @param printerBeans
     * @param isCallUp     true 等叫,false 取消等叫
     * @param printListener
     */
    public void printWakeUpTicket(List<PRTKitchenOrder> printerBeans, boolean isCallUp, PRTOnPrintListener printListener) {
        // printRiseTicket builds this exact payload with the same two-argument constructor, so
        // DINNER_KITCHEN_WAKEUP versus DINNER_KITCHEN_RISE is the only thing separating a
        // wait-call from a rise call.
        PRTKitchenEntity orderEntity = new PRTKitchenEntity(isCallUp, printerBeans);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PLog.d(TAG, "info:正餐批量等叫,取消等叫请求收到;传递内容:" + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printListener);

        put(printBean, PrintWhatCode.DINNER_KITCHEN_WAKEUP);
    }


    /**
     * 正餐批量批量起菜/取消起菜请求
     *
     * @param printerBeans
     * @param isCallUp     true 起菜,false 取消起菜
     * @param printListener
     */
    public void printRiseTicket(List<PRTKitchenOrder> printerBeans, boolean isCallUp, PRTOnPrintListener printListener) {
        PRTKitchenEntity orderEntity = new PRTKitchenEntity(isCallUp, printerBeans);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PLog.d(TAG, "info:正餐批量批量起菜,取消起菜请求收到;传递内容:" + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printListener);

        put(printBean, PrintWhatCode.DINNER_KITCHEN_RISE);
    }


    /**
     * 正餐结账单打印
     *
     * @param printerBeans
     * @param selectDishIds
     * @param isRePrint
     * @param isMergePrint
     * @param printListener
     */
    public void printCashTicket(List<PRTDinnerCashOrder> printerBeans, ArrayList<Long> selectDishIds, boolean isRePrint, boolean isMergePrint, PRTBatchPrintListener printListener) {
        // The type is fixed to CASH and isMergePrint fills the last constructor slot;
        // printWineBarCashTicket builds this identical entity.
        PRTDinnerTicketEntity orderEntity = new PRTDinnerTicketEntity(isRePrint, TicketTypeEnum.CASH, selectDishIds, printerBeans, isMergePrint);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PLog.d(TAG, "正餐结账单打印请求收到,传递内容: " + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printListener);

        put(printBean, PrintWhatCode.DINNER_CASH_TICKET);
    }

    /**
     * 预结单打印
     *
     * @param printerBeans
     * @param selectDishIds
     * @param isReprint
     * @param printListener
     */
    public void printPreCashTicket(List<PRTDinnerPreCashOrder> printerBeans, ArrayList<Long> selectDishIds, boolean isReprint, PRTBatchPrintListener printListener) {
        // Here the last slot is fixed to false, so a pre-checkout ticket never carries the true
        // merge flag that the cash ticket can pass.
        PRTPreDinnerTicketEntity orderEntity = new PRTPreDinnerTicketEntity(isReprint, TicketTypeEnum.PRECASH, selectDishIds, printerBeans, false);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PLog.d(TAG, "正餐预结单打印请求收到,传递内容: " + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printListener);

        put(printBean, PrintWhatCode.DINNER_PRE_CASH);
    }


    /**
     * 客看单打印
     *
     * @param printerBeans
     * @param isReprint
     * @param selectDishIds
     * @param printListener
     */
    public void printCustomerTicket(List<PRTDinnerCustomerOrder> printerBeans, boolean isReprint, ArrayList<Long> selectDishIds, PRTBatchPrintListener printListener) {
        // The argument order differs from the cash entities: reprint flag first, then orders, then
        // selectDishIds.
        PRTDinnerCustomerTicketEntity orderEntity = new PRTDinnerCustomerTicketEntity(isReprint, printerBeans, selectDishIds);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PLog.d("PRT_LogData", "info:正餐客看单打印请求收到;传递内容: " + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printListener);

        put(printBean, PrintWhatCode.DINNER_RECEIPT_TICKET);
    }

    /**
     * 合台单打印
     *
     * @param order
     */
    @Deprecated
    public void printMergeTableTicket(PRTDinnerMergeOrder order, PRTOnPrintListener printListener) {
        // The type is written onto the caller's own order object, so the caller sees it changed
        // afterwards; the shared helper reads it back to pick the operator type.
        order.setTicketType(TicketTypeEnum.MERGETABLE);
        printMergeTableOrMovingDishTicket(order, printListener);
    }

    /**
     * 换台打印
     *
     * @param order
     */
    public void printMovingTableTicket(PRTDinnerMergeOrder order, PRTOnPrintListener printListener) {
        order.setTicketType(TicketTypeEnum.TRANSFERTABLE);
        printMergeTableOrMovingDishTicket(order, printListener);
    }

    /**
     * 移菜打印
     *
     * @param order
     */
    public void printMovingDishTicket(PRTDinnerMergeOrder order, PRTOnPrintListener printListener) {
        order.setTicketType(TicketTypeEnum.MOVEDISH);
        printMergeTableOrMovingDishTicket(order, printListener);
    }

    private void printMergeTableOrMovingDishTicket(PRTDinnerMergeOrder order, PRTOnPrintListener printListener) {
        // The default MERGE_TABLE covers MERGETABLE and any other type already on the order. For
        // example, printMovingDishTicket sets MOVEDISH, which gives MOVING_DING, and
        // printMovingTableTicket sets TRANSFERTABLE, which gives MOVING_TABLE.
        OperatorType type = OperatorType.MERGE_TABLE;
        if (order.getTicketType() == TicketTypeEnum.MOVEDISH) {
            type = OperatorType.MOVING_DING;
        } else if (order.getTicketType() == TicketTypeEnum.TRANSFERTABLE) {
            type = OperatorType.MOVING_TABLE;
        }
        PRTDinnerMergeTicketEntity orderEntity = new PRTDinnerMergeTicketEntity(order, type);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PLog.d("PRT_LogData", "合台/转台/移菜单收到打印请求，传递内容：" + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printListener);
        // All three operations share DINNER_MERGE_TABLE, so the operator type inside the JSON is
        // what separates merge, transfer and dish move.
        put(printBean, PrintWhatCode.DINNER_MERGE_TABLE);
    }

    /**
     * 实体卡检测后的 结账/退货/作废单
     *
     * @param orderInfo
     * @param isReprint
     * @param prIntervent
     */
    public void printEntityCardTicket(PRTCardSaleOrder orderInfo, boolean isReprint, PRTOnPrintListener prIntervent) {
        // No kind flag is passed and the what-code is always CARD_SALE_TICKET, so whether this is
        // checkout, refund or cancel rests on orderInfo itself. Only the wrapper JSON is logged
        // here.
        String resultJson = com.jalsatra.print.util.GsonUtil.objectToJson(new PRTCardSaleBean(orderInfo, isReprint));
        PLog.d("PRT_LogData", "info:实体卡结账/退货/作废打印请求收到;打印内容:" + resultJson + ";position:" + TAG + "->printEntityCardTicket");
        PrintTicketBean printBean = new PrintTicketBean(resultJson, prIntervent);
        put(printBean, PrintWhatCode.CARD_SALE_TICKET);
    }

    /**
     * 酒吧结账打印
     *
     * @param printerBeans
     * @param selectDishIds
     * @param isRePrint
     * @param isMergePrint
     * @param printListener
     */
    public void printWineBarCashTicket(List<PRTDinnerCashOrder> printerBeans, ArrayList<Long> selectDishIds, boolean isRePrint, boolean isMergePrint, PRTBatchPrintListener printListener) {
        // Builds exactly the entity printCashTicket builds, CASH type included; only
        // WINE_BAR_CASH_TICKET routes it differently.
        PRTDinnerTicketEntity orderEntity = new PRTDinnerTicketEntity(isRePrint, TicketTypeEnum.CASH, selectDishIds, printerBeans, isMergePrint);
        String resultJson = GsonUtil.objectToJson(orderEntity);
        PLog.d(TAG, "酒吧结账单打印请求收到,传递内容: " + resultJson);
        PrintTicketBean printBean = new PrintTicketBean(resultJson, printListener);

        put(printBean, PrintWhatCode.WINE_BAR_CASH_TICKET);
    }

}
