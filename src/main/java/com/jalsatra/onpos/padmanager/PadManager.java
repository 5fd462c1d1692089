/*
 * Binds to a separate pad-server app over AIDL so the pad LEDs can be switched through it, and
 * drives the LEDs directly through Product.setPadLed when that app is not installed. Whether the
 * app exists is cached in the system property persist.sys.padserver.exist, and every static entry
 * point checks it first. All state is static and shared, so the constructor must run once to
 * supply mContext before attach, detach or ensurePadManagerAttached is used. attach only requests
 * the binding; mService is filled in later by the connection callback, which is why
 * ensurePadManagerAttached polls for it and the LED setters return false while it is null.
 */
package com.jalsatra.onpos.padmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.UserHandle;
import android.util.Log;

import com.jalsatra.onpos.utils.Product;
import com.jalsatra.onpos.utils.SystemProperties;
import com.jalsatra.onpos.utils.Util;
import com.jalsatra.onpos.utils.Values;

public class PadManager {
    private static final String TAG = "PadManager";
    /**
     * Set from the result of bindServiceAsUser, so true means the bind request was accepted, not
     * that mService is connected; only detach sets it back to false.
     */
    private static boolean mAttached = false;
    /**
     * Static, so the context from the most recently constructed instance serves every static
     * method.
     */
    private static Context mContext;
    /**
     * Written on the binding callback thread and read by callers on other threads, hence volatile;
     * non-null is exactly what isServiceReady reports.
     */
    public static volatile IPadManager mService;
    private static ServiceConnection mOnPosPadServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binding is kept, so detach can still unbind it. Clearing mService lets the next
            // attach bind again.
            mService = null;
            Log.d(TAG, "mOnPosPadServiceConnection disconnect.");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IPadManager.Stub.asInterface(service);
            Log.d(TAG, "mOnPosPadServiceConnection connect.");
        }
    };


    public PadManager(Context context) {
        Log.d(TAG, "onposmachine.jar Version: " + Values.getSDKVersion());
        mContext = context;
    }

    public static boolean isAIDLServerPackageInstalled() {
        // The cached answer is read first, so the package lookup runs only while the property
        // holds neither "true" nor "false"; this method never clears it once set.
        if ("true".equals(SystemProperties.get("persist.sys.padserver.exist"))) {
            return true;
        }

        if ("false".equals(SystemProperties.get("persist.sys.padserver.exist"))) {
            return false;
        }

        boolean isInstalled = Util.isPackageInstalled(mContext, "com.jalsatra.onpos.onpospadserver");
        if (isInstalled) {
            SystemProperties.set("persist.sys.padserver.exist", "true");
            return true;
        }

        SystemProperties.set("persist.sys.padserver.exist", "false");
        return false;
    }

    public static boolean attach() {
        if (!isAIDLServerPackageInstalled()) {
            Log.w(TAG, "AIDL Server do not exist, ignore attach.");
            return false;
        }

        // A bind that was accepted but has not connected yet (mAttached true, mService null) does
        // not return here, so it issues another bind request.
        if (mAttached && mService != null) {
            Log.w(TAG, "PadManager attach already.");
            return true;
        }

        Intent intent = new Intent();
        intent.setAction("com.jalsatra.onpos.onpospadserver.AIDL_SERVICE");
        intent.setPackage("com.jalsatra.onpos.onpospadserver");
        // BIND_AUTO_CREATE starts the server if it is not running; the bind is made for the owner
        // user.
        mAttached = mContext.bindServiceAsUser(intent, mOnPosPadServiceConnection, Context.BIND_AUTO_CREATE, UserHandle.OWNER);
        if (!mAttached) {
            Log.e(TAG, "unable to bind OnPosPadService");
        }
        Log.d(TAG, "OnPosPadService attach final.");
        return mAttached;
    }

    /**
     * Synchronized so concurrent callers do not run overlapping bind loops. A missing server
     * counts as success because the LED setters then fall back to Product.
     */
    public static synchronized boolean ensurePadManagerAttached() {
        if (!isAIDLServerPackageInstalled()) {
            return true;
        }
        if (isServiceReady()) {
            return true;
        }

        final int CONNECT_CHECK_COUNT = 100;
        final int MSEC_PER_WAIT = 100;
        int attachTimes = CONNECT_CHECK_COUNT;
        int checkServiceTimes = 30;
        // Up to 100 bind attempts 100 ms apart (about 10 s); after the first accepted bind, up to
        // 30 polls of 100 ms (about 3 s) wait for onServiceConnected.
        while (attachTimes > 0 && false == isServiceReady()) {
            if(attach()) {
                while(checkServiceTimes > 0 && false == isServiceReady()) {
                    checkServiceTimes--;
                    SystemClock.sleep(MSEC_PER_WAIT);
                }
                // Returns true once a bind is accepted, whether or not mService arrived during the
                // 3 s wait.
                return true;
            } else {
                attachTimes--;
                SystemClock.sleep(MSEC_PER_WAIT);
            }
        }
        return false;
    }

    public static void detach() {
        if (!isAIDLServerPackageInstalled()) {
            Log.w(TAG, "AIDL Server do not exist, ignore detach.");
            return;
        }

        // Unbinds whenever a bind was accepted, even if the connection has not arrived yet.
        if (mAttached) {
            mContext.unbindService(mOnPosPadServiceConnection);
            mAttached = false;
            mService = null;
            Log.d(TAG, "OnPosPadService detach final.");
            return;
        }
        Log.w(TAG, "OnPosPadService detach already.");
    }

    public static boolean isServiceReady() {
        if (mService != null) {
            return true;
        }
        return false;
    }

    /**
     * Without the server the LED is set locally and true is returned; with the server installed
     * but not connected, false is returned and no attach is attempted. setLEDUser and setLEDSystem
     * follow the same pattern and differ only in the remote method they call.
     */
    public boolean setLEDForce(int ledNum, int isOn) {
        if (!isAIDLServerPackageInstalled()) {
            Product.setPadLed(ledNum, isOn);
            return true;
        }

        try {
            if (mService != null) {
                return mService.setLEDForce(ledNum, isOn);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setLEDForce: " + e);
            return false;
        }
        return false;
    }

    /**
     * Same flow as setLEDForce, but calls the server's setLEDUser.
     */
    public boolean setLEDUser(int ledNum, int isOn) {
        if (!isAIDLServerPackageInstalled()) {
            Product.setPadLed(ledNum, isOn);
            return true;
        }

        try {
            if (mService != null) {
                return mService.setLEDUser(ledNum, isOn);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setLEDUser: " + e);
            return false;
        }
        return false;
    }

    /**
     * Same flow as setLEDForce, but calls the server's setLEDSystem.
     */
    public boolean setLEDSystem(int ledNum, int isOn) {
        if (!isAIDLServerPackageInstalled()) {
            Product.setPadLed(ledNum, isOn);
            return true;
        }

        try {
            if (mService != null) {
                return mService.setLEDSystem(ledNum, isOn);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException in setLEDSystem: " + e);
            return false;
        }
        return false;
    }

}
