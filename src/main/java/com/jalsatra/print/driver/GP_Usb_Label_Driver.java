/*
 * Drives a USB label printer through the port that UsbPrinterDeviceManager returns for the
 * inherited ip key. Label and text jobs become bytes that go to write, which hands them to the
 * intercept if one is set and otherwise sends them to that port; the print overload with a printer
 * number and command sends to the port directly. Status methods send a one-shot or timer-repeated
 * query and decode a single status byte, but only for printers that PrinterSupport classifies as
 * this label family. The remaining commands send text requests over the port, read the replies,
 * and pass them to AresSDK or the diagnose SDK.
 */
package com.jalsatra.print.driver;

import android.os.Build;

import com.jalsatra.print.bean.ticket.PRTLabelSource;
import com.jalsatra.print.driver.intercept.BytesIntercept;
import com.jalsatra.print.localdevice.GPrinterUSBLabelPort;
import com.jalsatra.print.localdevice.base.BaseUsbPrinterPort;
import com.jalsatra.print.localdevice.manager.UsbPrinterDeviceManager;
import com.jalsatra.print.localdevice.util.PrinterSupport;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.ticket.AbstractTicket;
import com.jalsatra.print.util.PRTUtil;
import com.security.diagnosesdkout.Ddhfsdbf374ikkfj;
import com.eldalin.print.bean.tool.AliPerformTask;

import ele.me.aressdk.AresSDK;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * GP USB 标签打印机驱动
 */
public class GP_Usb_Label_Driver extends GP_Label_driver {
    private final String TAG = GP_Usb_Label_Driver.class.getSimpleName();


    /**
     * The intercept goes to the superclass; write later reads it back through getIntercept() to
     * decide whether bytes reach the USB port at all.
     */
    public GP_Usb_Label_Driver(BytesIntercept bytesIntercept) {
        super(bytesIntercept);
    }

    /**
     * Each string gets CRLF appended and is GBK-encoded, then written as a separate write call, so
     * one list of three lines makes three transfers. The method returns at once, sending nothing,
     * when PRTUtil.isEmpty reports the list empty.
     */
    @Override
    public void print(ArrayList<String> goods) throws IOException {
        if (PRTUtil.isEmpty(goods)) return;
        for (String str : goods) {
            write((str + "\r\n").getBytes("GBK"));
        }
    }

    /**
     * All labels are turned into one byte array by the inherited getLabelBytes and sent in a
     * single write, so the intercept applies here.
     */
    @Override
    public void print(List<PRTLabelSource> goods) throws IOException {
        if (PRTUtil.isEmpty(goods)) return;
        byte[] data = getLabelBytes(goods);
        write(data);
    }

    /**
     * Unlike the other print methods, this one looks up the port itself and does not consult the
     * intercept. Because the lookup comes before the emptiness check, a missing printer throws
     * even when goods is empty.
     */
    @Override
    public void print(List<PRTLabelSource> goods, int printerNum, int command) throws IOException {
        BaseUsbPrinterPort usbPort = UsbPrinterDeviceManager.getPrinterInstance().getPrinterPort(ip);
        if (usbPort == null) {
            PLog.e("PRT_LogData", "打印：找不到usb打印机");
            throw new IOException("You havn't connected to the printer");
        }
        if (PRTUtil.isEmpty(goods)) return;
        byte[] data = getLabelBytes(goods, printerNum, command);
        // A return of -1 from sendBytesData is the only failure signal checked; any other value
        // counts as sent.
        if (usbPort.sendBytesData(data) == -1) {
            throw new IOException("发送数据遇到未知错误");
        }
    }

    /**
     * Sends a fixed command sequence through write, so with an intercept set the bytes go there
     * instead of to the printer.
     */
    @Override
    public void openMoneyBox() throws IOException {
        byte[] result = new byte[]{27, 64, 27, 112, 0, 50, (byte) 200};
        write(result);
    }


