/*
 * Receipt driver for Bluetooth printers that shares one open port per address through
 * BluetoothPrinterDeviceManager. Its overridden text methods first map the enlarged font sizes
 * down one step, then delegate to the parent. All output passes through write, which sends it to
 * the intercept when one was given and straight to the port otherwise. connect must run before any
 * unintercepted write or state check, since both use the port it sets.
 */
package com.jalsatra.print.driver;

import android.graphics.Bitmap;
import android.util.Log;

import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.intercept.BytesIntercept;
import com.jalsatra.print.localdevice.GPBluetoothReceiptPrinterPort;
import com.jalsatra.print.localdevice.base.BaseBluetoothPrinterPort;
import com.jalsatra.print.localdevice.manager.BluetoothPrinterDeviceManager;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.ticket.AbstractTicket;
import com.jalsatra.print.util.PRTUtil;

import java.io.IOException;
import java.util.List;

public class GP_Bluetooth_Receipt_Driver extends GP_Receipt_Driver {
    private static final String TAG = "";
    BaseBluetoothPrinterPort printerPort = null;

    public GP_Bluetooth_Receipt_Driver(BytesIntercept intercept) {
        // After this call, min_item_width is overwritten with 2, replacing whatever value the
        // parent left.
        super(intercept);
        // min_item_width 这里改为2
        min_item_width = 2;
    }

    @Override
    public void printString(String str, byte sizeAndBold, boolean isCenter) throws IOException {
        super.printString(str, getFontSize(sizeAndBold), isCenter);
    }

    @Override
    public void printlnRightAlignLine(String str, byte sizeAndBold) throws IOException {
        super.printlnRightAlignLine(str, getFontSize(sizeAndBold));
    }

    @Override
    public void printlnRightAlignLineWithSplit(String str, byte sizeAndBold, int divisionCharacter) throws Exception {
        super.printlnRightAlignLineWithSplit(str, getFontSize(sizeAndBold), divisionCharacter);
    }

    @Override
    public void printlnLeftAlignLine(String str, byte sizeAndBold) throws IOException {
        super.printlnLeftAlignLine(str, getFontSize(sizeAndBold));
    }

    @Override
    public void printlnLeftAlignLineWithSplit(String str, byte sizeAndBold, int divisionCharacter) throws Exception {
        super.printlnLeftAlignLineWithSplit(str, getFontSize(sizeAndBold), divisionCharacter);
    }

    @Override
    public void printlnCenterAlignLine(String str, byte sizeAndBold) throws IOException {
        super.printlnCenterAlignLine(str, getFontSize(sizeAndBold));
    }

    @Override
    public void printlnCenterAlignLineWithSplit(String str, byte sizeAndBold, int divisionCharacter) throws Exception {
        super.printlnCenterAlignLineWithSplit(str, getFontSize(sizeAndBold), divisionCharacter);
    }

    @Override
    public void printlnCenterAlignLineWithFill(String str, String fillStr, byte fillFontSize, byte fontSize, int width_max) throws IOException {
        super.printlnCenterAlignLineWithFill(str, fillStr, fillFontSize, getFontSize(fontSize), width_max);
    }

    @Override
    public void printlnFixedWidthItemLine(List<PRTFixedWidthLineItem> itemValues, int fontSize, int splitGap) throws IOException {
        // Each item's value font is rewritten in place, so the caller's items keep the reduced
        // size. Running the mapping twice gives the same result. The fontSize argument itself is
        // not remapped.
        if (PRTUtil.isNotEmpty(itemValues)) {
            for (PRTFixedWidthLineItem itemValue : itemValues) {
                itemValue.setValueFont(getFontSize(itemValue.getValueFont()));
            }
        }
        super.printlnFixedWidthItemLine(itemValues, fontSize, splitGap);
    }

    @Override
    public void printFixedWidthItemLineKeepIntegrity(List<PRTFixedWidthLineItem> itemValues, int fontSize, int splitGap) throws IOException {
        if (PRTUtil.isNotEmpty(itemValues)) {
            for (PRTFixedWidthLineItem itemValue : itemValues) {
                itemValue.setValueFont(getFontSize(itemValue.getValueFont()));
            }
        }
        super.printFixedWidthItemLineKeepIntegrity(itemValues, fontSize, splitGap);
    }

