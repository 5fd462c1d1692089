/*
 * Controls a Wi-Fi probe module through two persistent system properties and a
 * UsartProtocolManager service. The status property (1 open, 2 auto, 3 close, default auto) acts
 * as a policy gate: enabling is allowed only under open or auto, and disabling only under close or
 * auto. Each hardware call first makes sure the service is attached, then queries the module. A
 * successful change, or finding the module already in the target state, is mirrored into the
 * switch property (1 on, 0 off, default off). releaseWifiProbeData detaches the service when it is
 * ready.
 */
package com.jalsatra.onpos.wifiprobemanager;

import android.content.Context;
import android.util.Log;

import com.jalsatra.onpos.dockmanager.UsartProtocolManager;
import com.jalsatra.onpos.dockmanager.WifiProbeData;
import com.jalsatra.onpos.utils.SystemProperties;
import com.jalsatra.onpos.utils.Values;

/**
 * Wifi-Probe 模块开关管理类
 */
public class WifiProbeManager {
    private static final String TAG = "WifiProbeManager";

    /**
     * Wifi-Probe 模块开关状态属性
     */
    private static final String PROP_WIFI_PROBE_STATUS = "persist.sys.jalsatra.wifiprobe";
    /**
     * Wifi-Probe 开关配置属性
     */
    private static final String PROP_WIFI_PROBE_SWITCH = "persist.sys.wifiprobe.switch";
    /**
     * Wifi-Probe 模块开关状态属性值：开
     */
    private static int WIFI_PROBE_STATUS_OPEN = 1;
    /**
     * Wifi-Probe 模块开关状态属性值：自动
     */
    private static int WIFI_PROBE_STATUS_AUTO = 2;
    /**
     * Wifi-Probe 模块开关状态属性值：关
     */
    private static int WIFI_PROBE_STATUS_CLOSE = 3;

    /**
     * Wifi-Probe 模块配置开关状态属性值：开
     */
    private static int WIFI_PROBE_SWITCH_OPEN = 1;

    /**
     * Wifi-Probe 模块配置开关状态属性值：关
     */
    private static int WIFI_PROBE_SWITCH_CLOSE = 0;


    /**
     * Wifi-Probe 模块开关状态默认属性值：自动
     */
    private static int WIFI_PROBE_STATUS_DEFAULT = WIFI_PROBE_STATUS_AUTO;

    /**
     * Wifi-Probe 模块配置开关默认属性值：关闭
     */
    private static int WIFI_PROBE_SWITCH_DEFAULT = WIFI_PROBE_SWITCH_CLOSE;

    /**
     * Wifi-Probe 模块 UART 通信管理类
     */
    private UsartProtocolManager mUsartProtocolManager;

    /**
     * 平板上下文
     */
    private Context mContext;

    /**
     * Wifi-Probe 数据
     */
    private WifiProbeData[] mWifiProbeData;

    /**
     * The service is not attached here; each hardware method checks attachment itself.
     */
    public WifiProbeManager(Context context) {
        Log.d(TAG, "onposmachine.jar Version: " + Values.getSDKVersion());
        this.mContext = context;
        mUsartProtocolManager = new UsartProtocolManager(mContext);
    }

    /**
     * 获取 WIFI_PROBE_STATUS 属性值
     */
    public int getWifiProbeStatusProp() {
        // Auto (2) is passed as the fallback value for the read.
        return SystemProperties.getInt(PROP_WIFI_PROBE_STATUS, WIFI_PROBE_STATUS_DEFAULT);
    }

    /**
     * 设置 WIFI_PROBE_STATUS 属性值
     *
     * @param value 开关值
     */
    public void setWifiProbeStatusProp(int value) {
        // Any integer is written unchecked. A value other than 1–3 makes all three is-checks
        // false.
        SystemProperties.set(PROP_WIFI_PROBE_STATUS, String.valueOf(value));
    }

    /**
     * 设置 WIFI_PROBE_STATUS 属性值 OPEN
     */
    public void doSetWifiProbeStatusPropOpen() {
        // Reading first avoids writing the property when it already holds open.
        if (!isWifiProbeStatusPropOpen()) {
            setWifiProbeStatusProp(WIFI_PROBE_STATUS_OPEN);
        }
    }

