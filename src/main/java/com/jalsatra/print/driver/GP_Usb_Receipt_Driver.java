/*
 * Adapts an inherited receipt driver to a USB printer. The text-printing overrides pass each font
 * size through getFontSize, which turns 16 and 17 into 0 and 1, and then hand off to the
 * superclass. connect and write each look up the USB port keyed by the inherited `ip` field. write
 * sends bytes either to the byte interceptor, when one is set, or to that port. Output and state
 * checks are skipped. Pictures are built as ESC/POS raster commands and go out through the same
 * write path.
 */
package com.jalsatra.print.driver;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.intercept.BytesIntercept;
import com.jalsatra.print.localdevice.base.BaseUsbPrinterPort;
import com.jalsatra.print.localdevice.manager.UsbPrinterDeviceManager;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.ticket.AbstractTicket;
import com.jalsatra.print.util.PRTUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

public class GP_Usb_Receipt_Driver extends GP_Receipt_Driver {

    private final String TAG = "GP_Usb_Receipt_Driver";

    public GP_Usb_Receipt_Driver(BytesIntercept intercept) {
        super(intercept);
        min_item_width = 2;
    }

    @Override
    public void printString(String out, byte size, boolean bold) throws IOException {
        // Only the size is remapped; the bold flag goes through unchanged.
        super.printString(out, getFontSize(size), bold);
    }

    @Override
    public void printlnRightAlignLine(String out, byte size) throws IOException {
        super.printlnRightAlignLine(out, getFontSize(size));
    }

    @Override
    public void printlnRightAlignLineWithSplit(String out, byte size, int splitWeight) throws Exception {
        super.printlnRightAlignLineWithSplit(out, getFontSize(size), splitWeight);
    }

    @Override
    public void printlnLeftAlignLine(String out, byte size) throws IOException {
        super.printlnLeftAlignLine(out, getFontSize(size));
    }

    @Override
    public void printlnLeftAlignLineWithSplit(String out, byte size, int splitWeight) throws Exception {
        super.printlnLeftAlignLineWithSplit(out, getFontSize(size), splitWeight);
    }

    @Override
    public void printlnCenterAlignLine(String out, byte size) throws IOException {
        super.printlnCenterAlignLine(out, getFontSize(size));
    }

    @Override
    public void printlnCenterAlignLineWithSplit(String out, byte size, int splitWeight) throws Exception {
        super.printlnCenterAlignLineWithSplit(out, getFontSize(size), splitWeight);
    }

    @Override
    public void printlnCenterAlignLineWithFill(String left, String right, byte leftSize, byte rightSize,
            int splitWeight) throws IOException {
        // Only rightSize is remapped; leftSize reaches the superclass as given, so a left size of
        // 16 stays 16.
        super.printlnCenterAlignLineWithFill(left, right, leftSize, getFontSize(rightSize), splitWeight);
    }


    @Override
    public void printlnFixedWidthItemLine(List<PRTFixedWidthLineItem> itemList, int leftWeight,
            int rightWeight) throws IOException {
        if (PRTUtil.isNotEmpty(itemList)) {
            for (PRTFixedWidthLineItem item : itemList) {
                // The items are changed in place, so the caller's list keeps the remapped fonts.
                // Running it twice is harmless because 0 and 1 map to themselves: 16 becomes 0 and
                // then stays 0.
                item.setValueFont(getFontSize(item.getValueFont()));
            }
        }
        super.printlnFixedWidthItemLine(itemList, leftWeight, rightWeight);
    }

    @Override
    public void printFixedWidthItemLineKeepIntegrity(List<PRTFixedWidthLineItem> itemList, int leftWeight,
            int rightWeight) throws IOException {
        if (PRTUtil.isNotEmpty(itemList)) {
            for (PRTFixedWidthLineItem item : itemList) {
                item.setValueFont(getFontSize(item.getValueFont()));
            }
        }
        super.printFixedWidthItemLineKeepIntegrity(itemList, leftWeight, rightWeight);
    }