    /**
     * When an intercept is set, it takes the bytes and the USB port is never looked up, so a
     * missing printer does not throw here. A failed send throws; otherwise the return value is
     * data.length.
     */
    @Override
    public int write(byte[] data) throws IOException {
        if (getIntercept() != null) {
            getIntercept().write(data);
        } else {
            BaseUsbPrinterPort usbPort = UsbPrinterDeviceManager.getPrinterInstance().getPrinterPort(ip);
            if (usbPort == null) {
                PLog.e("PRT_LogData", "打印：找不到usb打印机");
                throw new IOException("You havn't connected to the printer");
            }
            if (usbPort.sendBytesData(data) == -1) {
                throw new IOException("发送数据遇到未知错误");
            }
        }
        return data.length;
    }

    /**
     * Opens the port only when the manager already knows a device for ip; an unknown device is
     * reported as UnknownHostException, which is an IOException subtype.
     */
    @Override
    public void connect() throws IOException {
        BaseUsbPrinterPort usbPort = UsbPrinterDeviceManager.getPrinterInstance().getPrinterPort(ip);
        if (usbPort != null) {
            usbPort.open();
        } else {
            PLog.e("PRT_LogData", "连接：找不到usb打印机");
            throw new UnknownHostException("unknown usb printer");
        }
    }

    @Override
    public void disConnect() throws IOException {

    }

    /**
     * Sends the IID request, then does a single read of up to 1024 bytes; a longer reply is cut at
     * what that one read returns. If the read returns -1, an empty string is still uploaded.
     * Failures while reading or uploading are logged and swallowed, but a missing port throws.
     */
    @Override
    public void cmdAliGetIID() throws IOException {
        BaseUsbPrinterPort usbPort = UsbPrinterDeviceManager.getPrinterInstance().getPrinterPort(ip);
        if (usbPort != null) {
            // getBytes() with no charset uses the platform default encoding, as does the String
            // built from the reply below.
            usbPort.write("ALI_GET_IID \n".getBytes());

            try {
                byte[] buffer = new byte[1024];
                StringBuilder downloadedString = new StringBuilder();
                int count = usbPort.readData(buffer);
                if (count != -1) {
                    String downloadedPacket = new String(buffer, 0, count);
                    downloadedString.append(downloadedPacket);
                    PLog.d("PRT_DirectData", "getIIDPrinterIID->{info: CMD USB GetIID 获取风控码数据 length = " + count + "}");
                }
                PLog.d("PRT_DirectData", "getIIDPrinterIID->{info: CMD USB GetIID 获取风控码: " + downloadedString.toString() + "}");
                AresSDK.getInstance().uploadSram(downloadedString.toString());
                PLog.d("PRT_DirectData", "getIIDPrinterPointData->上传IID数据");
            } catch (Exception e) {
                PLog.e("PRT_DirectData", "getIIDPrinterIID->{info: CMD USB GetIID 获取风控码 出现异常 ");
                e.printStackTrace();
            }
        } else {
            PLog.e("PRT_LogData", "连接：找不到usb打印机");
            throw new UnknownHostException("unknown usb printer");
        }
    }

    /**
     * Checks for the port up front so a missing printer throws to the caller. Once reading starts,
     * any exception from the chunk loop is logged and swallowed, so callers cannot tell a partial
     * read from a full one.
     */
    @Override
    public void cmdPointData(AliPerformTask performTask) throws IOException {
        BaseUsbPrinterPort usbPort = UsbPrinterDeviceManager.getPrinterInstance().getPrinterPort(ip);
        if (usbPort == null) {
            PLog.e("PRT_LogData", "连接：找不到usb打印机");
            throw new UnknownHostException("unknown usb printer");
        }

        StringBuilder downloadedString = new StringBuilder();
        try {
            PLog.d("PRT_DirectData", "getIIDPrinterPointData->{info: CMD USB GetPointData 获取埋点数据开始");
            cmdPointDataItem(downloadedString, performTask);
            PLog.d("PRT_DirectData", "getIIDPrinterPointData->{info: CMD USB GetPointData 获取埋点数据结束");
        } catch (Exception e) {
            PLog.e("PRT_DirectData", "getIIDPrinterPointData->{info: CMD USB GetPointData 获取埋点数据 出现异常, 直接结束!");
            e.printStackTrace();
        }
    }