    /**
     * 设置 WIFI_PROBE_STATUS 属性值 AUTO
     */
    public void doSetWifiProbeStatusPropAuto() {
        if (!isWifiProbeStatusPropAuto()) {
            setWifiProbeStatusProp(WIFI_PROBE_STATUS_AUTO);
        }
    }

    /**
     * 设置 WIFI_PROBE_STATUS 属性值 CLOSE
     */
    public void doSetWifiProbeStatusPropClose() {
        if (!isWifiProbeStatusPropClose()) {
            setWifiProbeStatusProp(WIFI_PROBE_STATUS_CLOSE);
        }
    }

    /**
     * WIFI_PROBE_STATUS 属性值 是否为 OPEN
     */
    public boolean isWifiProbeStatusPropOpen() {
        return WIFI_PROBE_STATUS_OPEN == getWifiProbeStatusProp();
    }

    /**
     * WIFI_PROBE_STATUS 属性值 是否为 AUTO
     */
    public boolean isWifiProbeStatusPropAuto() {
        return WIFI_PROBE_STATUS_AUTO == getWifiProbeStatusProp();
    }


    /**
     * WIFI_PROBE_STATUS 属性值 是否为 CLOSE
     */
    public boolean isWifiProbeStatusPropClose() {
        return WIFI_PROBE_STATUS_CLOSE == getWifiProbeStatusProp();
    }

    /**
     * 检查 WIFI_PROBE_STATUS 属性值是否为 Open 或者 Auto，为 Close 时改为 Auto
     */
    public boolean checkWifiProbeStatusOpenOrAuto() {
        // Close is rewritten to auto, so every known value returns true and only an unrecognized
        // value returns false. For example, 3 is set to 2 and returns true, while 5 only logs and
        // returns false.
        if (isWifiProbeStatusPropOpen() || isWifiProbeStatusPropAuto()) {
            return true;
        } else if (isWifiProbeStatusPropClose()) {
            doSetWifiProbeStatusPropAuto();
            return true;
        }
        Log.w(TAG, "checkWifiProbeStatusOpenOrAuto wifi probe status prop unknown.");
        return false;
    }

    /**
     * 获取 WIFI_PROBE_SWITCH 属性值
     */
    public int getWifiProbeSwitchProp() {
        return SystemProperties.getInt(PROP_WIFI_PROBE_SWITCH, WIFI_PROBE_SWITCH_DEFAULT);
    }

    /**
     * 获取 Wifi-Probe 模块开关状态
     * (注意，此方法可能会阻塞 UI 线程)
     *
     * @return 1 开启 0 关闭 -1 失败
     */
    public int getWifiProbeStatus() {
        // Wifi-Probe 模块 UART 通信管理类 服务启动状态检查
        if (mUsartProtocolManager.ensureUsartProtocolManagerAttached()) {
            // Returns the module's state: 1 on, 0 off, -1 on failure.
            return mUsartProtocolManager.doGetWifiProbeStatus();
        } else {
            Log.w(TAG, "getWifiProbeStatus UsartProtocolManager AIDL service attached fail.");
        }
        return -1;
    }

