/*
 * Sends a caller-supplied raw byte array to a receipt printer through the driver passed to
 * doPrint, using one of three paths. Device type 1 writes the bytes in one call. USB and Bluetooth
 * receipt drivers wrap a single write with command bytes and then cut. Any other driver writes
 * framing commands and, for content of 4096 bytes or more, splits the data at ESC bytes into
 * packages sent with short pauses. Call setContentBytes before doPrint, which returns null on
 * success or an error text.
 */
package com.jalsatra.print.ticket;

import android.util.Log;

import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.driver.GP_Bluetooth_Receipt_Driver;
import com.jalsatra.print.driver.GP_Usb_Receipt_Driver;
import com.jalsatra.print.log.PLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 该类用于打印直接传过来的字符数组
 */
public class NewCommonTicket extends AbstractTicket {

    private static final String TAG = NewCommonTicket.class.getSimpleName();
    /**
     * Only stored and returned through getClassType; nothing in this class branches on it.
     */
    private int classType;
    private byte[] contentBytes;
    /**
     * When true, isNeedSaveInDB reports false.
     */
    private boolean isTest = false;

    private static final int MAX_PACKAGE_LENGTH = 4096; // 达到4k才分段发送

    /**
     * Used twice: as the merge limit for two adjacent segments, and as the size above which a
     * non-final package is followed by a pause.
     */
    private static final int MIN_PACKAGE_LENGTH = 1024;

    private static final int SEND_DELAY_TIME = 200;//有打印机IP时的发送延迟
    private static final int SEND_LOCAL_DELAY_TIME = 50;//无打印机IP时的发送延迟