    /**
     * Reads diagnose data chunk by chunk through recursion: each call sends the request, reads up
     * to 1024 bytes, and forwards any text it got together with Build.SERIAL. It then clears the
     * builder, so the builder holds at most one chunk. The loop goes on while a read returns at
     * least 600 bytes and performTask.getPerformTask() is false. For example, reads of 1024 then
     * 300 bytes forward two chunks and stop; a read of 0 or -1 forwards nothing and stops.
     */
    private void cmdPointDataItem(StringBuilder str, AliPerformTask performTask) throws Exception {
        BaseUsbPrinterPort usbPort = UsbPrinterDeviceManager.getPrinterInstance().getPrinterPort(ip);
        if (usbPort != null) {
            PLog.d("PRT_DirectData", "getIIDPrinterPointData->{info:正在发起获取埋点请求}");
            usbPort.write("ALI_GET_DIAGNOSE  600 \n".getBytes());
            byte[] buffer = new byte[1024];
            int count = usbPort.readData(buffer);
            if (count > 0) {
                String downloadedPacket = new String(buffer, 0, count);
                str.append(downloadedPacket);
                PLog.d("PRT_DirectData", "getIIDPrinterPointData->{info: CMD USB GetPointData " +
                        "本次获取埋点数据结束: length: " + str.length()+ "内容: " + str.toString() + "}");
                Ddhfsdbf374ikkfj.getInstance().uuuussssdddd(str.toString(), Build.SERIAL);
                str.delete(0, str.length());
            }

            // Recursion depth grows by one per full chunk, so a long stream of 600-plus-byte
            // replies deepens the stack until a short read or the task flag ends it.
            if (count >= 600 && !performTask.getPerformTask()) {
                PLog.d("PRT_DirectData", "getIIDPrinterPointData->{info: CMD USB GetPointData 是否被中断 " + performTask.getPerformTask());
                cmdPointDataItem(str, performTask);
            }
        } else {
            PLog.e("PRT_LogData", "连接：找不到usb打印机");
            throw new UnknownHostException("unknown usb printer");
        }
    }

