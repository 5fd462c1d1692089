/*
 * Declares the calls a print queue offers: test and check prints addressed by a printer IP, a USB
 * address or a Bluetooth device, the cash drawer, a printer setting, and one print call per ticket
 * kind, each taking that ticket's own data bean. Most calls report back through a
 * PRTOnPrintListener. The label batch call takes a PRTBatchPrintListener and the tower call a
 * PRTTowerPrintListener. The drawer, the Bluetooth check and the two check prints take no listener
 * at all.
 */
package com.jalsatra.print.manager.printqueue;

import androidx.annotation.NonNull;
import com.jalsatra.print.bean.config.PRTBluetoothDevice;
import com.jalsatra.print.bean.ticket.CustomWithConfigBean;
import com.jalsatra.print.bean.ticket.PRTBookingBean;
import com.jalsatra.print.bean.ticket.PRTBookingDishReportBean;
import com.jalsatra.print.bean.ticket.PRTBookingListBean;
import com.jalsatra.print.bean.ticket.PRTBusinessReportBean;
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder;
import com.jalsatra.print.bean.ticket.PRTClosingBean;
import com.jalsatra.print.bean.ticket.PRTCountTimesBean;
import com.jalsatra.print.bean.ticket.PRTCustomLabelBean;
import com.jalsatra.print.bean.ticket.PRTDeliveryReceiveBean;
import com.jalsatra.print.bean.ticket.PRTDishRefundReportBean;
import com.jalsatra.print.bean.ticket.PRTHandoverBean;
import com.jalsatra.print.bean.ticket.PRTHandoverBean2;
import com.jalsatra.print.bean.ticket.PRTHandoverGoodsSaleDetailBean;
import com.jalsatra.print.bean.ticket.PRTInvoiceBean;
import com.jalsatra.print.bean.ticket.PRTLDPosBean;
import com.jalsatra.print.bean.ticket.PRTLabelOrder;
import com.jalsatra.print.bean.ticket.PRTLabelOrderEntity;
import com.jalsatra.print.bean.ticket.PRTLabelTestBean;
import com.jalsatra.print.bean.ticket.PRTQueueBean;
import com.jalsatra.print.bean.ticket.PRTQueueDetailBean;
import com.jalsatra.print.bean.ticket.PRTReceiptReportBean;
import com.jalsatra.print.bean.ticket.PRTRegisterBean;
import com.jalsatra.print.bean.ticket.PRTSaleRankBean;
import com.jalsatra.print.bean.ticket.PRTSendData;
import com.jalsatra.print.bean.ticket.PRTSignBillBean;
import com.jalsatra.print.bean.ticket.PRTSignBillClosingBean;
import com.jalsatra.print.bean.ticket.PRTStoreBean;
import com.jalsatra.print.bean.ticket.PRTThirdReportBean;
import com.jalsatra.print.bean.ticket.PrinterConcentrationBean;
import com.jalsatra.print.bean.ticket.TestTicketBean;
import com.jalsatra.print.listener.PRTBatchPrintListener;
import com.jalsatra.print.listener.PRTOnPrintListener;
import com.jalsatra.print.listener.PRTTowerPrintListener;
import com.jalsatra.print.ticket.CustomBean;
import java.util.List;

/**
 * The print calls of the common queue (CommonPrintQueue): each queues one ticket job.
 */
public interface ICommonPrintQueue {

    /**
     * Takes only the printer IP and no listener, and returns nothing, so this call gives the
     * caller no result.
     */
    void openMoneyBox(String printerIp);

    void printTestTicket(@NonNull String printerIP, int printerDeviceType, int printerModel, boolean isOpenTwinkle, int ringCount, PRTOnPrintListener onPrintListener);

    void printTestUSBTicket(String printerIP, PRTOnPrintListener onPrintListener);

    /**
     * Bluetooth printers are addressed by a PRTBluetoothDevice instead of an IP string;
     * checkBluetoothPrinter below takes the same type but no listener.
     */
    void printTestBluetoothTicket(PRTBluetoothDevice bluetoothDevice, PRTOnPrintListener onPrintListener);

    void checkBluetoothPrinter(PRTBluetoothDevice bluetoothDevice);

    void printTestLabelTicket(@NonNull String printerIP, PRTOnPrintListener onPrintListener);

    void printTestUSBLabelTicket(String ip, PRTOnPrintListener onPrintListener);

    void printCheckTicket(@NonNull String printerIP);