    @Override
    public String doPrint(GP_Base_Driver printerDriver) {
        // Set only after the last write of a path; while it stays false the finally block cuts the
        // page, including when contentBytes is null, where nothing is written but a cut still
        // happens.
        boolean resultIsOk = false;
        try {
            if (contentBytes != null) {
                PLog.i("PRT_DirectData",
                        "orderNum:" + orderNum + "; "
                                + "identifier:" + getIdentifier() + "; "
                                + "ticketName:" + ticketName + "; "
                                + "printerIP:" + printerIp + "; "
                                + "info:" + "准备发送数据;数据大小为:" + contentBytes.length + "b;" + "content:" + Arrays.toString(contentBytes) + "; "
                                + "position:" + TAG + "->doPrint;");
                if (1 == printerDeviceType) {//如果是本地就一次性发
                    printerDriver.write(contentBytes);
                    resultIsOk = true;
                    // resultIsOk is already true here, so a failure in checkTicketOutput returns
                    // its error without the extra cut in finally.
                    printerDriver.checkTicketOutput(this);
                } else {
                    //如果是usb或者蓝牙就一次性发送后切纸，其他方式按ESC指令位置分段发送
                    if ((printerDriver instanceof GP_Usb_Receipt_Driver) || (printerDriver instanceof GP_Bluetooth_Receipt_Driver)) {
                        //执行一次性写入方案
                        printerDriver.write(new byte[]{0x1B, 0x40});
                        printerDriver.write(contentBytes);
                        printerDriver.write(new byte[] {27, 3});
                        printerDriver.cutPage();
                        resultIsOk = true;
                    } else {//其他方式照常处理
                        printerDriver.write(new byte[]{0x1B, 0x40});
                        printerDriver.write(new byte[]{0x1B, 0x32});
                        // Content under 4096 bytes skips splitting and goes out in the single
                        // write in the else branch.
                        if (contentBytes.length >= MAX_PACKAGE_LENGTH) {
                            ArrayList<Integer> drop_Locations = new ArrayList<>();
                            int totalPackageCount = 1;
                            // Index 0 is always the first boundary, so bytes before the first ESC
                            // (27) form the first package; each ESC index opens a new package,
                            // keeping totalPackageCount equal to the list size.
                            drop_Locations.add(0);
                            for (int i = 0; i < contentBytes.length; i++) {
                                if (contentBytes[i] == 27) {
                                    totalPackageCount++;
                                    drop_Locations.add(i);
                                }
                            }

                            int totalLength = drop_Locations.size();
                            // Merging needs at least one inner boundary, which means three or more
                            // entries.
                            if (totalLength > 2) {
                                //超过两个以上的才可能有两个以上的顺序整合在一起
                                for (int i = 1; i < drop_Locations.size() - 1; i++) {
                                    // Example with 5000 bytes and ESC at 400, 900 and 3000: the
                                    // list is [0,400,900,3000]; at i=1 the sum 400+500=900 is
                                    // within 1024, so 400 is dropped, leaving [0,900,3000]; at i=1
                                    // again the sum 900+2100=3000 keeps 900; the packages are
                                    // [0,900), [900,3000) and [3000,5000).
                                    int currentPackageNum = drop_Locations.get(i) - drop_Locations.get(i - 1)//前面一段的长度
                                            +
                                            (drop_Locations.get(i + 1) - drop_Locations.get(i));//后面一段的长度
                                    //相邻两段加起来不超过1024，就去掉中间的分割点
                                    if (currentPackageNum <= MIN_PACKAGE_LENGTH) {
                                        drop_Locations.remove(i);
                                        totalPackageCount--;
                                        // Stepping back makes the same index, which now holds the
                                        // next boundary, be checked against the enlarged earlier
                                        // segment, so runs of small segments merge into one.
                                        i--;
                                    }
                                }
                            }
                            for (int i = 0; i < totalPackageCount; i++) {
                                int start = drop_Locations.get(i);
                                int end;
                                // The last package runs to the end of the array rather than to a
                                // boundary.
                                if (i + 1 < totalPackageCount) {
                                    end = drop_Locations.get(i + 1);
                                } else {
                                    end = contentBytes.length;
                                }
                                byte[] packageBytes = new byte[end - start];
                                System.arraycopy(contentBytes, start, packageBytes, 0, packageBytes.length);
                                PLog.i("PRT_DirectData",
                                        "orderNum:" + orderNum + "; "
                                                + "identifier:" + getIdentifier() + "; "
                                                + "ticketName:" + ticketName + "; "
                                                + "printerIP:" + printerIp + "; "
                                                + "info:" + "正在传送数据=" + (i + 1) + "/" + totalPackageCount + "; "
                                                + "position:" + TAG + "->doPrint");
                                printerDriver.write(packageBytes);
                                // In the example above, only the 2100-byte middle package triggers
                                // a pause, because the first is 900 bytes and the last package
                                // never waits.
                                if (packageBytes.length > MIN_PACKAGE_LENGTH && i != totalPackageCount - 1) {
                                    // An empty printerIp gets the 50 ms pause; any other value
                                    // gets 200 ms.
                                    if ("".equals(printerIp)) {
                                        Thread.sleep(SEND_LOCAL_DELAY_TIME);
                                    } else {
                                        Thread.sleep(SEND_DELAY_TIME);
                                    }
                                }
                            }
                        } else {
                            printerDriver.write(contentBytes);
                        }
                        printerDriver.write(new byte[]{0x1B, 0x64, 0x05});
                        printerDriver.cutPage();
                        resultIsOk = true;
                        printerDriver.checkTicketOutput(this);
                    }
                }
            }
        } catch (Exception e) {
            PLog.i("PRT_DirectData",
                    "orderNum:" + orderNum + "; "
                            + "identifier:" + getIdentifier() + "; "
                            + "ticketName:" + getTicketName() + "; "
                            + "printerIP:" + getPrinterIp() + "; "
                            + "info:" + "传送数据出现错误,错误信息是" + e.getMessage() + "; "
                            + "position:" + TAG + "->doPrint" + ";");
            // Falls back to toString when the exception has no message; finally still runs and
            // cuts the page because resultIsOk is false.
            return e.getMessage() != null ? e.getMessage() : e.toString();
        } finally {
            if (!resultIsOk) {
                try {
                    printerDriver.cutPage();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
        // Reached both after a completed send and when contentBytes was null.
        return null;
    }

    public byte[] getContentBytes() {
        return contentBytes;
    }

    public void setContentBytes(byte[] contentBytes) {
        this.contentBytes = contentBytes;
    }

    @Override
    public int getClassType() {
        return this.classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    /**
     * 判断是否需要保存到数据库
     */
    @Override
    public boolean isNeedSaveInDB() {
        return !isTest;
    }

    @Override
    public String getTicketName() {
        return ticketName;
    }

    public boolean isTest() {
        return isTest;
    }

    public void setTest(boolean isTest) {
        this.isTest = isTest;
    }
}
