/*
 * Binds to the USART protocol server app over AIDL and forwards calls for the dock hardware: MCU
 * and SPI flash identity and updates, printing, cutter, cash box, LEDs, buzzer, second screen and
 * Wi-Fi probing. One ServiceConnection sets and clears the volatile mService, while attach() and
 * detach() start and end the binding through the stored Context.
 * ensureUsartProtocolManagerAttached() blocks for up to about 10 s until the connection arrives.
 * Most remote wrappers check mService, forward the call and turn a missing service or a
 * RemoteException into a fixed fallback (-1, false, "", null or a default object), so callers must
 * attach first and treat those values as failure.
 */
package com.jalsatra.onpos.dockmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.UserHandle;
import android.util.Log;

import com.jalsatra.onpos.utils.Values;

/**
 * UsartProtocol api management class
 * 对于支持UsartProtocol的设备，则有此Manager，用于从外部通过AIDL与服务器通信
 */
public class UsartProtocolManager {

    private static final String TAG = "UsartProtocolManager";

    /**
     * AIDL Service
     */
    public volatile IUsartProtocolManager mService;

    /**
     * Bind and unbind both go through this Context, so the same object must serve for attach() and
     * detach() for the unbind to match the bind.
     */
    private Context mContext;
    /**
     * True from an accepted bindServiceAsUser call until detach(); it says a bind is held, not
     * that mService is usable.
     */
    private volatile boolean mAttached = false;