    /**
     * 开启 Wifi-Probe 模块开关
     *
     * @return true 成功 false 失败
     */
    public boolean enableWifiProbeStatus() {
        // The attachment check runs first, and a policy of close blocks enabling before the module
        // is queried.
        if (mUsartProtocolManager.ensureUsartProtocolManagerAttached() &&
                (isWifiProbeStatusPropOpen() || isWifiProbeStatusPropAuto())) {

            // 获取当前模块开关状态
            int action = mUsartProtocolManager.doGetWifiProbeStatus();
            // -1 means the module query itself failed, so no change is tried.
            if (-1 != action) {
                // 模块开关状态已经处于开启状态
                if (WIFI_PROBE_STATUS_OPEN == action) {
                    // 同步 WIFI_PROBE_SWITCH_OPEN 到属性
                    if (WIFI_PROBE_SWITCH_OPEN != getWifiProbeSwitchProp()) {
                        // The switch property is rewritten only when it differs, keeping it in
                        // sync with a module that was already on.
                        SystemProperties.set(PROP_WIFI_PROBE_SWITCH, String.valueOf(WIFI_PROBE_SWITCH_OPEN));
                    }
                    return true;
                } else if (WIFI_PROBE_STATUS_OPEN != action) {
                    // 设置开启模块开关
                    if (mUsartProtocolManager.doSetWifiProbeStatus(WIFI_PROBE_STATUS_OPEN)) {
                        // 设置 WIFI_PROBE_SWITCH_OPEN
                        SystemProperties.set(PROP_WIFI_PROBE_SWITCH, String.valueOf(WIFI_PROBE_SWITCH_OPEN));
                        return true;
                    }
                }
                // Reached when the module rejects the open request; the switch property is left
                // unchanged.
                Log.w(TAG, "enableWifiProbeStatus wifi probe status unknown.");
            } else {
                Log.w(TAG, "enableWifiProbeStatus maybe wifi probe module fail.");
            }
        } else {
            Log.w(TAG, "enableWifiProbeStatus UsartProtocolManager AIDL service attached fail or switch config lock.");
        }
        return false;
    }

    /**
     * 关闭 Wifi-Probe 模块开关
     *
     * @return true 成功 false 失败
     */
    public boolean disableWifiProbeStatus() {
        // A policy of open blocks disabling, which mirrors the close check in
        // enableWifiProbeStatus.
        if (mUsartProtocolManager.ensureUsartProtocolManagerAttached() &&
                (isWifiProbeStatusPropClose() || isWifiProbeStatusPropAuto())) {
            // 获取当前模块开关状态
            int action = mUsartProtocolManager.doGetWifiProbeStatus();
            if (-1 != action) {
                // 模块开关状态已经处于关闭状态
                if (0 == action) {
                    // 同步 WIFI_PROBE_SWITCH_CLOSE 到属性
                    if (WIFI_PROBE_SWITCH_CLOSE != getWifiProbeSwitchProp()) {
                        // Only a differing switch property is rewritten to 0.
                        SystemProperties.set(PROP_WIFI_PROBE_SWITCH, String.valueOf(WIFI_PROBE_SWITCH_CLOSE));
                    }
                    return true;
                } else if (0 != action) {
                    // 设置关闭模块开关
                    if (mUsartProtocolManager.doSetWifiProbeStatus(0)) {
                        // 设置 WIFI_PROBE_SWITCH_CLOSE
                        SystemProperties.set(PROP_WIFI_PROBE_SWITCH, String.valueOf(WIFI_PROBE_SWITCH_CLOSE));
                        // The switch property is written only after the module accepts state 0.
                        return true;
                    }
                }
                // Reached when the module rejects the close request.
                Log.w(TAG, "disableWifiProbeStatus wifi probe status unknown.");
            } else {
                Log.w(TAG, "disableWifiProbeStatus maybe wifi probe module fail.");
            }
        } else {
            Log.w(TAG, "disableWifiProbeStatus UsartProtocolManager AIDL service attached fail or switch config lock.");
        }
        return false;
    }

    /**
     * 获取 Wifi-Probe 模块数据
     */
    public WifiProbeData[] getWifiProbeData() {
        // Returns null when attachment fails; otherwise returns whatever the service hands back.
        if (mUsartProtocolManager.ensureUsartProtocolManagerAttached()) {
            return mUsartProtocolManager.getWifiProbeData();
        } else {
            Log.w(TAG, "getWifiProbeData UsartProtocolManager AIDL service attached fail.");
        }
        return null;
    }

    /**
     * 释放 Wifi-Probe 模块监听信息
     */
    public void releaseWifiProbeData() {
        // Does nothing unless the service reports ready, so calling it twice or before attachment
        // is harmless.
        if (mUsartProtocolManager.isServiceReady()) mUsartProtocolManager.detach();
    }
}
