/*
 * Holds one RFCOMM connection to a paired Bluetooth printer, found by MAC address and service
 * UUID, and moves bytes over its socket streams. open must succeed before write, read or
 * sendBytesData can do anything. They rely on the socket and the streams that open sets through
 * initSocketStream and that close, through closeConn, sets back to null. sendBytesData cuts large
 * payloads at line feeds into sections of about 2048 bytes and passes each one to write.
 * checkPrinterState returns 0 here.
 */
package com.jalsatra.print.localdevice.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.jalsatra.print.bean.basics.PRTPaymentItem;
import com.jalsatra.print.log.PLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * @des 蓝牙连接
 */
public abstract class BaseBluetoothPrinterPort implements BasePrinterPort {
    private String macAddress;
    private final String uuid;
    private BluetoothAdapter mAdapter = null;
    private BluetoothSocket mSocket;
    private BluetoothDevice device;
    /**
     * Package-private streams of mSocket; they are null before a successful open and after close.
     */
    OutputStream outputStream;
    InputStream inputStream;

    /**
     * Constructor
     */
    public BaseBluetoothPrinterPort(String macAddress, String uuid) {
        this.macAddress = macAddress;
        this.uuid = uuid;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    @Override
    public boolean open() {
        // Discovery is cancelled first because an ongoing Bluetooth scan slows down or disturbs an
        // RFCOMM connect.
        this.mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter != null) {
            mAdapter.cancelDiscovery();
        }
        if (mAdapter == null) {
            PLog.e("PRT_LogData", "Bluetooth is not support");
        } else if (!mAdapter.isEnabled()) {
            PLog.e("PRT_LogData", "Bluetooth is not open");
        } else {
            try {
                if (BluetoothAdapter.checkBluetoothAddress(this.macAddress)) {
                    device = this.mAdapter.getRemoteDevice(macAddress);
                    // Only devices that are already paired get connected; an unpaired device falls
                    // through to return false with no log entry.
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        this.mSocket = device.createInsecureRfcommSocketToServiceRecord(UUID.fromString(uuid));
                        // connect blocks until the link is up or throws IOException, which the
                        // catch below turns into a false result.
                        this.mSocket.connect();
                        initSocketStream();
                        return true;
                    }
                } else {
                    PLog.e("PRT_LogData", "Bluetooth address is invalid");
                }
            } catch (IOException ex) {
                Log.e(PRTPaymentItem.TAG, ex.getMessage(), ex);
            }
        }
        return false;
    }

    @Override
    public void close() throws Exception {
        closeConn();
    }

    @Override
    public int write(byte[] bytes) {
        // Null or empty input, or a port that is not open, gives -1 without writing.
        if (mSocket != null && outputStream != null && bytes != null && bytes.length > 0) {
            try {
                outputStream.write(bytes, 0, bytes.length);
                outputStream.flush();
            } catch (IOException ex) {
                PLog.e("PRT_LogData", "Exception occured while sending data immediately: ", ex);
                return -1;
            }
            // Success reports the full length because OutputStream.write either sends every byte
            // or throws.
            return bytes.length;
        } else {
            return -1;
        }
    }

    @Override
    public int read(byte[] mBytes) throws IOException {
        // A call before open, or after close, raises IOException instead of returning a count.
        if (mSocket == null) {
            throw new IOException();
        }
        try {
            // Blocks until the printer sends at least one byte; returns -1 once the stream has
            // ended.
            int i = inputStream.read(mBytes);
            //读取到状态
            Log.e(PRTPaymentItem.TAG, "read length" + i);
            return i;
        } catch (IOException e) {
            Log.e(PRTPaymentItem.TAG, e.getMessage(), e);
            Log.e(PRTPaymentItem.TAG, "connection device is lost");
            throw e;
        }

    }

    /**
     * Payloads under 2048 bytes go out in one write. Larger ones are split at line feeds:
     * rowIndexList holds 0 plus the index of each 0x0A, so every section after the first starts
     * with its own line feed. Write results are not checked here, so any non-empty input returns
     * srcData.length.
     */
    public int sendBytesData(byte[] srcData) {
        if (srcData != null && srcData.length != 0) {
            final int MAX_SIZE = 2048;
            if (srcData.length < MAX_SIZE) {
                write(srcData);
            } else {
                ArrayList<Integer> rowIndexList = new ArrayList<Integer>();
                rowIndexList.add(0);
                int rowCnt = 1;
                for (int index = 0; index < srcData.length; index++) {
                    if (srcData[index] == 0x0A) {
                        rowCnt++;
                        rowIndexList.add(index);
                    }
                }

                // Adjacent sections are merged by dropping the boundary between them while their
                // combined length stays within MAX_SIZE; j-- makes the loop test the same slot
                // again against its new neighbour. Newlines at 1000, 1800 and 3000 give
                // [0,1000,1800,3000]. 1800-0 fits, so 1000 is dropped; 3000-0 does not. The
                // sections are 0-1800, 1800-3000 and 3000 to the end.
                if (rowIndexList.size() > 2) {
                    for (int j = 1; j < rowIndexList.size() - 1; j++) {
                        int alreadyLen = rowIndexList.get(j) - rowIndexList.get(j - 1) + rowIndexList.get(j + 1) - rowIndexList.get(j);
                        if (alreadyLen <= MAX_SIZE) {
                            rowIndexList.remove(j);
                            j--;
                            rowCnt--;
                        }
                    }
                }

                for (int j = 0; j < rowCnt; j++) {
                    int startIndex = rowIndexList.get(j);
                    int endIndex = ((j + 1) >= rowCnt) ? srcData.length : rowIndexList.get(j + 1);
                    int sectionSize = endIndex - startIndex;
                    byte[] sectionData = new byte[sectionSize];
                    System.arraycopy(srcData, startIndex, sectionData, 0, sectionSize);
                    write(sectionData);
                    // The 10 ms pause follows only a section still longer than MAX_SIZE, which is
                    // a single long line, and never the last section.
                    if (sectionData.length > MAX_SIZE && j != (rowCnt - 1)) {
                        try {
                            Thread.sleep(10L);
                        } catch (InterruptedException ex) {
                            Log.e(PRTPaymentItem.TAG, ex.getMessage(), ex);
                        }
                    }
                }
            }

            return srcData.length;
        } else {
            PLog.i(PRTPaymentItem.TAG, "sendBytesData failed! srcData is null or srcData has no srcData!");
            return -1;
        }
    }

    /**
     * 打印机状态校验
     *
     * @return int
     * @throws Exception
     */
    public int checkPrinterState() throws Exception {
        // Always returns 0.
        return 0;
    }

    private void initSocketStream() throws IOException {
        inputStream = mSocket.getInputStream();
        outputStream = mSocket.getOutputStream();
    }

    /**
     * Each stream and the socket is nulled after closing, so write and read then see the port as
     * closed and a repeated call skips them.
     */
    private void closeConn() throws IOException {
        if (inputStream != null) {
            inputStream.close();
            inputStream = null;
        }
        if (outputStream != null) {
            outputStream.close();
            outputStream = null;
        }
        if (mSocket != null) {
            this.mSocket.close();
            this.mSocket = null;
        }
    }
}
