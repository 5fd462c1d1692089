/*
 * Tracks the connection type and carrier identity used in the HTTP DNS cache key. init registers a
 * connectivity receiver and starts a first detection. Each later broadcast with an active network
 * reruns detection on a new thread, which fills NETWORK_TYPE, SP_TYPE and SP_TYPE_STR under the
 * instance lock and then calls the IDnsCallback. getSPID reads those fields under the same lock.
 */
package com.eldalin.onkioskqsr.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eldalin.onkioskqsr.R;

public class NetManager {
    
    /**
     * Carrier codes held in SP_TYPE; getSP returns MOBILE_UNKNOWN when the SIM operator is not
     * recognized.
     */
    private static final int MOBILE_UNKNOWN = 0;
    private static final int MOBILE_TELCOM = 3;
    private static final int MOBILE_CHINAMOBILE = 4;
    private static final int MOBILE_UNICOM = 5;

    /**
     * Results of getNetworkType; only the 2G, 3G, 4G and Wi-Fi values make update refresh SP_TYPE.
     */
    private static final short NETWORK_TYPE_UNCONNECTED = -1;
    private static final short NETWORK_TYPE_UNKNOWN = 0;
    private static final short NETWORK_TYPE_WIFI = 1;
    private static final short NETWORK_TYPE_2G = 2;
    private static final short NETWORK_TYPE_3G = 3;
    private static final short NETWORK_TYPE_4G = 4;

    /**
     * Static so the static helpers can read it; it is set by init, and toString, SP_TO_STR and
     * isNetworkAvailable dereference it.
     */
    static Context sContext;
    IDnsCallback mCallback;
    /**
     * -1111 marks "not yet detected", so until the first update thread finishes, getSPID returns
     * "-1111".
     */
    private int NETWORK_TYPE = -1111;
    private int SP_TYPE = -1111;
    private String SP_TYPE_STR = "-1111";

    private NetManager() {

    }

    /**
     * The first update runs with a null callback, so startup detection does not trigger a
     * re-resolve. The receiver reads mCallback when a broadcast arrives rather than capturing it
     * here.
     */
    public void init(Context context, IDnsCallback callback) {
        sContext = context;
        register(sContext);
        update();
        mCallback = callback;
    }

    static synchronized NetManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Synchronized with the block in update so the network type and SP values are read as one set.
     * For example, mobile with SP_TYPE 4 gives "4", and Wi-Fi gives the SSID, which may be null.
     */
    public synchronized String getSPID() {
        if (NETWORK_TYPE == NETWORK_TYPE_WIFI) {
            return SP_TYPE_STR;
        }
        return String.valueOf(SP_TYPE);
    }