    @Override
    public void checkTicketOutput(AbstractTicket ticket) throws IOException, GP_8XXX_State_Exception, InterruptedException {
        // Returns at once without checking output on USB.
        return;
    }

    @Override
    public int checkPrinterState(AbstractTicket ticket) throws IOException, GP_8XXX_State_Exception,
            InterruptedException {
        // Reports 0 without querying the printer.
        return 0;
    }

    @Override
    public void connect() throws IOException {
        // The same lookup runs again in write, so a port that disappears after connect is caught
        // at send time.
        BaseUsbPrinterPort usbPort = UsbPrinterDeviceManager.getPrinterInstance().getPrinterPort(ip);

        if (usbPort == null) {
            PLog.e("PRT_LogData", "连接：找不到USB打印机");
            // UnknownHostException is an IOException, which fits the declared throws clause, so
            // callers catching IOException also handle a missing printer.
            throw new UnknownHostException("unknown usb printer");
        }

        usbPort.open();
    }

    @Override
    public void disConnect() throws IOException {
    }

    @Override
    public void printPic(Bitmap bitmap) throws IOException {
        printPicForGP58(bitmap);
    }

    public void printPicForGP58(Bitmap bitmap) throws IOException {
        // A null bitmap produces no output and no exception.
        if (bitmap == null) {
            return;
        }
        EscCommand command = new EscCommand();
        command.addPrintAndLineFeed();
        /* 初始化打印机 */
        command.addInitializePrinter();
        /* 选择对齐方式 */
        command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        /* 设置打印的模式 */
        command.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON,
                EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        /* 打印图片，宽度最多 400 点 */
        command.addRastBitImage(bitmap, bitmap.getWidth() <= 400 ? bitmap.getWidth() : 400, 0);
        // The finished command is converted by GpUtils.ByteTo_byte and then sent through write, so
        // it reaches the interceptor or the port like text output does.
        byte[] printPiCMD = command.getCommand();
        write(GpUtils.ByteTo_byte(printPiCMD));
    }

    /**
     * Each byte of the default-charset encoding becomes unpadded lowercase hex followed by a
     * space; for example "AB" gives the bytes of "41 42 ", and a newline gives "a ". Null or empty
     * input yields an empty array.
     */
    private static byte[] strToHexByteArr(String str) {
        if (TextUtils.isEmpty(str)) {
            return "".getBytes();
        }
        StringBuilder builder = new StringBuilder();
        byte[] bytes = str.getBytes();
        for (byte b : bytes) {
            builder.append(Integer.toHexString(b & 0xff));
            builder.append(" ");
        }
        return builder.toString().getBytes();
    }

    public String getStrByBitmap(Bitmap bitmap) {
        // The buffer starts at the bitmap's raw byte count. The PNG bytes are then turned into a
        // String with the platform default charset.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmap.getByteCount());
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toString();
    }

    @Override
    public int write(byte[] bytes) throws IOException {
        if (getIntercept() != null) {

            getIntercept().write(bytes);

            // With an interceptor the bytes are only captured, never sent to the port, and the
            // full length is reported as written.
            return bytes.length;
        } else {
            BaseUsbPrinterPort usbPort = UsbPrinterDeviceManager.getPrinterInstance().getPrinterPort(ip);

            if (usbPort == null) {
                PLog.e("PRT_LogData", "连接：找不到USB打印机");
                throw new UnknownHostException("unknown usb printer");
            }

            int result = usbPort.sendBytesData(bytes);
            // -1 is treated as the failure value; any other result from sendBytesData is returned
            // to the caller as is.
            if (result == -1) {
                PLog.e("PRT_LogData", "发送打印数据失败");
                throw new IOException("发送数据遇到未知错误");
            }

            return result;
        }
    }

    // Maps font sizes 16 and 17 to the USB printer's 0 and 1
    private byte getFontSize(byte size) {
        // Any value other than 16 or 17 passes through unchanged; for example 2 stays 2 and 0
        // stays 0.
        if (size == 16) {
            return 0;
        }
        if (size == 17) {
            return 1;
        }
        return size;
    }
}