    /**
     * Sends one status query and maps the reply byte to a code. Non-label printers get 0 with
     * nothing sent, and a failed read returns -1 from readData. Bits are tested in order, so the
     * first match wins: 0x00 gives 0, 0x21 gives 2 because 0x20 is tested before 0x01, 0x01 gives
     * 1, 0x02 gives 2 and 0x04 gives 3.
     */
    @Override
    public int checkPrinterState(AbstractTicket ticket) throws IOException, GP_8XXX_State_Exception, InterruptedException {
        BaseUsbPrinterPort usbPort = UsbPrinterDeviceManager.getPrinterInstance().getPrinterPort(ip);
        if (usbPort == null) {
            PLog.e("PRT_LogData", "状态检测：找不到usb打印机");
            throw new UnknownHostException("unknown usb printer");
        }
        boolean isXPrinterUsbLabelPrinter = PrinterSupport.UsbPrinterSupport.isXPrinterUsbLabelPrinter(usbPort.getUsbDevice());
        if (!isXPrinterUsbLabelPrinter) return 0;
        int returnNum = 0;

        //查询打印状态
        // 27,33,63（ESC !?）
        byte[] order = new byte[]{0x1B, 0x21, 0x3F};
        usbPort.write(order);

        //读取查询结果
        byte[] readBuffer = new byte[1];
        // Only one byte is read, so any further status bytes the printer sends stay unread here.
        returnNum = usbPort.readData(readBuffer);
        if (returnNum != -1) {
            Integer state = (int) readBuffer[0];
            if (readBuffer[0] == 0x00) { // 打印机正常
                PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() + "; ticketName:"
                        + ticket.getTicketName() + "; printerIP:" + ip + "; info:打印机正常;" + " position:GP_Usb_Label_Driver->checkTicketOutput;");
                return 0;
            } else if ((readBuffer[0] & 0x20) == 0x20) { // 正常打印 在打印
                PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() + "; ticketName:"
                        + ticket.getTicketName() + "; printerIP:" + ip + "; info:正在打印中;" + " position:GP_Usb_Label_Driver->checkTicketOutput;");
                return 2;
            } else if ((readBuffer[0] & 0x01) == 0x01) { // 盖子是开着的 开盖
                PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() + "; ticketName:"
                        + ticket.getTicketName() + "; printerIP:" + ip + "; info:打印机开盖;" + " position:GP_Usb_Label_Driver->checkTicketOutput;");
                return 1;
            } else if ((readBuffer[0] & 0x02) == 0x02) { // 打印机卡纸了 卡纸
                PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() + "; ticketName:"
                        + ticket.getTicketName() + "; printerIP:" + ip + "; info:打印机卡纸;" + " position:GP_Usb_Label_Driver->checkTicketOutput;");
                return 2;
            } else if ((readBuffer[0] & 0x03) == 0x03) { // 打印机卡纸了，盖子开着的
                PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() + "; ticketName:"
                        + ticket.getTicketName() + "; printerIP:" + ip + "; info:打印机卡纸，开盖;" + " position:GP_Usb_Label_Driver->checkTicketOutput;");
                return 1;
            } else if ((readBuffer[0] & 0x04) == 0x04) { // 打印机缺纸
                PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() + "; ticketName:"
                        + ticket.getTicketName() + "; printerIP:" + ip + "; info:打印机缺纸;" + " position:GP_Usb_Label_Driver->checkTicketOutput;");
                return 3;
            } else if ((readBuffer[0] & 0x05) == 0x05) { // 打印机缺纸了，盖子是开着的
                PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() + "; ticketName:"
                        + ticket.getTicketName() + "; printerIP:" + ip + "; info:打印机缺纸，开盖;" + " position:GP_Usb_Label_Driver->checkTicketOutput;");
                return 1;
            } else {
                PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() + "; ticketName:"
                        + ticket.getTicketName() + "; printerIP:" + ip + "; info:打印机状态码：" + Integer.toHexString(state) + ";" + " position:GP_Usb_Label_Driver->checkTicketOutput;");
                // The fallback returns the raw signed byte: 0x08 gives 8, while 0x80 gives -128
                // and is logged in hex as ffffff80 because the sign is extended to an int.
                return readBuffer[0];
            }
        }

        return returnNum;
    }

    /**
     * Polls the printer after a print job until it reports a clean 0x00 status or a limit is hit.
     * A Timer thread writes the status query every 1000 ms, starting after 1000 ms, while this
     * thread blocks on one-byte reads. Both threads share usbPort. Non-zero states are only
     * logged, never thrown, so callers learn nothing from the result.
     */
    @Override
    public void checkTicketOutput(AbstractTicket ticket) throws IOException, GP_8XXX_State_Exception, InterruptedException {
        final BaseUsbPrinterPort usbPort = UsbPrinterDeviceManager.getPrinterInstance().getPrinterPort(ip);
        if (usbPort == null) {
            PLog.e("PRT_LogData", "状态检测：找不到usb打印机");
            throw new UnknownHostException("unknown usb printer");
        }
        boolean isXPrinterUsbLabelPrinter = PrinterSupport.UsbPrinterSupport.isXPrinterUsbLabelPrinter(usbPort.getUsbDevice());
        if (!isXPrinterUsbLabelPrinter) return;
        int returnNum = 0;
        // 27,33,63（ESC !?）
        final byte[] order = new byte[]{0x1B, 0x21, 0x3F};
        int readCount = 0;
        int timeOutCount = 0;

        // 定时查询打印状态
        final Timer s_timer = new Timer();
        // Timer runs its task on its own background thread, so the query writes overlap the reads
        // in the loop below. Cancelling the timer stops later writes but not one already running.
        s_timer.schedule(new TimerTask() {
            public void run() {
                //查询打印状态
                usbPort.write(order);
            }
        }, 1000, 1000);


        boolean flag = true;
        //读取查询结果
        byte[] readBuffer = new byte[1];
        while (flag) {
            // 超时或读取次数达到上限后停止查询
            if (timeOutCount >= 3 || readCount >= 10) {
                s_timer.cancel();
                flag = false;
            }

            returnNum = usbPort.readData(readBuffer);
            if (returnNum != -1) {
                readCount++;
                Integer state = (int) readBuffer[0];
                // A zero byte is the only state that stops polling early; every other state, busy,
                // cover or paper included, keeps the loop reading until the limits above are hit.
                if (readBuffer[0] == 0x00) { // 打印机正常
                    PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() + "; ticketName:"
                            + ticket.getTicketName() + "; printerIP:" + ip + "; info:打印机正常;" + " position:GP_Usb_Label_Driver->checkTicketOutput;");
                    s_timer.cancel();
                    flag = false;
                } else if ((readBuffer[0] & 0x20) == 0x20) { // 正常打印 在打印
                    PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() + "; ticketName:"
                            + ticket.getTicketName() + "; printerIP:" + ip + "; info:正在打印中;" + " position:GP_Usb_Label_Driver->checkTicketOutput;");
                } else if ((readBuffer[0] & 0x01) == 0x01) { // 盖子是开着的 开盖
                    PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() + "; ticketName:"
                            + ticket.getTicketName() + "; printerIP:" + ip + "; info:打印机开盖;" + " position:GP_Usb_Label_Driver->checkTicketOutput;");
                } else if ((readBuffer[0] & 0x02) == 0x02) { // 打印机卡纸了 卡纸
                    PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() + "; ticketName:"
                            + ticket.getTicketName() + "; printerIP:" + ip + "; info:打印机卡纸;" + " position:GP_Usb_Label_Driver->checkTicketOutput;");
                } else if ((readBuffer[0] & 0x03) == 0x03) { // 打印机卡纸了，盖子开着的
                    PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() + "; ticketName:"
                            + ticket.getTicketName() + "; printerIP:" + ip + "; info:打印机卡纸，开盖;" + " position:GP_Usb_Label_Driver->checkTicketOutput;");
                } else if ((readBuffer[0] & 0x04) == 0x04) { // 打印机缺纸
                    PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() + "; ticketName:"
                            + ticket.getTicketName() + "; printerIP:" + ip + "; info:打印机缺纸;" + " position:GP_Usb_Label_Driver->checkTicketOutput;");
                } else if ((readBuffer[0] & 0x05) == 0x05) { // 打印机缺纸了，盖子是开着的
                    PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() + "; ticketName:"
                            + ticket.getTicketName() + "; printerIP:" + ip + "; info:打印机缺纸，开盖;" + " position:GP_Usb_Label_Driver->checkTicketOutput;");
                } else {
                    PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() + "; ticketName:"
                            + ticket.getTicketName() + "; printerIP:" + ip + "; info:打印机状态码：" + Integer.toHexString(state) + ";" + " position:GP_Usb_Label_Driver->checkTicketOutput;");
                }
            } else {
                PLog.i("PRT_DirectData", "orderNum:" + ticket.getOrderNum() + "; identifier:" + ticket.getIdentifier() + "; ticketName:"
                        + ticket.getTicketName() + "; printerIP:" + ip + "; info:读取状态超时;" + " position:GP_Usb_Label_Driver->checkTicketOutput;");
                // Only a -1 from readData counts toward the timeout limit; successful reads of any
                // status count toward readCount instead.
                timeOutCount++;
            }
        }
    }

    /**
     * Returns a text X offset of 10 dots for GPrinterUSBLabelPort ports and 0 for any other port
     * type. It also returns 0 when no port is found, logging instead of throwing, so layout
     * continues unshifted.
     */
    @Override
    public int getPrintTextXOffset() {
        int xOffset = 0;
        BaseUsbPrinterPort usbPort = UsbPrinterDeviceManager.getPrinterInstance().getPrinterPort(ip);
        if (usbPort == null) {
            PLog.e("PRT_LogData", "获取打印文字X的偏移量：找不到usb打印机");
            return xOffset;
        } else {
            if (usbPort instanceof GPrinterUSBLabelPort) {
                xOffset = 10;
            }
        }
        return xOffset;
    }
}