    /**
     * A single connection instance is reused for every bind, which is what lets unbindService in
     * detach() find and release the binding made in attach().
     */
    private ServiceConnection mUsartProtocolServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface gives a proxy that turns each call into a Binder transaction to the
            // server process, or the local object if the binder lives in this process.
            mService = IUsartProtocolManager.Stub.asInterface(service);
            Log.d(TAG, "mUsartProtocolServiceConnection connect.");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing mService lets the next attach() or ensureUsartProtocolManagerAttached()
            // bind again after the server process dies; mAttached stays so detach() still unbinds.
            mService = null;
            Log.d(TAG, "mUsartProtocolServiceConnection disconnect.");
        }
    };

    public UsartProtocolManager(Context context) {
        // Logged once per manager so the client library version shows up next to the bind logs
        // when a device is being debugged.
        Log.d(TAG, "onposmachine.jar Version: " + Values.getSDKVersion());
        // The Context is held for the manager's whole lifetime; passing a short-lived Activity
        // keeps it alive as long as this object exists.
        mContext = context;
    }

    /**
     * 持有方需要调用此方法进行绑定服务
     *
     * @return 返回bindServiceAsUser执行的结果， 失败返回false
     */
    public boolean attach() {
        // Both flags must hold to skip binding. When a bind was accepted but onServiceConnected
        // has not fired yet, mAttached is true and mService is null, so the code below calls
        // bindServiceAsUser again with the same connection.
        if (mAttached && (mService != null)) {
            Log.w(TAG, "UsartProtocolManager attach already.");
            return true;
        }
        Intent intent = new Intent();
        intent.setAction("com.jalsatra.usartprotocol.server.AIDL_SERVICE");
        // Setting the package makes the intent explicit, which the platform requires for
        // bindService; the action alone would not be enough.
        intent.setPackage("com.jalsatra.usartprotocol.server");
        // BIND_AUTO_CREATE starts the server if it is not running, and the bind is made for
        // UserHandle.OWNER rather than the caller's user. A true result only means the request was
        // accepted; mService is filled in later by onServiceConnected.
        mAttached = mContext.bindServiceAsUser(intent, mUsartProtocolServiceConnection, Context.BIND_AUTO_CREATE, UserHandle.OWNER);
        if (!mAttached) {
            Log.e(TAG, "unable to bind UsartProtocolService");
        }
        Log.d(TAG, "UsartProtocolManager attach final.");
        // A true result can come back while isServiceReady() is still false, so callers that need
        // the service at once should use ensureUsartProtocolManagerAttached().
        return mAttached;
    }

    /**
     * 持有方需要调用此方法进行解绑服务
     */
    public void detach() {
        // Unbinds whenever a bind was accepted, even if the service has not connected yet.
        if (!mAttached) {
            Log.w(TAG, "UsartProtocolManager detach already.");
            return;
        }
        // unbindService does not deliver onServiceDisconnected, so mService is cleared by hand
        // below; without that, wrappers would keep calling a proxy whose binding has been
        // released.
        mContext.unbindService(mUsartProtocolServiceConnection);
        mAttached = false;
        mService = null;
        Log.d(TAG, "UsartProtocolManager detach final.");
    }

    /**
     * 判断服务是否准备好了
     *
     * @return Service是否有效
     */
    public boolean isServiceReady() {
        // Readiness depends only on mService, so a lost server process (which nulls it) reads as
        // not ready even while mAttached is still true.
        return mService != null;
    }

    /**
     * 确认服务连接成功, 如果没有成功，则自动连接
     * <p>
     * 这个方法会尝试100次 (每次100ms, 即大概10s左右的超时时间)
     */
    public synchronized boolean ensureUsartProtocolManagerAttached() {
        // Fast path: a live connection returns at once without touching the bind or the 100-try
        // budget.
        if (isServiceReady()) {
            return true;
        }
        // The budget of 100 tries at 100 ms, about 10 s, is shared by failed binds and the wait
        // for the connection. Each failed bind or wait step costs one try.
        int tryCount = 100;
        // Because the method is synchronized, a second caller waits here until the first caller's
        // loop ends. Call it off the main thread: connection callbacks arrive on the main thread,
        // so waiting there would hold back onServiceConnected until all tries are used up.
        while (tryCount > 0 && !isServiceReady()) {
            // Example: if bindServiceAsUser fails 30 times, 3 s pass and 70 tries, about 7 s,
            // remain for the wait loop below.
            if (!attach()) {
                SystemClock.sleep(100);
                tryCount--;
                continue;
            }
            // Once the bind is accepted the remaining budget is spent waiting for
            // onServiceConnected to set mService.
            while (tryCount > 0 && !isServiceReady()) {
                SystemClock.sleep(100);
                tryCount--;
            }
            // After one accepted bind the method does not bind again, so a connection that never
            // arrives ends in false once the remaining tries run out.
            return isServiceReady();
        }
        // Reached only when every try went to a failed bind, or when the service dropped between
        // the fast-path check and the loop test.
        return false;
    }

    /////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// allow's method start //////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获得普通MCU CHIP ID
     */
    public int getNormalMCUChipID() {
        // -1 is returned both when no service is connected and when the Binder call fails; only
        // RemoteException is caught, so any unchecked exception from the proxy reaches the caller.
        int chipId = -1;
        try {
            if (mService != null) {
                chipId = mService.getNormalMCUChipID();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getNormalMCUChipID : " + e);
        }
        return chipId;
    }

    /**
     * 获得MCU CHIP ID
     */
    public int getMCUChipID() {
        // Same fallback of -1 as getNormalMCUChipID; the two calls differ only in the remote
        // method they invoke.
        int chipId = -1;
        try {
            if (mService != null) {
                chipId = mService.getMCUChipID();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getMCUChipID : " + e);
        }
        return chipId;
    }

    /**
     * 获得MCU程序版本号
     */
    public int getMCUVersion() {
        // A version read before the connection is up comes back as -1, not a real version.
        int ver = -1;
        try {
            if (mService != null) {
                ver = mService.getMCUVersion();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getMCUVersion : " + e);
        }
        return ver;
    }

    /**
     * 验证MCU MagicNumber
     */
    public boolean verifyMCUMagicNumber() {
        // false covers three cases the caller can't tell apart: no service, a failed transaction,
        // or a real verification failure.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.verifyMCUMagicNumber();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in verifyMCUMagicNumber : " + e);
        }
        return ret;
    }

    /**
     * 判断并升级MCU程序
     *
     * @param force 是否强制升级
     */
    public boolean doMCUCheckAndUpdate(boolean force) {
        // The update runs in the server during the call, so this blocks the calling thread until
        // the server returns. false also covers no service and a failed call.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.doMCUCheckAndUpdate(force);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in doMCUCheckAndUpdate : " + e);
        }
        return ret;
    }

    /**
     * 获得SPIFLASH的MagicNumber
     */
    public long getSPIFlashMagicNumber() {
        // The fallback is a long of -1, so a real magic number equal to -1 could not be told apart
        // from failure.
        long ret = -1;
        try {
            if (mService != null) {
                ret = mService.getSPIFlashMagicNumber();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getSPIFlashMagicNumber : " + e);
        }
        return ret;
    }

    /**
     * 获得SPIFLASH文件名称中的版本号
     */
    public String getSPIFlashFileNameVersion() {
        // An empty string stands for failure; a null returned by the server is passed through
        // unchanged.
        String ret = "";
        try {
            if (mService != null) {
                ret = mService.getSPIFlashFileNameVersion();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getSPIFlashFileNameVersion : " + e);
        }
        return ret;
    }

    /**
     * 获得SPIFLASH存储的机器ID
     */
    public String getSPIFlashMachineID() {
        // Same empty-string fallback as the other SPI flash string getters.
        String ret = "";
        try {
            if (mService != null) {
                ret = mService.getSPIFlashMachineID();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getSPIFlashMachineID : " + e);
        }
        return ret;
    }

    /**
     * 设置SPIFLASH存储的机器ID
     */
    public boolean setSPIFlashMachineID(String machinceId) {
        // The ID is sent to the server as given, with no check here; false covers both a refused
        // write and an unreachable service.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.setSPIFlashMachineID(machinceId);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setSPIFlashMachineID : " + e);
        }
        return ret;
    }

    /**
     * 获得SPIFLASH存储的蓝牙地址
     */
    public String getSPIFlashBTMAC() {
        // Returns "" when the service is missing or the call fails.
        String ret = "";
        try {
            if (mService != null) {
                ret = mService.getSPIFlashBTMAC();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getSPIFlashBTMAC : " + e);
        }
        return ret;
    }

    /**
     * 设置SPIFLASH存储的蓝牙地址
     */
    public boolean setSPIFlashBTMAC(String mac) {
        // The MAC string is sent unchanged; any format check is left to the server.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.setSPIFlashBTMAC(mac);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setSPIFlashBTMAC : " + e);
        }
        return ret;
    }

    /**
     * 判断并升级SPIFLASH程序
     *
     * @param force 是否强制升级
     */
    public boolean doSPIFlashCheckAndUpdate(boolean force) {
        // Blocks until the server finishes its check or update; returns false if the service is
        // not connected.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.doSPIFlashCheckAndUpdate(force);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in doSPIFlashCheckAndUpdate : " + e);
        }
        return ret;
    }

    /**
     * 打开钱箱
     */
    public boolean openCashBox(int typeMagicNumber) {
        // typeMagicNumber is passed through to the server without any check on this side.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.openCashBox(typeMagicNumber);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in openCashBox : " + e);
        }
        return ret;
    }

    /**
     * 设置dock灯
     */
    public boolean setLED(int lightON, boolean blnFristTimeLightOnTime, int lightONTime, int lightOFFTime, int blinkTimes) {
        // All five LED timing arguments go to the server unchanged, so their units and valid
        // ranges are set there.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.setLED(lightON, blnFristTimeLightOnTime, lightONTime, lightOFFTime, blinkTimes);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setLED : " + e);
        }
        return ret;
    }

    /**
     * 设置dock的蜂鸣器
     */
    public boolean openBuzzer(int onTime, boolean blnFristTimeOnTime, int offTime, int times) {
        // The buzzer on/off times and repeat count are forwarded as given; false covers both
        // refusal and no connection.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.openBuzzer(onTime, blnFristTimeOnTime, offTime, times);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in openBuzzer : " + e);
        }
        return ret;
    }

    /**
     * 设置dock的语音
     */
    public boolean setSpeakIO(boolean enable) {
        // Returns false when the service is unreachable, whatever the value of enable.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.setSpeakIO(enable);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setSpeakIO : " + e);
        }
        return ret;
    }

    /**
     * 设置dock的扫码灯
     */
    public boolean setScanLED(boolean isLedOn, int period) {
        // Forwards the scan LED state and period unchanged.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.setScanLED(isLedOn, period);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setScanLED : " + e);
        }
        return ret;
    }

    /**
     * 打印字节数据
     *
     * @param data 字节流
     * @return true = 打印成功, false = 打印失败
     */
    public boolean doPrint(byte[] data) {
        // The whole array goes in one Binder transaction; a payload too large for the transaction
        // buffer raises TransactionTooLargeException, a RemoteException, so it ends up here as
        // false.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.doPrint(data);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in doPrint : " + e);
        }
        return ret;
    }

    /**
     * 新打印字节数据
     *
     * @param data 字节流
     * @return true = 打印成功, false = 打印失败
     */
    public boolean doPrintNew(byte[] data) {
        // Same transport and fallback as doPrint; only the remote method called is different.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.doPrintNew(data);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in doPrintNew : " + e);
        }
        return ret;
    }

    /**
    * 打印字节数据
    *
    * @param data utf8编码的打印字节流
    * @return true = 打印成功, false = 打印失败
    */
    public boolean doPrintUTF8(byte[] data) {
        // The bytes are sent as given; this class does not check that they are valid UTF-8.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.doPrintUTF8(data);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in doPrintUTF8 : " + e);
        }
        return ret;
    }

    /**
    * 新打印字节数据
    *
    * @param data utf8编码的打印字节流
    * @return true = 打印成功, false = 打印失败
    */
    public boolean doPrintUTF8New(byte[] data) {
        // Same single-transaction limit and false fallback as the other print wrappers.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.doPrintUTF8New(data);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in doPrintUTF8New : " + e);
        }
        return ret;
    }

    /**
    * 带标志打印字节数据
    *
    * @param data utf8编码的打印数据
    * @return true = 打印成功, false = 打印失败
    */
    public boolean doPrintUTF8NewFlag(int codebar, byte[] data) {
        // codebar is forwarded alongside the data without being read here.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.doPrintUTF8NewFlag(codebar, data);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in doPrintUTF8NewFlag : " + e);
        }
        return ret;
    }

    /**
     * 打印位图数据
     *
     * @param data 字节流
     * @return true = 打印成功, false = 打印失败
     */
    public boolean doPrintBmp(byte[] data) {
        // Bitmap data is often large, so the single-transaction size limit noted for doPrint
        // matters most here.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.doPrintBmp(data);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in doPrintBmp : " + e);
        }
        return ret;
    }

    /**
     * 测试串口发送
     */
    public boolean doUsartTest(byte[] data) {
        // Sends raw bytes through the server's serial test path and reports its boolean result.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.doUsartTest(data);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in doUsartTest : " + e);
        }
        return ret;
    }

    public DockBatteryInfo getDockBatteryInfo() {
        // Unlike the other object getters, the fallback is a default-constructed DockBatteryInfo
        // rather than null, so callers can't use a null check to spot a failure.
        DockBatteryInfo info = new DockBatteryInfo();
        try {
            if (mService != null) {
                info = mService.getDockBatteryInfo();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getDockBatteryInfo : " + e);
        }
        return info;
    }

    /**
     * 获得MCU当前状态
     * @return >= 0 = 当前状态
     *            <0 = 获取失败
     */
    public int getMCUStatus() {
        // -1 fails isMCUStatusNormal and the other status helpers below, so an unreachable service
        // never reads as normal.
        int status = -1;
        try {
            if (mService != null) {
                status = mService.getMCUStatus();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getMCUStatus : " + e);
        }
        return status;
    }

    /**
     * 设置MCU当前状态
     * @param status = 当前状态
     */
    public void setMCUStatus(int status) {
        // The value is logged before the call so the attempt is recorded even when the service
        // turns out to be missing.
        Log.d(TAG, "do setMCUStatus status: " + status);
        try {
            if (mService != null) {
                // Any result from the server is not read, and a failure is only logged, so the
                // caller can't learn whether the status was stored.
                mService.setMCUStatus(status);
            } else {
                Log.w(TAG, "setMCUStatus status:" + status + ", but mService is null.");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setMCUStatus : " + e);
        }
    }

    /**
     * 判断MCU是否已经准备好了
     * @return true = 准备好了
     *         false = 还没准备好
     */
    public boolean getMCUReady() {
        // false means not ready, and it is also what a missing service or a failed call gives.
        boolean ready = false;
        try {
            if (mService != null) {
                ready = mService.getMCUReady();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getMCUReady : " + e);
        }
        return ready;
    }

    /**
     * 设置MCU为已经准备好了
     * @param ready = true 表示准备好了, false = 还没准备好
     * @return true, false 表示失败
     */
    public boolean setMCUReady(boolean ready) {
        // Returns true whenever the remote call finishes without a RemoteException; no result from
        // the server is checked.
        Log.d(TAG, "do setMCUStatus ready: " + ready);
        try {
            if (mService != null) {
                mService.setMCUReady(ready);
                return true;
            } else {
                Log.w(TAG, "setMCUReady ready:" + ready + ", but mService is null.");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setMCUReady : " + e);
        }
        return false;
    }

    /**
     * 获得打印机状态
     * @return >= 0 = 当前状态
     *            <0 = 获取失败
     */
    public int getPrinterStatus() {
        // Printer status uses the same -1 fallback as the MCU status.
        int status = -1;
        try {
            if (mService != null) {
                status = mService.getPrinterStatus();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getPrinterStatus : " + e);
        }
        return status;
    }

    /**
     * 获得打印机切刀状态
     * @return 获取失败时返回true
     */
    public boolean getPrinterCutterStatus() {
        // The fallback is true, the opposite of most boolean getters here, so a missing service
        // reads the same as a true cutter status.
        boolean ret = true;
        try {
            if (mService != null) {
                ret = mService.getPrinterCutterStatus();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getPrinterCutterStatus : " + e);
        }
        return ret;
    }

    /**
     * 获得打印机缓冲数量
     * @return >= 0 = 打印机中的缓冲数量
     *            <0 = 获取失败
     */
    public int getPrinterBufferSize() {
        // -1 means unknown; 0 is a valid buffer count coming from the server.
        int bufferSize = -1;
        try {
            if (mService != null) {
                bufferSize = mService.getPrinterBufferSize();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getPrinterBufferSize : " + e);
        }
        return bufferSize;
    }

    /**
     * 获得dock硬件版本号
     * @return >= 0 = 硬件版本号
     *            <0 = 获取失败
     */
    public int getDockHWVersion() {
        // Returns -1 until the connection is up.
        int version = -1;
        try {
            if (mService != null) {
                version = mService.getDockHWVersion();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getDockHWVersion : " + e);
        }
        return version;
    }

    /**
     * 获得feed键值
     * @return >= 0 = feed键值
     *            <0 = 获取失败
     */
    public int getFeedKeyValue() {
        // -1 is returned on failure, separate from any key value the server reports.
        int status = -1;
        try {
            if (mService != null) {
                status = mService.getFeedKeyValue();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getFeedKeyValue : " + e);
        }
        return status;
    }

    /**
     * 获得SPIFlash芯片ID
     * @return >= 0 = 正常芯片ID
     *            <0 = 获取失败
     */
    public int getSPIFlashChipID() {
        // Same -1 fallback as the MCU chip ID getters.
        int chipid = -1;
        try {
            if (mService != null) {
                chipid = mService.getSPIFlashChipID();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getSPIFlashChipID : " + e);
        }
        return chipid;
    }

    /**
     * 验证MCU文件名版本号与程序中的版本号比较
     * @return 比较结果, 获取失败返回false
     */
    public boolean checkMCUFileNameVersion() {
        // false covers both a version mismatch and no answer from the service.
        boolean result = false;
        try {
            if (mService != null) {
                result = mService.checkMCUFileNameVersion();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in checkMCUFileNameVersion : " + e);
        }
        return result;
    }

    /**
     * 验证SPIFlash文件名版本号与程序中的版本号比较
     * @return 比较结果, 获取失败返回false
     */
    public boolean checkSPIFlashFileNameVersion() {
        // Same false fallback as checkMCUFileNameVersion.
        boolean result = false;
        try {
            if (mService != null) {
                result = mService.checkSPIFlashFileNameVersion();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in checkSPIFlashFileNameVersion : " + e);
        }
        return result;
    }

    /**
     * 读取SPIFlash第二个标识
     * @return 返回MagicNumber值
     */
    public long getSPIFlashSecondMagicNumber() {
        // A long of -1 on failure, as with the first SPI flash magic number.
        long ret = -1;
        try {
            if (mService != null) {
                ret = mService.getSPIFlashSecondMagicNumber();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getSPIFlashSecondMagicNumber : " + e);
        }
        return ret;
    }

    /**
     * 读取SPIFlash第二个文件名版本号
     * @return 返回文件名版本号
     */
    public String getSPIFlashSecondFileNameVersion() {
        // "" on failure, as with the first SPI flash file name version.
        String ret = "";
        try {
            if (mService != null) {
                ret = mService.getSPIFlashSecondFileNameVersion();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getSPIFlashSecondFileNameVersion : " + e);
        }
        return ret;
    }

    /**
     * 判断并升级SPIFLASH第二个程序
     *
     * @param force 是否强制升级
     */
    public boolean doSPIFlashSecondCheckAndUpdate(boolean force) {
        // Blocks for the length of the server's check or update and returns false when not
        // connected.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.doSPIFlashSecondCheckAndUpdate(force);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in doSPIFlashSecondCheckAndUpdate : " + e);
        }
        return ret;
    }

    /**
     * 获得打印机生产商和固件版本号
     * @return 空字符串 = 获取失败
     *         返回具体的字符串
     */
    public String getPrinterVendorAndVersion() {
        // An empty string means failure here; a null from the server would be returned as is.
        String data = "";
        try {
            if (mService != null) {
                data = mService.getPrinterVendorAndVersion();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getPrinterVendorAndVersion : " + e);
        }
        return data;
    }

    /**
     * 获得DOCK的MCU的FLASH程序空间大小
     * @return 返回FLASH数值
     */
    public long getMCUFlashSize() {
        // -1 means the size could not be read, since a real flash size is not negative.
        long ret = -1;
        try {
            if (mService != null) {
                ret = mService.getMCUFlashSize();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getMCUFlashSize : " + e);
        }
        return ret;
    }

    /**
     * 验证MCU的FLASH文件完整性
     * @return true = 成功
     *         false = 失败
     */
    public boolean checkMCUFlashIntegrity() {
        // Unlike most getters, this one logs a warning when the service is missing before
        // returning false.
        boolean check = false;
        try {
            if (mService != null) {
                check = mService.checkMCUFlashIntegrity();
            } else {
                Log.w(TAG, "checkMCUFlashIntegrity, but mService is null.");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in checkMCUFlashIntegrity : " + e);
        }
        return check;
    }

    /**
     * 执行切刀控制
     * @param turnCut     true = 表示正转，false = 表示反转
     * @param moveStepCnt 表示步进电机步数数量
     * @return 获取失败返回-1
     */
    public int doCutterStep(boolean turnCut, int moveStepCnt) {
        // The step count goes to the server unchecked, so negative or very large values are left
        // for it to handle.
        int result = -1;
        try {
            if (mService != null) {
                result = mService.doCutterStep(turnCut, moveStepCnt);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in doCutterStep : " + e);
        }
        return result;
    }

    /**
     * 设置副屏背光
     * @return true or false
     */
    public boolean setSecondScreenBL(boolean isOn) {
        // false covers both a refused backlight change and a missing service.
        boolean isSucc = false;
        try {
            if (mService != null) {
                isSucc = mService.setSecondScreenBL(isOn);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setSecondScreenBL : " + e);
        }
        return isSucc;
    }

    /**
     * 获得wifi探测数据
     * @return WifiProbeData数组, 获取失败返回null
     */
    public WifiProbeData[] getWifiProbeData() {
        // null on failure, so callers must check for it before reading the array; an empty array
        // from the server is returned as is.
        WifiProbeData[] data = null;
        try {
            if (mService != null) {
                data = mService.getWifiProbeData();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getWifiProbeData : " + e);
        }
        return data;
    }

    /**
     * 获得wifi探测当前状态
     * @return >= 0 = 当前状态
     *            <0 = 获取失败
     */
    public int doGetWifiProbeStatus() {
        // -1 on failure, matching the other status getters.
        int status = -1;
        try {
            if (mService != null) {
                status = mService.doGetWifiProbeStatus();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in doGetWifiProbeStatus : " + e);
        }
        return status;
    }

    /**
     * 设置wifi探测状态
     * @param status = 当前状态
     * @return true = 设置成功, false = 设置失败
     */
    public boolean doSetWifiProbeStatus(int status) {
        // The status value is forwarded unchanged, with false as the failure result.
        boolean isOk = false;
        try {
            if (mService != null) {
                isOk = mService.doSetWifiProbeStatus(status);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in doSetWifiProbeStatus : " + e);
        }
        return isOk;
    }

    /**
     * 获得打印机热敏头当前温度
     * @return >= 0 = 当前温度
     *           < 0 = 获取失败
     */
    public int getPrinterHeaterTemperature() {
        // A negative reading is treated as failure, so a temperature below zero could not be
        // reported apart from an error.
        int temp = -1;
        try {
            if (mService != null) {
                temp = mService.getPrinterHeaterTemperature();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getPrinterHeaterTemperature : " + e);
        }
        return temp;
    }

    /**
     * 检测打印机的切刀是否被堵塞住
     * @return true = 切刀堵塞
     *         false = 切刀能移动
     */
    public boolean checkPrinterCutter() {
        // The false fallback matches "cutter can move", so a failed check reads the same as an
        // unblocked cutter.
        boolean isBlock = false;
        try {
            if (mService != null) {
                isBlock = mService.checkPrinterCutter();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in checkPrinterCutter : " + e);
        }
        return isBlock;
    }

    /**
     * 设置feed键是否可用
     */
    public boolean setFeedKeyEnable(boolean enable) {
        // Returns false when the service is missing or the call fails.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.setFeedKeyEnable(enable);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setFeedKeyEnable : " + e);
        }
        return ret;
    }

    /**
     * 获得蜂鸣器是否可用
     * @return <0 = 获取失败
     */
    public int getBuzzerEnable() {
        // The state comes back as an int so that -1 can signal failure apart from the server's
        // enabled and disabled values.
        int enable = -1;
        try {
            if (mService != null) {
                enable = mService.getBuzzerEnable();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getBuzzerEnable : " + e);
        }
        return enable;
    }

    /**
     * 设置蜂鸣器是否可用
     */
    public boolean setBuzzerEnable(boolean enable) {
        // Returns false when the service is missing or the call fails.
        boolean ret = false;
        try {
            if (mService != null) {
                ret = mService.setBuzzerEnable(enable);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setBuzzerEnable : " + e);
        }
        return ret;
    }

    /**
     * 通用设置
     * @return 获取失败返回-1
     */
    public int doCommonSetting(int type, int value) {
        // type and value go to the server as given, so which settings exist and what each value
        // means are set there.
        int result = -1;
        try {
            if (mService != null) {
                result = mService.doCommonSetting(type, value);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in doCommonSetting : " + e);
        }
        return result;
    }

    /**
     * 获得ErpData
     * @return 获取失败返回null
     */
    public PrinterErpData getPrinterErpData() {
        // null on failure; callers must check before reading the returned object.
        PrinterErpData data = null;
        try {
            if (mService != null) {
                data = mService.getPrinterErpData();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in getPrinterErpData : " + e);
        }
        return data;
    }

    /**
     * 清除ErpData的当前状态
     * @return true = 清除成功
     *         false = 清除失败
     */
    public boolean resetPrinterErpData() {
        // false covers both a refused reset and an unreachable service.
        boolean isReset = false;
        try {
            if (mService != null) {
                isReset = mService.resetPrinterErpData();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in resetPrinterErpData : " + e);
        }
        return isReset;
    }

    /**
     * 使用方式，很简单，如下列出一组方法
     * <p>
     * boolean result = isMCUStatusXXXX()
     * <p>
     * XXXX 为STATUS中的相应的状态
     */
    public boolean isMCUStatusNormal(int status) {
        // Exact equality only. Example: with the service missing, getMCUStatus() returns -1, which
        // is not 0x0001, so this gives false.
        return status == STATUS_NORMAL;
    }

    public boolean isMCUStatusMCUUpdateFail(int status) {
        // Matches only the one exact value, so a status that combined other values with it would
        // not match.
        return status == STATUS_MCU_UPDATE_FAIL;
    }

    public boolean isMCUStatusSPIFlashUpdateFail(int status) {
        // Works like the two helpers above, comparing against a third constant.
        return status == STATUS_SPIFLASH_UPDATE_FAIL;
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////Constants///////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////

    private static final int STATUS_NORMAL = 0x0001;
    /**
     * The three status values are distinct, and none equals the -1 fallback, so an unreachable
     * service never matches any helper.
     */
    private static final int STATUS_MCU_UPDATE_FAIL = 0x000A;
    private static final int STATUS_SPIFLASH_UPDATE_FAIL = 0x0011;
}
