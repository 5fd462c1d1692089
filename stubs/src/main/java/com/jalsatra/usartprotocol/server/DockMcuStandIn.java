/*
 * Stand-in for the dock server app's bound service (action com.jalsatra.usartprotocol.server.AIDL_SERVICE,
 * an app of the device firmware that this machine lacks). It plays the dock MCU: each command is
 * encoded as an MCU frame with the library's own Protocol and written to the MCU tty stream it is
 * given; queries answer from the state it keeps (battery, wifi probe, printer counters), which a
 * run feeds through the report* methods. Bind it with Robolectric's service binding.
 */
package com.jalsatra.usartprotocol.server;

import com.jalsatra.onpos.dockmanager.DockBatteryInfo;
import com.jalsatra.onpos.dockmanager.IUsartProtocolManager;
import com.jalsatra.onpos.dockmanager.PrinterErpData;
import com.jalsatra.onpos.dockmanager.Protocol;
import com.jalsatra.onpos.dockmanager.WifiProbeData;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DockMcuStandIn extends IUsartProtocolManager.Stub {
    private final OutputStream mMcuTty;
    private final List<WifiProbeData> mWifiProbeData = new ArrayList<>();
    private DockBatteryInfo mBatteryInfo;
    private PrinterErpData mErpData = new PrinterErpData();
    private int mWifiProbeStatus;
    private int mBuzzerEnable = Protocol.PROTOCOL_REQUEST_CONTENT_BUZZER_ENABLE_ON;
    private int mMcuStatus;
    private boolean mMcuReady = true;
    private String mMachineId = "";
    private String mBtMac = "";

    public DockMcuStandIn(OutputStream mcuTty) {
        mMcuTty = mcuTty;
    }

    public synchronized void reportBattery(int status, int capacity, int voltage) {
        mBatteryInfo = new DockBatteryInfo();
        mBatteryInfo.status = status;
        mBatteryInfo.capacity = capacity;
        mBatteryInfo.voltage = voltage;
    }

    public synchronized void reportWifiProbe(String mac, int rssi, long time) {
        WifiProbeData data = new WifiProbeData();
        data.mac = mac;
        data.rssi = rssi;
        data.time = time;
        mWifiProbeData.add(data);
    }

    private synchronized boolean send(int fid, int flag, byte[] content) {
        try {
            mMcuTty.write(Protocol.protocolEncode(Protocol.generateProtocolItem(0, fid, content, flag)));
            mMcuTty.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    private boolean print(int fid, byte[] data) {
        if (data == null || !send(fid, 0, data)) {
            return false;
        }
        synchronized (this) {
            mErpData.paperLength += data.length;
        }
        return true;
    }

    // commands: MCU frames
    @Override public boolean openCashBox(int index) {
        if (index != Protocol.PROTOCOL_REQUEST_CONTENT_CASHBOX_1 && index != Protocol.PROTOCOL_REQUEST_CONTENT_CASHBOX_2) {
            return false;
        }
        return send(Protocol.PROTOCOL_FID_CASHBOX, Protocol.PROTOCOL_FLAG_CASHBOX, bytes(0, index));
    }

    /** As UsartProtocolManager.setLED passes them: light, first-time-on, on time, off time (10 ms), blinks. */
    @Override public boolean setLED(int light, boolean firstTimeOn, int onTime, int offTime, int blinkTimes) {
        return send(Protocol.PROTOCOL_FID_LED, 0, bytes(light, firstTimeOn ? 1 : 0, onTime / 10, offTime / 10,
                blinkTimes >> 8, blinkTimes));
    }

    /** As UsartProtocolManager.openBuzzer passes them: on time, first-time-on, off time (10 ms), times. */
    @Override public boolean openBuzzer(int onTime, boolean firstTimeOn, int offTime, int times) {
        if (mBuzzerEnable != Protocol.PROTOCOL_REQUEST_CONTENT_BUZZER_ENABLE_ON) {
            return false;
        }
        return send(Protocol.PROTOCOL_FID_BUZZER, 0, bytes(onTime / 10, firstTimeOn ? 1 : 0, offTime / 10, 0,
                times >> 8, times));
    }

    @Override public boolean setBuzzerEnable(boolean enable) {
        int value = enable ? Protocol.PROTOCOL_REQUEST_CONTENT_BUZZER_ENABLE_ON : Protocol.PROTOCOL_REQUEST_CONTENT_BUZZER_ENABLE_OFF;
        if (!send(Protocol.PROTOCOL_FID_BUZZER_ENABLE, Protocol.PROTOCOL_FLAG_BUZZER_ENABLE_SET, bytes(0, value))) {
            return false;
        }
        mBuzzerEnable = value;
        return true;
    }

    @Override public int getBuzzerEnable() { return mBuzzerEnable; }
    @Override public boolean setSpeakIO(boolean on) {
        return send(Protocol.PROTOCOL_FID_SPEAK, on ? Protocol.PROTOCOL_FLAG_SPEAK_OPEN : Protocol.PROTOCOL_FLAG_SPEAK_CLOSE, bytes(0, 0));
    }
    @Override public boolean setScanLED(boolean on, int period) {
        return send(Protocol.PROTOCOL_FID_SCANLED, on ? Protocol.PROTOCOL_FLAG_SCANLED_OPEN : Protocol.PROTOCOL_FLAG_SCANLED_CLOSE,
                bytes(period >> 8, period));
    }
    @Override public boolean doPrint(byte[] data) { return print(Protocol.PROTOCOL_FID_PRINTER, data); }
    @Override public boolean doPrintNew(byte[] data) { return print(Protocol.PROTOCOL_FID_PRINTER_NEW, data); }
    @Override public boolean doPrintUTF8(byte[] data) { return print(Protocol.PROTOCOL_FID_PRINT_UTF8, data); }
    @Override public boolean doPrintUTF8New(byte[] data) { return print(Protocol.PROTOCOL_FID_PRINTER_UTF8_NEW, data); }
    @Override public boolean doPrintUTF8NewFlag(int flag, byte[] data) { return print(Protocol.PROTOCOL_FID_PRINTER_UTF8_NEW, data); }
    @Override public boolean doPrintBmp(byte[] data) { return print(Protocol.PROTOCOL_FID_PRINTER_BMP, data); }
    @Override public boolean doUsartTest(byte[] data) { return data != null && send(Protocol.PROTOCOL_FID_USARTTEST, 0, data); }
    @Override public int doCutterStep(boolean turnCut, int step) {
        if (!send(Protocol.PROTOCOL_FID_CUTTER, turnCut ? 1 : 0, bytes(step >> 8, step))) return -1;
        synchronized (this) { mErpData.cutterCount++; }
        return 0;
    }
    @Override public boolean setSecondScreenBL(boolean on) { return send(Protocol.PROTOCOL_FID_BACKLIGHT, 0, bytes(0, on ? 1 : 0)); }
    @Override public boolean setFeedKeyEnable(boolean enable) {
        return send(Protocol.PROTOCOL_FID_FEEDKEY_ENABLE, 0, bytes(0, enable ? Protocol.PROTOCOL_REQUEST_CONTENT_FEEDKEY_ENABLE_ON
                : Protocol.PROTOCOL_REQUEST_CONTENT_FEEDKEY_ENABLE_OFF));
    }
    @Override public int doCommonSetting(int type, int value) {
        return send(Protocol.PROTOCOL_FID_COMMON_SETTING, type, bytes(value >> 8, value)) ? value : -1;
    }

    // wifi probe
    @Override public synchronized int doGetWifiProbeStatus() { return mWifiProbeStatus; }
    @Override public boolean doSetWifiProbeStatus(int status) {
        if (!send(Protocol.PROTOCOL_FID_WIFI_PROBE, 0, bytes(0, status))) return false;
        synchronized (this) { mWifiProbeStatus = status; }
        return true;
    }
    @Override public synchronized WifiProbeData[] getWifiProbeData() {
        if (mWifiProbeStatus == 0) return new WifiProbeData[0];
        return mWifiProbeData.toArray(new WifiProbeData[0]);
    }

    // state
    @Override public synchronized DockBatteryInfo getDockBatteryInfo() { return mBatteryInfo; }
    @Override public synchronized PrinterErpData getPrinterErpData() { return mErpData; }
    @Override public synchronized boolean resetPrinterErpData() { mErpData = new PrinterErpData(); return true; }
    @Override public synchronized int getMCUStatus() { return mMcuStatus; }
    @Override public synchronized void setMCUStatus(int status) { mMcuStatus = status; }
    @Override public synchronized boolean getMCUReady() { return mMcuReady; }
    @Override public synchronized void setMCUReady(boolean ready) { mMcuReady = ready; }
    @Override public synchronized String getSPIFlashMachineID() { return mMachineId; }
    @Override public synchronized boolean setSPIFlashMachineID(String machineId) { if (machineId == null) return false; mMachineId = machineId; return true; }
    @Override public synchronized String getSPIFlashBTMAC() { return mBtMac; }
    @Override public synchronized boolean setSPIFlashBTMAC(String mac) { if (mac == null) return false; mBtMac = mac; return true; }

    // this dock has no firmware files to check or update
    @Override public boolean checkMCUFileNameVersion() { return false; }
    @Override public boolean checkMCUFlashIntegrity() { return true; }
    @Override public boolean checkPrinterCutter() { return true; }
    @Override public boolean checkSPIFlashFileNameVersion() { return false; }
    @Override public boolean doMCUCheckAndUpdate(boolean force) { return false; }
    @Override public boolean verifyMCUMagicNumber() { return true; }
    @Override public boolean doSPIFlashCheckAndUpdate(boolean force) { return false; }
    @Override public boolean doSPIFlashSecondCheckAndUpdate(boolean force) { return false; }
    @Override public int getDockHWVersion() { return 0; }
    @Override public int getFeedKeyValue() { return 0; }
    @Override public int getMCUChipID() { return 0; }
    @Override public long getMCUFlashSize() { return 0; }
    @Override public int getMCUVersion() { return 0; }
    @Override public int getNormalMCUChipID() { return 0; }
    @Override public int getPrinterBufferSize() { return 0; }
    @Override public boolean getPrinterCutterStatus() { return true; }
    @Override public int getPrinterHeaterTemperature() { return 0; }
    @Override public int getPrinterStatus() { return 0; }
    @Override public String getPrinterVendorAndVersion() { return null; }
    @Override public int getSPIFlashChipID() { return 0; }
    @Override public String getSPIFlashFileNameVersion() { return ""; }
    @Override public long getSPIFlashMagicNumber() { return 0; }
    @Override public String getSPIFlashSecondFileNameVersion() { return ""; }
    @Override public long getSPIFlashSecondMagicNumber() { return 0; }
}