    private void register(Context context) {
        IntentFilter filter = new IntentFilter();
        // wifi与移动数据的变化
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast with no active network leaves the stored values as they were.
                if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                    if (info != null) {
                        if (NetManager.getInstance() != null) {
                            // Passing mCallback here, unlike the startup update, makes DnsManager
                            // clear and refill its cache after detection.
                            NetManager.getInstance().update(mCallback);
                        }

                    }
                }

            }
        }, filter);

    }

    private void update() {
        update(null);
    }

    private void update(final IDnsCallback callback) {
        // Every call starts its own thread, so overlapping broadcasts can detect concurrently; the
        // monitor on NetManager.this serializes their field writes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("Net Work Manager update");
                synchronized (NetManager.this) {
                NETWORK_TYPE = getNetworkType();

                // Unknown or unconnected types fall through without touching SP_TYPE, keeping the
                // previous carrier.
                switch (NETWORK_TYPE) {
                case NETWORK_TYPE_2G:
                case NETWORK_TYPE_3G:
                case NETWORK_TYPE_4G:
                    SP_TYPE = getSP();
                    break;
                case NETWORK_TYPE_WIFI:
                    SP_TYPE = getWifiSp();
                    break;
                }
                // Off Wi-Fi the string is the localized carrier name; on Wi-Fi it is the SSID.
                if (NETWORK_TYPE != NETWORK_TYPE_WIFI) {
                    SP_TYPE_STR = SP_TO_STR(SP_TYPE);
                } else {
                    SP_TYPE_STR = getWifiSSID(sContext);
                }
                }
                // The callback runs outside the lock, on this worker thread.
                if (callback != null) {
                    callback.change();
                }
            }
        }).start();

    }

    /**
     * Three localized label lines for the type, the carrier code and the carrier string; sContext
     * must already be set by init.
     */
    public String toString() {
        String a;
        a = sContext.getString(R.string.current_newwork_type_id) + NETWORK_TYPE + "\n";
        a += sContext.getString(R.string.current_service_type_id) + SP_TYPE + "\n";
        a += sContext.getString(R.string.current_service_type_name) + SP_TYPE_STR + "\n\n";
        return a;
    }

    /**
     * Maps the SIM operator code to one of three carrier constants; a null or unmatched code, or
     * any exception, leaves MOBILE_UNKNOWN.
     */
    private static int getSP() {
        int sp = MOBILE_UNKNOWN;
        String providersName = "";
        if (sContext != null) {
            try {
                TelephonyManager iPhoneManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
                providersName = iPhoneManager.getSimOperator();
                if (providersName != null) {
                    if (providersName.equals("46000") || providersName.equals("46002") || providersName.equals("46007") || providersName.equals("46020")) {
                        sp = MOBILE_CHINAMOBILE;
                    } else if (providersName.equals("46001") || providersName.equals("46006")) {
                        sp = MOBILE_UNICOM;
                    } else if (providersName.equals("46003") || providersName.equals("46005")) {
                        sp = MOBILE_TELCOM;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sp;
    }

    /**
     * 
     * 确定网络连接:2G/3G/4G/WIFI/不可用
     */
    @SuppressWarnings("deprecation")
    private static int getNetworkType() {
        // A missing context or no active network yields UNCONNECTED, and a missing
        // ConnectivityManager yields UNKNOWN.
        try {
            if (sContext == null) {
                return NETWORK_TYPE_UNCONNECTED;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return NETWORK_TYPE_UNKNOWN;
            }
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null) {
                return NETWORK_TYPE_UNCONNECTED;
            } else {
                // An active network that is not both available and connected counts as
                // UNCONNECTED.
                if (activeNetInfo.isAvailable() && activeNetInfo.isConnected()) {
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return NETWORK_TYPE_WIFI;
                    } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Mobile subtypes are grouped by generation, so HSPAP gives 3G and LTE
                        // gives 4G. Subtypes not listed give UNKNOWN, which leaves SP_TYPE
                        // unchanged in update.
                        switch (activeNetInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return NETWORK_TYPE_2G;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return NETWORK_TYPE_3G;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return NETWORK_TYPE_4G;
                        default:
                            return NETWORK_TYPE_UNKNOWN;
                        }
                    }
                    // Connected networks that are neither Wi-Fi nor mobile land here.
                    return NETWORK_TYPE_UNKNOWN;
                } else {
                    return NETWORK_TYPE_UNCONNECTED;
                }
            }
        } catch (Exception e) {
            // Any failure is printed and falls through to UNCONNECTED.
            e.printStackTrace();

        }

        return NETWORK_TYPE_UNCONNECTED;

    }

    /**
     * Always 0, which equals MOBILE_UNKNOWN; on Wi-Fi, getSPID and SP_TYPE_STR use the SSID, so
     * this value shows only in toString.
     */
    private static int getWifiSp() {
        return 0;
    }

    private static String getWifiSSID(Context ctx) {
        WifiManager wifimanager = (WifiManager) ctx.getSystemService(android.content.Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifimanager.getConnectionInfo();
        return wifiinfo != null ? wifiinfo.getSSID() : null;
    }

    /**
     * Turns a carrier constant into its localized name; any other value, such as the -1111
     * sentinel, gives an empty string.
     */
    private final static String SP_TO_STR(int SP_TYPE) {
        switch (SP_TYPE) {
        case MOBILE_UNKNOWN:
            return sContext.getString(R.string.unknow_business_service);
        case MOBILE_TELCOM:
            return sContext.getString(R.string.china_telecom);
        case MOBILE_CHINAMOBILE:
            return sContext.getString(R.string.china_mobile);
        case MOBILE_UNICOM:
            return sContext.getString(R.string.china_unicon);
        }

        return "";

    }

    /**
     * Unlike getNetworkType, this scans every network rather than only the active one, and it
     * counts CONNECTING as available; it needs sContext from init.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The holder class defers creating the singleton until getInstance is first called.
     */
    private static class SingleHolder {
        static final NetManager INSTANCE = new NetManager();
    }
}
