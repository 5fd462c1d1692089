/*
 * Turns each print or printer-control request into a PrintTicketBean and hands it to the inherited
 * put, together with a PrintWhatCode that names the job type. Most methods take the same three
 * steps: they log the request through PLog, serialize the request object to JSON with GsonUtil as
 * the bean's payload, and attach the caller's listener. A few work differently. The check and
 * money-box requests carry a bare IP string, and retry carries a PRTSendData object. The closing
 * ticket sets its payload after the bean is built. Two methods change the caller's bean before it
 * is serialized. The Handler given at construction goes only to the base class.
 */
package com.jalsatra.print.manager.printqueue;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.jalsatra.print.bean.config.PRTBluetoothDevice;
import com.jalsatra.print.bean.disassembly.PrintTicketBean;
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
import com.jalsatra.print.constant.PrintWhatCode;
import com.jalsatra.print.listener.PRTBatchPrintListener;
import com.jalsatra.print.listener.PRTOnPrintListener;
import com.jalsatra.print.listener.PRTTowerPrintListener;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.ticket.CustomBean;
import com.jalsatra.print.util.GsonUtil;

import java.util.List;

/**
 * 打印排队逻辑：每个打印请求封装成PrintTicketBean，按操作类型放入队列
 */
public class CommonPrintQueue extends AbsPrintQueue implements ICommonPrintQueue {

    /**
     * The Handler goes straight to AbsPrintQueue. This class declares no fields, so every request
     * method depends on the base class for whatever ordering or delivery put provides.
     */
    public CommonPrintQueue(Handler mHandler) {
        super(mHandler);
    }

    /**
     * 打开钱箱
     *
     * @param printerIp 打印机ip
     */
    @Override
    public void openMoneyBox(String printerIp) {
        // A null IP is replaced by an empty string, so neither the log line nor the payload holds
        // null. No other validation is done, so an empty IP reaches put unchanged.
        if (printerIp == null) {
            printerIp = "";
        }
        PLog.d("PRT_LogData", "info:接收到开钱箱请求;ip：" + printerIp + "position:" + TAG + "->openMoneyBox");
        // The payload is the plain IP string, not JSON, and no listener is attached to this
        // request.
        PrintTicketBean data = new PrintTicketBean(printerIp, null);
        put(data, PrintWhatCode.OPEN_MONEY_BOX);
    }

    /**
     * 测试打印
     *
     * @param printerIP 待检测IP
     */
    @Override
    public void printTestTicket(@NonNull String printerIP, int printerDeviceType, int printerModel, boolean isOpenTwinkle, int ringCount, PRTOnPrintListener onPrintListener) {
        // The log joins every argument, so a test request can be matched to its settings.
        // printerIP is marked @NonNull but is not checked here.
        PLog.d("PRT_LogData", "info:接收到测试票据请求;"
                + "ip:" + printerIP
                + ";printerDeviceType;" + printerDeviceType
                + ";printerModel:" + printerModel
                + ";isOpenTwinkle:" + isOpenTwinkle
                + ";ringCount:" + ringCount
                + ";position:" + TAG + "->printTestTicket");
        // All device options travel inside the TestTicketBean, which is serialized to JSON. The
        // USB and Bluetooth test methods use the same TEST code and differ only in which
        // TestTicketBean constructor fills the payload.
        TestTicketBean data = new TestTicketBean(printerIP, printerDeviceType, printerModel, ringCount, isOpenTwinkle);
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        put(ticketBean, PrintWhatCode.TEST);
    }