    @Override
    public void connect() throws IOException {
        // A port cached for this ip by an earlier driver is reused without reopening. Otherwise a
        // new port is opened and cached only if open succeeds.
        printerPort = BluetoothPrinterDeviceManager.getInstance().getConnectDevices().get(ip);
        if (printerPort == null) {
            PLog.i("", "");
            printerPort = new GPBluetoothReceiptPrinterPort(ip);
            if (printerPort.open()) {
                PLog.i("", "");
                BluetoothPrinterDeviceManager.getInstance().getConnectDevices().put(ip, printerPort);
            } else {
                // If open fails, any entry for this ip is dropped and connect throws, leaving
                // printerPort holding the unopened port.
                BluetoothPrinterDeviceManager.getInstance().getConnectDevices().remove(ip);
                throw new IOException("");
            }
        }
    }

    @Override
    public void disConnect() throws IOException {
        // Exceptions from close are logged rather than thrown, including the null pointer raised
        // when connect never ran.
        try {
            printerPort.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void printPic(Bitmap bitmap) throws IOException {
        printPicForGP58(bitmap);
    }

    @Override
    public void checkTicketOutput(AbstractTicket ticket) throws IOException, GP_8XXX_State_Exception, InterruptedException {

    }

    @Override
    public int checkPrinterState(AbstractTicket ticket) throws IOException, GP_8XXX_State_Exception, InterruptedException {
        int result;
        // Any failure, including a null port, surfaces as an IOException with no message; the
        // cause is only logged.
        try {
            result = printerPort.checkPrinterState();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new IOException();
        }
        return result;
    }

    @Override
    public int write(byte[] data) throws IOException {
        // With an intercept, the bytes are only captured and nothing reaches the printer. The full
        // length is returned either way.
        if (getIntercept() != null) {
            getIntercept().write(data);
        } else {
            printerPort.sendBytesData(data);
        }
        return data.length;
    }

    @Override
    public void setEncodeAndPort(AbstractTicket ticket) {
        // Fixes GB2312 and port 9100, replacing the value DEFAULT_DATA_PORT took from the
        // print.printer.port setting.
        ip = ticket.printerIp;
        ENCODE_CHAR = "GB2312";
        DEFAULT_DATA_PORT = 9100;
    }

    public void printPicForGP58(Bitmap mBitmap) throws IOException {
        if (mBitmap == null) {
            return;
        }
        // The printer is initialized after the leading line feed, which resets earlier modes
        // before the centering and print modes for the image are set.
        EscCommand esc = new EscCommand();
        esc.addPrintAndLineFeed();
        esc.addInitializePrinter();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        // 打印图片
        esc.addRastBitImage(mBitmap, (mBitmap.getWidth() <= 400) ? mBitmap.getWidth() : 400, 0); // 打印图片
        // The image width passed is capped at 400: a 576-wide bitmap is passed as 400, a 384-wide
        // one as 384. The built command is sent through write, so an intercept captures it too.
        byte[] bytes = GpUtils.ByteTo_byte(esc.getCommand());
        // 发送数据
        this.write(bytes);
    }

    /**
     * Drops one scaling step from the two enlarged sizes: FONT_SIZE_TWO (0x10) becomes
     * FONT_SIZE_DEFAULT (0x00), and FONT_SIZE_THREE (0x11) becomes FONT_SIZE_ONE (0x01). Every
     * other value passes through unchanged.
     */
    private byte getFontSize(byte sizeAndBold){
        if (sizeAndBold == PrintConstants.FONT_SIZE_TWO) {
            sizeAndBold = PrintConstants.FONT_SIZE_DEFAULT;
        }
        if (sizeAndBold == PrintConstants.FONT_SIZE_THREE) {
            sizeAndBold = PrintConstants.FONT_SIZE_ONE;
        }
        return sizeAndBold;
    }

}
