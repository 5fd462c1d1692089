/*
 * Drives a USB receipt printer through PrinterAPI by sending every connect, disconnect and print
 * request to one background Looper thread. Public methods check the shared, volatile deviceStatus,
 * pack their arguments into a Bundle and post a Message. WorkHandler then runs the blocking
 * PrinterAPI calls in posting order and writes CONNECTED, CONNECTFAILED or UNCONNECTED back.
 * init() must run first: without workHandler, connects fail and text printing throws. Status
 * changes reach the one registered listener, and the result of a connect attempt arrives on the
 * worker thread.
 */
package com.eldalin.onkioskqsr.print;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.util.ToastUtils;
import com.szsicod.print.escpos.PrinterAPI;
import com.szsicod.print.io.InterfaceAPI;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class UsbDeviceManager implements PrintManage {

    private final static String TAG = UsbDeviceManager.class.getSimpleName();
    /**
     * Message codes 20 to 22 for print work are kept apart from the 10 and 11 connect codes,
     * because WorkHandler dispatches both sets in one switch.
     */
    private static final int CMD_WRITE = 20;
    private static final int CMD_POS_STEXTOUT = CMD_WRITE + 1;
    private static final int CMD_POS_FEEDLINE = CMD_POS_STEXTOUT + 1;
    private static final String STRING_PARAMETER_1 = "stringParameter1";
    private static final String INT_PARAMETER_1 = "intParameter1";
    private static final String INT_PARAMETER_2 = "intParameter2";
    private static final String BYTES_PARAMETER_1 = "bytesParameter1";
    // 打印宽度（字节）
    private static final int PAGE_WIDTH = 48;
    private static final int MSG_DEVICE_CONNECT = 10;
    private static final int MSG_DEVICE_DISCONNECT = 11;

    /**
     * Static fields owned by the singleton and created once in its constructor; printerAPI is used
     * on the worker thread except in isDeviceConnected.
     */
    private static PrinterAPI printerAPI;
    private static InterfaceAPI interfaceAPI;
    /**
     * Both are set by the worker thread some time after start(), so they can still be null just
     * after init() returns; every sender checks them first.
     */
    private static Looper mLooper;
    private static Handler workHandler;
    private static UsbDeviceManager instance;

    /**
     * Volatile because WorkHandler writes it on the worker thread while callers read it to gate
     * each print method.
     */
    private volatile DeviceConnectStatus deviceStatus;
    private DeviceStatusChanged statusListener;

    private UsbDeviceManager() {
        initUsbPrint();
    }

    public static synchronized UsbDeviceManager getInstance() {
        if (instance == null) {
            instance = new UsbDeviceManager();
        }
        return instance;
    }

    public void init() {
        // Checking both fields keeps a later call from starting another loop thread once the first
        // one has set them.
        if (workHandler == null || mLooper == null) {
            startWorkThread();
        }
    }

    private void initUsbPrint() {
        printerAPI = PrinterAPI.getInstance();
        interfaceAPI = new USBAPICommon(TowerApplication.getInstance().getBaseContext());
    }

    private void startWorkThread() {
        new Thread() {

            @Override
            public void run() {
                Looper.prepare();
                mLooper = Looper.myLooper();
                if (mLooper == null) {
                    Log.d(TAG, "mLooper is null pointer");
                } else {
                    Log.d(TAG, "mLooper is valid");
                }
                // Created after Looper.prepare() so the handler binds to this thread's queue and
                // every message runs here, one at a time.
                workHandler = new WorkHandler();
                Looper.loop();
            }
        }.start();
    }

    public void setStatusListener(DeviceStatusChanged statusListener) {
        this.statusListener = statusListener;
    }

    void connectDevice() {
        // A connect that is already queued is not queued a second time.
        if (deviceStatus == DeviceConnectStatus.CONNECTING) {
            return;
        }
        if (workHandler == null || mLooper == null) {
            deviceStatus = DeviceConnectStatus.CONNECTFAILED;
            if (workHandler == null) {
                Log.d(TAG, "connectDevice, workHandler is null pointer");
            }
            if (mLooper == null) {
                Log.d(TAG, "connectDevice, mLooper is null pointer");
            }
        } else {
            // Only provisional, and set before the connect is queued: handleMessage replaces it
            // with CONNECTED or CONNECTFAILED when the connect has run.
            deviceStatus = DeviceConnectStatus.CONNECTING;
            workHandler.sendEmptyMessage(MSG_DEVICE_CONNECT);
        }
        // Fires on the caller's thread with CONNECTING or CONNECTFAILED; the final connect result
        // is reported again from WorkHandler.
        notifyDevice(deviceStatus);
    }

    public void disconnect() {
        if (workHandler == null || mLooper == null) {
            if (workHandler == null) {
                Log.d(TAG, "connectDevice, workHandler is null pointer");
            }
            if (mLooper == null) {
                Log.d(TAG, "connectDevice, mLooper is null pointer");
            }
        } else {
            workHandler.sendEmptyMessage(MSG_DEVICE_DISCONNECT);
        }
        // Set at once, before the worker has run the disconnect, so the print methods stop queuing
        // work straight away.
        deviceStatus = DeviceConnectStatus.UNCONNECTED;
    }

    public boolean isDeviceConnected() {
        return printerAPI.isConnect();
    }

    @Override
    public boolean cutPage() {
        if (deviceStatus != DeviceConnectStatus.CONNECTED) {
            return false;
        }
        // ESC i, the ESC/POS cut command, is sent as raw bytes through the CMD_WRITE path.
        byte[] data = new byte[]{0x1b, 0x69};
        sendWriteCmd(data);
        return true;
    }

    @Override
    public boolean printBlankLine(int lines) {
        if (deviceStatus != DeviceConnectStatus.CONNECTED) {
            return false;
        }
        if (lines <= 0) {
            return false;
        }
        return sendFeedLineCmd(lines);
    }

    @Override
    public boolean printlnFullRepeatLine(String fillStr) throws IOException {
        if (deviceStatus != DeviceConnectStatus.CONNECTED) {
            return false;
        }
        if (TextUtils.isEmpty(fillStr)) {
            return false;
        }
        // one char 2 bytes, full use 24 chars
        StringBuilder sb = new StringBuilder();
        // A one-byte GBK fill such as "-" repeats 48 times and a two-byte character 24 times. A
        // 5-byte string repeats 9 times (45 bytes) because the division truncates. A fill wider
        // than 48 bytes gives 0 copies and prints an empty line.
        int count = PAGE_WIDTH / fillStr.getBytes("GBK").length;
        for (int i = 0; i < count; ++i) {
            sb.append(fillStr);
        }
        sendPrintlnCmd(sb.toString(), 0, FontSize.FONT_SIZE_DEFAULT);
        return true;
    }

    @Override
    public void printlnBlankLine(int lines) throws IOException {
        if (deviceStatus != DeviceConnectStatus.CONNECTED) {
            return;
        }
        if (lines <= 0) {
            return;
        }
        // This only fails when the worker thread is not ready; printer errors happen later on the
        // worker and are not seen here.
        if (!sendFeedLineCmd(lines)) {
            throw new IOException("printlnBlankLine failed");
        }
    }

    @Override
    public void printlnRightAlignLine(String text, FontSize fontSize) throws IOException {
        if (deviceStatus != DeviceConnectStatus.CONNECTED) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Position 2 is right alignment in the ESC a command that WorkHandler builds; 0 is left
        // and 1 is centre.
        sendPrintlnCmd(text, 2, fontSize);
    }

    @Override
    public void printlnCenterAlignLine(String text, FontSize fontSize) throws IOException {
        if (deviceStatus != DeviceConnectStatus.CONNECTED) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        sendPrintlnCmd(text, 1, fontSize);
    }

    @Override
    public boolean printQRCode(String data) throws UnsupportedEncodingException {
        return false;
    }

    @Override
    public boolean test() {
        try {
            printlnLeftAlignLine("左对齐打印测试小字体", FontSize.FONT_SIZE_DEFAULT);
            printlnLeftAlignLine("左对齐打印测试大字体", FontSize.FONT_SIZE_THREE);
            printlnCenterAlignLine("居中对齐打印测试小字体", FontSize.FONT_SIZE_DEFAULT);
            printlnCenterAlignLine("居中对齐打印测试大字体", FontSize.FONT_SIZE_THREE);
            printlnRightAlignLine("右对齐打印测试小字体", FontSize.FONT_SIZE_DEFAULT);
            printlnRightAlignLine("右对齐打印测试大字体", FontSize.FONT_SIZE_THREE);
            printBlankLine(3);
            printQRCode("text");
            printBlankLine(4);
            cutPage();
            // The posts above return at once, so the catch only sees exceptions thrown while
            // posting, not printer failures on the worker.
            Thread.sleep(1200);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "请更换成系统支持的字符集");
            return false;
        }
    }

    @Override
    public void printlnLeftAlignLine(String text, FontSize fontSize) throws IOException {
        if (deviceStatus != DeviceConnectStatus.CONNECTED) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        sendPrintlnCmd(text, 0, fontSize);
    }

    private int convertFontSize(FontSize fontSize) {
        int targetFontSize = 0;
        // Only FONT_SIZE_THREE maps to multiplier 1, which is double size in WorkHandler; every
        // other size maps to 0, normal size. A null fontSize throws NullPointerException at the
        // switch.
        switch (fontSize) {
            case FONT_SIZE_THREE:
                targetFontSize = 1;
                break;
            default:
                break;
        }
        return targetFontSize;
    }

    private void sendPrintlnCmd(String text, int position, FontSize fontSize)
            throws IOException {
        // Throws rather than returning false, so the IOException-declaring print methods pass an
        // unstarted worker on to their callers.
        if (workHandler == null || mLooper == null) {
            throw new IOException("workHandler is null pointer");
        }
        Message msg = workHandler.obtainMessage(CMD_POS_STEXTOUT);
        Bundle data = new Bundle();
        // The trailing newline makes printString finish the line, so each call ends its own line.
        data.putString(STRING_PARAMETER_1, text + "\n");
        data.putInt(INT_PARAMETER_1, position);
        data.putInt(INT_PARAMETER_2, convertFontSize(fontSize));
        msg.setData(data);
        workHandler.sendMessage(msg);
    }

    private boolean sendFeedLineCmd(int lines) {
        if (workHandler == null || mLooper == null) {
            return false;
        }
        Message msg = workHandler.obtainMessage(CMD_POS_FEEDLINE);
        Bundle data = new Bundle();
        data.putInt(INT_PARAMETER_1, lines);
        msg.setData(data);
        workHandler.sendMessage(msg);
        return true;
    }

    private void sendWriteCmd(byte[] cmd) {
        if (cmd == null || cmd.length == 0)
            return;
        if (null == workHandler)
            return;
        // The pooled message gets its Bundle from getData on first use. Offset 0 and the full
        // length make WorkHandler write the whole array.
        Message msg = Message.obtain(workHandler, CMD_WRITE);
        Bundle data = msg.getData();
        data.putByteArray(BYTES_PARAMETER_1, cmd);
        data.putInt(INT_PARAMETER_1, 0);
        data.putInt(INT_PARAMETER_2, cmd.length);
        workHandler.sendMessage(msg);
    }

    private void notifyDevice(final DeviceConnectStatus deviceStatus) {
        if (statusListener != null) {
            // Runs on whichever thread called notifyDevice, so a listener that touches the UI has
            // to switch threads itself.
            statusListener.deviceStatusChanged(deviceStatus);
        }
    }

    @Override
    public DeviceConnectStatus getConnectStatus() {
        return this.deviceStatus;
    }

    @Override
    public boolean print(byte[] bytes) {
        if (deviceStatus != DeviceConnectStatus.CONNECTED) {
            // This only queues a connect; the connect itself completes later on the worker, which
            // then updates deviceStatus.
            connectDevice();
            if (deviceStatus != DeviceConnectStatus.CONNECTED) {
                ToastUtils.showToast(R.string.usb_device_not_found);
                return false;
            }
        }
        sendWriteCmd(bytes);
        return true;
    }

    public interface DeviceStatusChanged {

        public void deviceStatusChanged(DeviceConnectStatus deviceStatus);
    }

    private class WorkHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DEVICE_CONNECT: {
                    // A blocking call on the worker thread; a result of 0 counts as success and
                    // any other value as failure.
                    int result = printerAPI.connect(interfaceAPI);
                    Log.d("Printer connect:", "result:" + result);
                    if (0 == result) {
                        deviceStatus = DeviceConnectStatus.CONNECTED;
                    } else {
                        deviceStatus = DeviceConnectStatus.CONNECTFAILED;
                    }
                    notifyDevice(deviceStatus);
                }
                break;
                case MSG_DEVICE_DISCONNECT: {
                    printerAPI.disconnect();
                    deviceStatus = DeviceConnectStatus.UNCONNECTED;
                }
                break;
                case CMD_WRITE: {
                    Bundle data = msg.getData();
                    byte[] buffer = data.getByteArray(BYTES_PARAMETER_1);
                    int offset = data.getInt(INT_PARAMETER_1);
                    int count = data.getInt(INT_PARAMETER_2);
                    // The 10000 is the timeout argument that PrinterAPI takes for each write.
                    printerAPI.writeIO(buffer, offset, count, 10000);
                }
                break;
                case CMD_POS_STEXTOUT: {
                    Bundle data = msg.getData();
                    int position = data.getInt(INT_PARAMETER_1);
                    int fontSize = data.getInt(INT_PARAMETER_2);
                    String str = data.getString(STRING_PARAMETER_1);
                    // ESC a sets justification (0 left, 1 centre, 2 right) and GS ! sets character
                    // size. The GS ! byte holds the width multiplier in its high nibble and the
                    // height multiplier in its low one, so fontSize 1 gives 0x11, double width and
                    // height.
                    printerAPI.writeIO(new byte[]{0x1b, 0x61, (byte) position, 0x1d, 0x21,
                            (byte) ((fontSize << 4) | fontSize)}, 0, 6, 10000);
                    try {
                        // An encoding failure is only logged, so the reset below still runs.
                        printerAPI.printString(str, "GBK", false);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Restores left alignment and normal size so later writes, including raw
                    // print() bytes, do not inherit this line's formatting.
                    printerAPI.writeIO(new byte[]{0x1b, 0x61, 0, 0x1d, 0x21, 0}, 0, 6, 10000);
                }
                break;
                case CMD_POS_FEEDLINE: {
                    Bundle data = msg.getData();
                    int lines = data.getInt(INT_PARAMETER_1);
                    // One printFeed call per requested line.
                    for (int i = 0; i < lines; ++i) {
                        printerAPI.printFeed();
                    }
                }
                break;
                default: {
                }
                break;
            }
        }

    }
}
