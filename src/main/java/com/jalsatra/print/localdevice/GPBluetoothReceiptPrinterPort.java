/*
 * Bluetooth receipt printer port that checks printer status by sending a three-byte status request
 * and decoding one reply byte into a small code. It connects with the standard Serial Port Profile
 * UUID, keeps the link across close() calls, and drops it only when release() is called.
 */
package com.jalsatra.print.localdevice;

import com.jalsatra.print.localdevice.base.BaseBluetoothPrinterPort;
import com.jalsatra.print.log.PLog;

/**
 * Description: GPBluetooth蓝牙打印
 */
public class GPBluetoothReceiptPrinterPort extends BaseBluetoothPrinterPort {
    /*
        响应主机的打印机状态数据指令，返回相关状态码，一次发送一个字节数据指令就能获取打印机的状态
        <ASCII> DLE EOT n
        <Code> <10H> <04H> n
    */
    private byte[] esc = new byte[]{0x10, 0x04, 0x02};

    /**
     * Bit masks tested against the status reply byte; checkPrinterState tests them in paper,
     * cover, error order.
     */
    private final static int ESC_STATE_PAPER_ERR = 0x20;
    private final static int ESC_STATE_COVER_OPEN = 0x04;
    private final static int ESC_STATE_ERR_OCCURS = 0x40;

    public GPBluetoothReceiptPrinterPort(String mAddress) {
        super(mAddress, "00001101-0000-1000-8000-00805F9B34FB");
    }

    boolean isConnected;

    @Override
    public boolean open() {
        if (isConnected)
            return true;
        return super.open();
    }

    @Override
    public void close() throws Exception {

    }

    /**
     * Closes the link. close() leaves it open, as the driver keeps this port for its next ticket.
     */
    public void release() {
        try {
            super.close();
        } catch (Exception e) {
            PLog.e("PRT_LogData", "蓝牙打印机：关闭连接失败", e);
        }
    }

    /**
     * 返回 3 缺纸，1 开盖，4 打印机错误，0 正常，-1 获取状态失败
     */
    @Override
    public int checkPrinterState() throws Exception {
        PLog.i("PRT_DirectData", "蓝牙打印机：发送打印机状态检测指令;");
        // If the send returns -1, the read is skipped and the method returns -1.
        if (this.sendBytesData(esc) != -1) {
            PLog.i("PRT_DirectData", "蓝牙打印机：已发送状态检测指令");
            byte[] buf = new byte[1];
            if (this.read(buf) != -1) {
                // Checks run in priority order, so a byte with several bits set reports the first
                // match; for example 0x24 has both the paper and cover bits and returns 3.
                if ((buf[0] & ESC_STATE_PAPER_ERR) > 0) {
                    PLog.i("PRT_DirectData", "蓝牙打印机:打印机缺纸;");
                    return 3;
                } else if ((buf[0] & ESC_STATE_COVER_OPEN) > 0) {
                    PLog.i("PRT_DirectData", "蓝牙打印机:打印机开盖;");
                    return 1;
                } else if ((buf[0] & ESC_STATE_ERR_OCCURS) > 0) {
                    PLog.i("PRT_DirectData", "蓝牙打印机:打印机错误;");
                    return 4;
                } else {
                    PLog.i("PRT_DirectData", "蓝牙打印机:状态正常;");
                    return 0;
                }
            } else {
                PLog.i("PRT_DirectData", "蓝牙打印机:获取状态失败;");
            }
        }
        return -1;
    }
}
