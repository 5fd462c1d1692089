/*
 * USB label printer port that keeps one open connection and writes payloads in chunks of at most
 * 64 bytes. sendBytesData splits long data with getListByteArray, then send writes the chunks in
 * order through the base class and quits at the first failed or short write. open and close share
 * the isConnected flag, which lets repeated opens return immediately and makes close a no-op on
 * the device when it was never opened.
 */
package com.jalsatra.print.localdevice;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.util.Log;

import com.jalsatra.print.localdevice.base.BaseUsbPrinterPort;
import com.jalsatra.print.localdevice.util.PrinterSupport;
import com.jalsatra.print.log.PLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:XPrint 标签打印机
 */

public class XPrinterUSBLabelPort extends BaseUsbPrinterPort {

    /**
     * Chunk size in bytes; payloads longer than this are split.
     */
    public static final int SPLIT_SIZE = 64;
    boolean isConnected = false;

    public XPrinterUSBLabelPort(Context context, UsbDevice usbDevice, Handler handler) {
        super(context, usbDevice, handler);
    }

    @Override
    public boolean open() {
        long startTime = System.currentTimeMillis();
        // No reconnect and no timing log while the flag is set.
        if (isConnected)
            return true;
        isConnected = super.open();
        PLog.e("PRT_LogData", "连接状态：" + isConnected + (System.currentTimeMillis() - startTime));
        return isConnected;
    }

    @Override
    public void close() {
        long startTime = System.currentTimeMillis();
        if (isConnected)
            super.close();
        // Cleared even when the device was not closed, so open() later reconnects.
        isConnected = false;
        PLog.e("PRT_LogData", "关闭：" + (System.currentTimeMillis() - startTime));

    }

    @Override
    public boolean isUsbPrinter(UsbDevice device) {
        return PrinterSupport.UsbPrinterSupport.isXPrinterUsbLabelPrinter(device);
    }

    @Override
    public int sendBytesData(byte[] data) {
        int result;
        if (null != data) {
            PLog.i("PRT_LogData", "发送打印机数据总长度为：" + data.length);
            // 数据过长分割
            List<byte[]> byteArrayList = data.length > SPLIT_SIZE ? getListByteArray(data) : Arrays.asList(data);
            result = send(byteArrayList);
        } else {
            PLog.i("PRT_LogData", "usb佳博标签打印机，写入数据长度为空");
            return -1;
        }
        return result;
    }

    //数据较大的分割，打印机接收有限制
    public static List<byte[]> getListByteArray(byte[] data) {
        List<byte[]> byteArrayList = new ArrayList<>();
        //总共分割成多少份
        int arrayCount = data.length / SPLIT_SIZE;
        //分割过的数据大小
        int thisLength = 0;
        for (int i = 0; i < arrayCount; i++) {
            //当前分割数据
            byte[] thisArray = new byte[SPLIT_SIZE];
            for (int j = 0; j < SPLIT_SIZE; j++) {
                thisArray[j] = data[(i * SPLIT_SIZE) + j];
            }
            thisLength += thisArray.length;
            byteArrayList.add(thisArray);
        }
        //不能整除剩余的包
        if (thisLength < data.length) {
            byte[] lastArray = new byte[data.length - thisLength];
            for (int i = 0; i < data.length - thisLength; i++) {
                lastArray[i] = data[thisLength + i];
            }
            byteArrayList.add(lastArray);
        }
        return byteArrayList;
    }

    //数据较大分割后，需要一包一包的发送
    private int send(List<byte[]> sendDataList) {
        long sendTotal = 0;//发送打印机已发生数据
        int data_len;//当前包的数据大小
        int result;
        for (byte[] data : sendDataList) {
            data_len = data.length;
            result = super.write(data);
            sendTotal += result;
            // On a negative or short write the rest of the chunks are dropped, the thread sleeps
            // two seconds and -1 is returned; if the sleep is interrupted the interrupt flag is
            // restored and -1 is still returned.
            if (result < 0) {
                PLog.e("PRT_LogData", "发送部分数据失败,可能是断开链接,停止后续发送，已发送：" + sendTotal);
                try {
                    Thread.sleep(2000);
                    return -1;
                } catch (InterruptedException e) {
                    Log.e("USBPrinter", e.getMessage(), e);
                    Thread.currentThread().interrupt();
                    return -1;
                }
            } else if (data_len != result) {
                PLog.e("PRT_LogData", "发送部分数据数据丢失,可能是断开链接，停止后续发送，已发送：" + sendTotal);
                try {
                    Thread.sleep(2000);
                    return -1;
                } catch (InterruptedException e) {
                    Log.e("USBPrinter", e.getMessage(), e);
                    Thread.currentThread().interrupt();
                    return -1;
                }
            }
        }
        PLog.i("PRT_LogData", "send success");
        return 1;
    }
}