    void printCheckLabelTicket(@NonNull String printerIP);

    void printInvoiceTicket(PRTInvoiceBean data, PRTOnPrintListener onPrintListener);

    void printCustomTicket(CustomBean cus, PRTOnPrintListener onPrintListener);

    void printCustomWithConfigTicket(CustomWithConfigBean customWithConfig, PRTOnPrintListener onPrintListener);

    void printHandoverTicket(PRTHandoverBean data, PRTOnPrintListener onPrintListener);

    void printHandoverTicket2(PRTHandoverBean2 data, PRTOnPrintListener onPrintListener);

    /**
     * Unlike the other ticket calls, it places a flag, isShowGoodsDetail, after the listener.
     */
    void printHandoverGoodsSaleDetailTicket(PRTHandoverGoodsSaleDetailBean data, PRTOnPrintListener onPrintListener, boolean isShowGoodsDetail);

    void printClosingTicket(PRTClosingBean data, PRTOnPrintListener onPrintListener);

    void printSaleRankTicket(PRTSaleRankBean data, PRTOnPrintListener onPrintListener);

    void printLDPosTicket(PRTLDPosBean data, PRTOnPrintListener onPrintListener);

    void printBookTicket(PRTBookingBean data, PRTOnPrintListener onPrintListener);

    void printBookingListTicket(PRTBookingListBean data, PRTOnPrintListener onPrintListener);

    void printQueueTicket(PRTQueueBean data, PRTOnPrintListener onPrintListener);

    void printQueueDetailTicket(PRTQueueDetailBean data, PRTOnPrintListener onPrintListener);

    /**
     * printStoreTicket and printAnonymousCardTicket take the same PRTStoreBean, so the method
     * called, not the bean type, decides which ticket is asked for.
     */
    void printStoreTicket(PRTStoreBean data, PRTOnPrintListener onPrintListener);

    void printAnonymousCardTicket(PRTStoreBean data, PRTOnPrintListener onPrintListener);

    /**
     * Takes a PRTSendData rather than one of the ticket beans the other print calls take.
     */
    void retry(PRTSendData objData, PRTOnPrintListener onPrintListener);

    /**
     * Takes a list of label orders, the isHighPrintSpeed flag and the only PRTBatchPrintListener
     * in this interface.
     */
    void pintLabelTicket(List<PRTLabelOrder> data, boolean isHighPrintSpeed, PRTBatchPrintListener onPrintListener);

    /**
     * Custom labels also come as a list, but they report through a single PRTOnPrintListener.
     */
    void printCustomLabelTicket(List<PRTCustomLabelBean> customBeans, PRTOnPrintListener onPrintListener);

    /**
     * Takes a PRTCashierCashOrder and returns nothing, so whatever it produces can reach the
     * caller only through the PRTTowerPrintListener.
     */
    void genTowerPrintByte(PRTCashierCashOrder order, PRTTowerPrintListener listener);

    void printBusinessReportTicket(PRTBusinessReportBean response, PRTOnPrintListener onPrintListener);

    void printReceiptReportTicket(PRTReceiptReportBean response, PRTOnPrintListener onPrintListener);

    void printThirdReportTicket(PRTThirdReportBean response, PRTOnPrintListener onPrintListener);

    void printBookingDishReportTicket(PRTBookingDishReportBean response, PRTOnPrintListener onPrintListener);

    /**
     * A printer setting rather than a ticket: concentration and printerType are plain ints sent to
     * the given ip, and the outcome comes back through the listener.
     */
    void setPrinterConcentration(String ip, int concentration, int printerType, PRTOnPrintListener onPrintListener);

    void printDishRefundReportTicket(PRTDishRefundReportBean response, PRTOnPrintListener onPrintListener);

    /**
     * printRegisterTicket and printRegisterLabelTicket both take a PRTRegisterBean; the method
     * called picks the form.
     */
    void printRegisterTicket(PRTRegisterBean response, PRTOnPrintListener onPrintListener);

    void printRegisterLabelTicket(PRTRegisterBean response, PRTOnPrintListener onPrintListener);

    void printSignBillTicket(PRTSignBillBean data, PRTOnPrintListener onPrintListener);

    void printSignBillClosingTicket(PRTSignBillClosingBean data, PRTOnPrintListener onPrintListener);

    void printDeliveryReceiveTicket(PRTDeliveryReceiveBean data, PRTOnPrintListener onPrintListener);

}