    /**
     * 测试usb小票机打印
     *
     * @param printerIP 待检测IP
     */
    @Override
    public void printTestUSBTicket(String printerIP, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:接收到usb票据打印机测试票据请求;"
                + "ip:" + printerIP
                + ";position:" + TAG + "->printTestUSBTicket");
        // Only the IP is given, through the one-argument constructor, so the model, ring and
        // twinkle settings are whatever that constructor leaves.
        TestTicketBean data = new TestTicketBean(printerIP);
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        put(ticketBean, PrintWhatCode.TEST);
    }

    @Override
    public void printTestBluetoothTicket(PRTBluetoothDevice bluetoothDevice, PRTOnPrintListener onPrintListener) {
        // bluetoothDevice must not be null, because its deviceId and printerDeviceModule fields
        // are read on the next line. The log line is tagged ->printTestUSBTicket, so its entries
        // appear under that position.
        PLog.d("PRT_LogData", "info:接收到蓝牙票据打印机测试票据请求;bluetoothDevice = :" + GsonUtil.objectToJson(bluetoothDevice) + ";position:" + TAG + "->printTestUSBTicket");
        // The test payload is built from the device id and module instead of an IP, yet it still
        // goes out under the shared TEST code.
        TestTicketBean data = new TestTicketBean(bluetoothDevice.deviceId, bluetoothDevice.printerDeviceModule);
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        put(ticketBean, PrintWhatCode.TEST);
    }

    @Override
    public void checkBluetoothPrinter(PRTBluetoothDevice bluetoothDevice) {
        // The whole device, serialized to JSON, becomes the payload. The other check requests put
        // an IP string in this slot. No listener is attached, and the device is serialized a
        // second time for the log.
        String deviceName = GsonUtil.objectToJson(bluetoothDevice);
        PLog.d("PRT_LogData", "info:接收到蓝牙打印机测试票据请求;bluetoothDevice = :" + GsonUtil.objectToJson(bluetoothDevice) + ";position:" + TAG + "->printTestUSBTicket");
        PrintTicketBean ticketBean = new PrintTicketBean(deviceName, null);
        put(ticketBean, PrintWhatCode.BLUETOOTH_CHECK);
    }

    /**
     * 测试打印（标签）
     *
     * @param printerIP 待检测IP
     */
    @Override
    public void printTestLabelTicket(@NonNull String printerIP, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:接收到测试标签票据请求;ip:" + printerIP + ";position:" + TAG + "->printTestLabelTicket");
        // The label test bean is filled field by field. Only printerIp is set here and
        // isUsbPrinter is left untouched, which is what separates this request from the USB
        // variant below.
        PRTLabelTestBean data = new PRTLabelTestBean();
        data.printerIp = printerIP;
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        put(ticketBean, PrintWhatCode.TEST_LABEL);
    }

    @Override
    public void printTestUSBLabelTicket(String ip, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:接收到测试标签票据请求;position:" + TAG + "->printTestLabelTicket");
        PRTLabelTestBean data = new PRTLabelTestBean();
        // Setting isUsbPrinter to true is the only difference from printTestLabelTicket, and both
        // send the TEST_LABEL code.
        data.isUsbPrinter = true;
        data.printerIp = ip;
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        put(ticketBean, PrintWhatCode.TEST_LABEL);
    }


    /**
     * 检测打印机状态
     *
     * @param printerIP 待检测IP
     */
    @Override
    public void printCheckTicket(@NonNull String printerIP) {
        PLog.d("PRT_LogData", "info:接收到检测状态票据请求;ip:" + printerIP + ";position:" + TAG + "->printCheckTicket");
        // As with the money-box request, the payload is the raw IP string and the listener is
        // null, so this call attaches nothing to report the outcome.
        PrintTicketBean ticketBean = new PrintTicketBean(printerIP, null);
        put(ticketBean, PrintWhatCode.CHECK);
    }

    /**
     * 检测标签机状态
     *
     * @param printerIP 待检测IP
     */
    @Override
    public void printCheckLabelTicket(@NonNull String printerIP) {
        PLog.d("PRT_LogData", "info:接收到检测标签机状态票据请求;ip:" + printerIP + ";position:" + TAG + "->printCheckLabelTicket");
        // This differs from printCheckTicket only by the CHECK_LABEL code. The listener-taking
        // overload at the end of the class builds the same payload and uses the same code.
        PrintTicketBean ticketBean = new PrintTicketBean(printerIP, null);
        put(ticketBean, PrintWhatCode.CHECK_LABEL);
    }

    /**
     * 电子发票打印
     */
    @Override
    public void printInvoiceTicket(PRTInvoiceBean data, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:电子发票打印;data:" + GsonUtil.objectToJson(data) + ";position:" + TAG + "->printInvoiceTicket");
        // The bean is serialized twice, once for the log line and once for the payload. Nothing
        // runs between the two, so both show the same content.
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        put(ticketBean, PrintWhatCode.ELECTRONIC_INVOICE);
    }

    /**
     * 自定义模板小票打印
     *
     * @param cus             模板内容
     * @param onPrintListener 打印回调
     */
    @Override
    public void printCustomTicket(CustomBean cus, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:打印自定义票;template:" + GsonUtil.objectToJson(cus) + ";position" + TAG + "->printCustomTicket");
        // The template is passed through as JSON without checks, and a null cus is handed to
        // GsonUtil unchanged.
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(cus), onPrintListener);
        put(ticketBean, PrintWhatCode.CUSTOM_TICKET);
    }

    /**
     * 打印带有配置的自定义票
     */
    @Override
    public void printCustomWithConfigTicket(CustomWithConfigBean customWithConfig, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:打印带有配置的自定义票;template:" + GsonUtil.objectToJson(customWithConfig) + ";position" + TAG + "->printCustomWithConfigTicket");
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(customWithConfig), onPrintListener);
        put(ticketBean, PrintWhatCode.CUSTOM_WITH_CONFIG_TICKET);
    }

    /**
     * 交接单打印
     */
    @Override
    public void printHandoverTicket(PRTHandoverBean data, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:交接单打印数据请求收到;data:" + GsonUtil.objectToJson(data) + ";position:" + TAG + "->printHandoverTicket");
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        put(ticketBean, PrintWhatCode.HANDOVER);
    }

    /**
     * 交接单打印
     */
    @Override
    public void printHandoverTicket2(final PRTHandoverBean2 data, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:交接单打印数据请求收到;data:" + GsonUtil.objectToJson(data) + ";position:" + TAG + "->printHandoverTicket");
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        // This uses the same log text and position as printHandoverTicket, so the log tells the
        // two apart only by their data. Downstream they get distinct HANDOVER and HANDOVER2 codes.
        put(ticketBean, PrintWhatCode.HANDOVER2);
    }

    /**
     * 交接商品销售明细统计单打印
     * @param isShowGoodsDetail 是否打印商品销售明细
     */
    @Override
    public void printHandoverGoodsSaleDetailTicket(final PRTHandoverGoodsSaleDetailBean data, PRTOnPrintListener onPrintListener, boolean isShowGoodsDetail){
        // The flag is written into the caller's bean before serialization. It therefore appears in
        // both the log and the payload, and the caller's object keeps the new value after the
        // call. data must not be null.
        data.isShowGoodsDetail = isShowGoodsDetail;
        PLog.d("PRT_LogData", "info:交接商品销售明细统计单数据请求收到;data:" + GsonUtil.objectToJson(data) + ";position:" + TAG + "->printHandoverGoodsSaleDetailTicket");
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        put(ticketBean, PrintWhatCode.HANDOVER_GOODS_SALE_DETAIL);
    }
    /**
     * 关账单打印
     */
    @Override
    public void printClosingTicket(PRTClosingBean data, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:关账单打印数据请求收到;data:" + GsonUtil.objectToJson(data) + ";position:" + TAG + "->printClosingTicket");
        // The bean is built from the listener alone, and the JSON is then assigned to its data
        // field. The field is reached from another package, so it is public on PrintTicketBean.
        PrintTicketBean ticketBean = new PrintTicketBean(onPrintListener);
        ticketBean.data = GsonUtil.objectToJson(data);
        put(ticketBean, PrintWhatCode.CLOSING_TICKET);
    }

    /**
     * 销量排行打印
     */
    @Override
    public void printSaleRankTicket(PRTSaleRankBean data, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:打印销量排行数据;data:" + GsonUtil.objectToJson(data) + ";position:" + TAG + "->printSaleRankTicket");
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        put(ticketBean, PrintWhatCode.SALE_RANK_TICKET);
    }


    /**
     * 银联单据打印
     */
    @Override
    public void printLDPosTicket(PRTLDPosBean data, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:银联打印请求收到;data:" + GsonUtil.objectToJson(data) + ";position:" + TAG + "->printLDPosTicket");
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        put(ticketBean, PrintWhatCode.LD_TICKET);
    }

    /**
     * 打印预订单
     */
    @Override
    public void printBookTicket(PRTBookingBean data, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "预订单收到打印请求，数据为" + GsonUtil.objectToJson(data));
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        put(ticketBean, PrintWhatCode.BOOKING_TICKET);
    }

    /**
     * 打印洗衣预订单
     */
    public void printWashBookTicket(PRTBookingBean data, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "预订单收到打印请求，数据为" + GsonUtil.objectToJson(data));
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        // Booking and wash booking take the same PRTBookingBean and log the same text. Only
        // BOOKING_TICKET versus WASH_BOOKING_TICKET separates them after put.
        put(ticketBean, PrintWhatCode.WASH_BOOKING_TICKET);
    }

    /**
     * 打印预订单列表
     */
    @Override
    public void printBookingListTicket(PRTBookingListBean data, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:打印预订列表数据;data:" + GsonUtil.objectToJson(data) + ";position:" + TAG + "->printBookingListTicket");
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        put(ticketBean, PrintWhatCode.BOOKING_LIST_TICKET);
    }

    /**
     * 排队票据打印
     */
    @Override
    public void printQueueTicket(PRTQueueBean data, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:打印排队票据;data:" + GsonUtil.objectToJson(data) + ";position:" + TAG + "->printQueueTicket");
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        put(ticketBean, PrintWhatCode.QUEUE_TICKET);
    }

    /**
     * 排队详情打印
     */
    @Override
    public void printQueueDetailTicket(PRTQueueDetailBean data, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:打印排队详情票据;data:" + GsonUtil.objectToJson(data) + ";position:" + TAG + "->printQueueDetailTicket");
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        put(ticketBean, PrintWhatCode.QUEUE_DETAIL_TICKET);
    }

    /**
     * 储值或退货打印
     */
    @Override
    public void printStoreTicket(PRTStoreBean data, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:储值或退货打印请求收到;data:" + GsonUtil.objectToJson(data) + ";position:" + TAG + "->printStoreTicket");
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        put(ticketBean, PrintWhatCode.STORE);
    }

    /**
     * 次卡售卡或退货打印
     */
    public void printCountTimesTicket(PRTCountTimesBean data, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:次卡售卡或退货打印请求收到;data:" + GsonUtil.objectToJson(data) + ";position:" + TAG + "->printCountTimesTicket");
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        // Count-card sales and returns share one code, so whatever tells them apart must be inside
        // the serialized PRTCountTimesBean.
        put(ticketBean, PrintWhatCode.COUNT_TIMES_TICKET);
    }


    /**
     * 匿名储值卡办卡，充值，退卡以及补打业务打印
     */
    @Override
    public void printAnonymousCardTicket(PRTStoreBean data, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:匿名储值卡办卡，充值，退卡以及补打业务打印;data:" + GsonUtil.objectToJson(data) + ";position:" + TAG + "->printAnonymousCardTicket");
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        // This takes the same PRTStoreBean type as printStoreTicket. The ANONYMOUS_CARD_TICKET
        // code, not the payload type, distinguishes the two.
        put(ticketBean, PrintWhatCode.ANONYMOUS_CARD_TICKET);
    }

    /**
     * 重发打印
     */
    @Override
    public void retry(PRTSendData objData, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:重发打印数据请求收到;data:" + GsonUtil.objectToJson(objData) + ";position:" + TAG + "->retry");
        PrintTicketBean ticketBean = new PrintTicketBean(onPrintListener);
        // The PRTSendData is stored as an object in objData instead of being serialized into data.
        // Only the log line converts it to JSON.
        ticketBean.objData = objData;
        put(ticketBean, PrintWhatCode.RETRY);
    }

    /**
     * 标签打印
     */
    @Override
    public void pintLabelTicket(List<PRTLabelOrder> data, boolean isHighPrintSpeed, PRTBatchPrintListener onPrintListener) {
        // The list and the speed flag are wrapped in one PRTLabelOrderEntity and serialized once,
        // and that one string serves both the log and the payload. A PRTBatchPrintListener is
        // attached in place of the single-ticket listener.
        String jsonData = GsonUtil.objectToJson(new PRTLabelOrderEntity(data, isHighPrintSpeed));
        PLog.d("PRT_LogData", "标签打印收到请求:" + jsonData);
        PrintTicketBean ticketBean = new PrintTicketBean(jsonData, onPrintListener);
        put(ticketBean, PrintWhatCode.LABEL);
    }

    /**
     * 食安封签标签打印
     */
    public void pintSafeFoodLabelTicket(List<PRTLabelOrder> data, boolean isHighPrintSpeed, PRTBatchPrintListener onPrintListener) {
        // The payload is built exactly as in pintLabelTicket; the LABEL_SAFE_FOOD code is the only
        // difference.
        String jsonData = GsonUtil.objectToJson(new PRTLabelOrderEntity(data, isHighPrintSpeed));
        PLog.d("PRT_LogData", "食安封签标签打印收到请求:" + jsonData);
        PrintTicketBean ticketBean = new PrintTicketBean(jsonData, onPrintListener);
        put(ticketBean, PrintWhatCode.LABEL_SAFE_FOOD);
    }

    /**
     * 自定义标签打印
     */
    public void pintCustomLabelTicket(List<PRTLabelOrder> data, boolean isHighPrintSpeed, PRTBatchPrintListener onPrintListener) {
        // This shares its log text with pintLabelTicket, so the log tells the two apart only by
        // content. Its FOOD_CUSTOM_LABEL code also differs from the CUSTOM_LABEL_TICKET code of
        // printCustomLabelTicket, which takes PRTCustomLabelBean objects instead of label orders.
        String jsonData = GsonUtil.objectToJson(new PRTLabelOrderEntity(data, isHighPrintSpeed));
        PLog.d("PRT_LogData", "标签打印收到请求:" + jsonData);
        PrintTicketBean ticketBean = new PrintTicketBean(jsonData, onPrintListener);
        put(ticketBean, PrintWhatCode.FOOD_CUSTOM_LABEL);
    }

    /**
     * 自定义标签打印
     */
    @Override
    public void printCustomLabelTicket(List<PRTCustomLabelBean> customBeans, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "info:打印自定义标签票;customBeans:" + GsonUtil.objectToJson(customBeans) + ";position" + TAG + "->printCustomLabelTicket");
        // The list is serialized directly as a JSON array, with no wrapper entity and no speed
        // flag.
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(customBeans), onPrintListener);
        put(ticketBean, PrintWhatCode.CUSTOM_LABEL_TICKET);
    }

    /**
     * 生成tower打印字节
     */
    @Override
    public void genTowerPrintByte(PRTCashierCashOrder order, PRTTowerPrintListener listener) {
        PLog.d("PRT_LogData", "info:生成Tower需要的打印字节数据;order:" + GsonUtil.objectToJson(order) + ";position" + TAG + "->genTowerPrintByte");
        // The order JSON goes out with a PRTTowerPrintListener, so PrintTicketBean has a
        // constructor that takes this listener type as well as the print and batch listeners.
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(order), listener);
        put(ticketBean, PrintWhatCode.TOWER_PRINT_BYTE);
    }

    /**
     * 营业报表打印
     */
    @Override
    public void printBusinessReportTicket(final PRTBusinessReportBean response, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "营业报表打印收到请求：" + GsonUtil.objectToJson(response));
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(response), onPrintListener);
        // Reports follow the common pattern: the response becomes the JSON payload with the
        // caller's listener attached, and the PrintWhatCode alone selects the report type.
        put(ticketBean, PrintWhatCode.BUSINESS_REPORT);
    }

    /**
     * 收款统计报表单打印
     */
    @Override
    public void printReceiptReportTicket(PRTReceiptReportBean response, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "收款统计报表单打印收到请求：" + GsonUtil.objectToJson(response));
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(response), onPrintListener);
        put(ticketBean, PrintWhatCode.RECEIPT_REPORT);
    }

    /**
     * 第三方对账报表单打印
     */
    @Override
    public void printThirdReportTicket(PRTThirdReportBean response, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "第三方对账报表单打印收到请求：" + GsonUtil.objectToJson(response));
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(response), onPrintListener);
        put(ticketBean, PrintWhatCode.THIRD_REPORT);
    }

    /**
     * 预点菜单打印
     */
    @Override
    public void printBookingDishReportTicket(PRTBookingDishReportBean response, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "预点菜单打印收到请求：" + GsonUtil.objectToJson(response));
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(response), onPrintListener);
        put(ticketBean, PrintWhatCode.BOOKING_DISH_REPORT);
    }

    /**
     * 调节打印机浓度
     */
    @Override
    public void setPrinterConcentration(String ip, int concentration, int printerType, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "收到打印机浓度设置请求：打印机ip：" + ip + ",打印浓度：" + concentration + ",打印机类型：" + printerType);
        // The IP, level and printer type are bundled into one bean. The concentration is not
        // range-checked, so any int reaches put as given.
        PrinterConcentrationBean bean = new PrinterConcentrationBean(ip, concentration, printerType);
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(bean), onPrintListener);
        put(ticketBean, PrintWhatCode.SETTING_PRINTER_CONCENTRATION);
    }

    /**
     * 退菜明细打印
     */
    @Override
    public void printDishRefundReportTicket(PRTDishRefundReportBean response, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "退菜明细单打印收到请求：" + GsonUtil.objectToJson(response));
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(response), onPrintListener);
        put(ticketBean, PrintWhatCode.DISH_REFUND_REPORT_TICKET);
    }

    /**
     * 寄存打印
     */
    @Override
    public void printRegisterTicket(PRTRegisterBean response, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "寄存单打印收到请求：" + GsonUtil.objectToJson(response));
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(response), onPrintListener);
        put(ticketBean, PrintWhatCode.REGISTER_TICKET);
    }

    /**
     * 寄存标签打印
     */
    @Override
    public void printRegisterLabelTicket(PRTRegisterBean response, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "寄存标签打印收到请求：" + GsonUtil.objectToJson(response));
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(response), onPrintListener);
        // The ticket and the label share PRTRegisterBean. REGISTER_TICKET versus
        // REGISTER_LABEL_TICKET chooses what is produced.
        put(ticketBean, PrintWhatCode.REGISTER_LABEL_TICKET);
    }

    /**
     * 签单消费单打印
     */
    @Override
    public void printSignBillTicket(PRTSignBillBean data, PRTOnPrintListener onPrintListener) {
        // signPrice is replaced by its absolute value in the caller's bean before logging and
        // serialization, so -35 is logged and sent as 35. A null data or a null signPrice throws
        // NullPointerException here, before anything is queued.
        data.signPrice = data.signPrice.abs();
        PLog.d("PRT_LogData", "签单消费单打印收到请求：" + GsonUtil.objectToJson(data));
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        put(ticketBean, PrintWhatCode.SIGN_BILL_TICKET);
    }

    /**
     * 签单结账单打印
     */
    @Override
    public void printSignBillClosingTicket(PRTSignBillClosingBean data, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "签单结账单打印收到请求：" + GsonUtil.objectToJson(data));
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        // The closing bill goes out unchanged. Unlike printSignBillTicket, this method applies no
        // sign adjustment to any amount.
        put(ticketBean, PrintWhatCode.SIGN_BILL_CLOSING_TICKET);
    }

    /**
     * 配送收货单打印
     */
    @Override
    public void printDeliveryReceiveTicket(PRTDeliveryReceiveBean data, PRTOnPrintListener onPrintListener) {
        PLog.d("PRT_LogData", "配送收货单打印收到请求：" + GsonUtil.objectToJson(data));
        PrintTicketBean ticketBean = new PrintTicketBean(GsonUtil.objectToJson(data), onPrintListener);
        put(ticketBean, PrintWhatCode.DELIVERY_RECEIVE_TICKET);
    }

    /**
     * 检测标签机状态
     *
     * @param printerIP       待检测IP
     * @param onPrintListener 打印回调
     */
    public void printCheckLabelTicket(@NonNull String printerIP, PRTOnPrintListener onPrintListener) {
        // This overload of printCheckLabelTicket carries a listener. Its payload and CHECK_LABEL
        // code match the one-argument form, which passes null instead.
        PLog.d("PRT_LogData", "info:接收到检测标签机状态票据请求;ip:" + printerIP + ";position:" + TAG + "->printCheckLabelTicket");
        PrintTicketBean ticketBean = new PrintTicketBean(printerIP, onPrintListener);
        put(ticketBean, PrintWhatCode.CHECK_LABEL);
    }
}
