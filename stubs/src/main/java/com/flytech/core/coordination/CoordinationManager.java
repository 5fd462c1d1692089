/*
 * Stand-in for the Flytech platform's "coord_ctrl" system service
 * (com.flytech.core.coordination.CoordinationManager, not served by any registry). A plain
 * in-memory platform: it keeps the bars, login, USB permission and settings it is given;
 * installApk takes an existing file, removeApk an installed package; pressKey() plays a key event
 * to the listeners. Register it as the context's "coord_ctrl" service.
 */
package com.flytech.core.coordination;

import com.flytech.core.intf.coord.ICoordinationKeyEvent;
import com.flytech.core.intf.coord.IOtherSetting;
import com.flytech.core.intf.coord.ITouchPanelSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CoordinationManager {
    private final Set<String> mInstalled = new HashSet<>();
    private final Set<String> mUsbIgnorePermission = new HashSet<>();
    private final Map<Integer, String[]> mHiddenPackages = new HashMap<>();
    private final List<com.norvator.sysapi.intf.ICoordinationKeyEvent.OnCoordinationKeyEventListener> mKeyListeners = new ArrayList<>();
    private final ArrayList<ITouchPanelSetting.TouchInputDeviceInfo> mTouchDevices = new ArrayList<>();
    private boolean mShutdown;
    private String mAutoExecute;
    private boolean mNaviBar = true;
    private boolean mStatusBar = true;
    private boolean mReadOnly;
    private int mCurrentLoginMode;
    private int mDefaultLoginMode;
    private String mPassword = "";
    private boolean mHideBtPairingDlg;
    private boolean mTouchBeep;
    private int mBuzzerFreq;
    private int mBuzzerDuration;
    private int mAdb;

    /** A key is pressed: true when a listener took it. */
    public boolean pressKey(int keycode, boolean down, int repeat) {
        boolean handled = false;
        for (com.norvator.sysapi.intf.ICoordinationKeyEvent.OnCoordinationKeyEventListener listener : new ArrayList<>(mKeyListeners)) {
            handled |= listener.onKeyEvent(keycode, down, repeat);
        }
        return handled;
    }

    public boolean isShutdown() { return mShutdown; }

    public void reboot(String reason) { }
    public void shutdown() { mShutdown = true; }

    public boolean installApk(String filePath) {
        if (filePath == null || !new File(filePath).isFile()) return false;
        mInstalled.add(new File(filePath).getName());
        return true;
    }

    public boolean removeApk(String packageName) { return mInstalled.remove(packageName); }
    public void switchLauncher(String packageName) { }
    public void showNaviBar(boolean show, boolean lock) { mNaviBar = show; }
    public boolean isShowNaviBar() { return mNaviBar; }
    public void showStatusBar(boolean show, boolean lock) { mStatusBar = show; }
    public boolean isShowStatusBar() { return mStatusBar; }
    public void remountRO() { mReadOnly = true; }
    public void addUsbDeviceIgnorePermission(int vid, int pid) { mUsbIgnorePermission.add(vid + ":" + pid); }
    public boolean isUsbDeviceIgnorePermission(int vid, int pid) { return mUsbIgnorePermission.contains(vid + ":" + pid); }
    public void setLauncherHidePackage(int user, String[] packages, boolean varify) { mHiddenPackages.put(user, packages); }
    public String[] getLauncherHidePackage(int user) { return mHiddenPackages.containsKey(user) ? mHiddenPackages.get(user) : new String[0]; }
    public boolean isLauncherPackageHide(int user, String packages) { return Arrays.asList(getLauncherHidePackage(user)).contains(packages); }
    public void hideLauncherPackage(String[] packages) { setLauncherHidePackage(0, packages, false); }
    public void showLauncherPackage(String[] packages) {
        List<String> hidden = new ArrayList<>(Arrays.asList(getLauncherHidePackage(0)));
        hidden.removeAll(Arrays.asList(packages));
        mHiddenPackages.put(0, hidden.toArray(new String[0]));
    }
    public void setAutoExecutePackage(int user, String packageName, String className) { mAutoExecute = packageName + "/" + className; }
    public int getCurrentLoginMode() { return mCurrentLoginMode; }
    public void setCurrentLoginMode(int currentMode) { mCurrentLoginMode = currentMode; }
    public int getDefaultLoginMode() { return mDefaultLoginMode; }
    public void setDefaultLoginMode(int defaultMode) { mDefaultLoginMode = defaultMode; }
    public boolean checkLoginPassword(String password) { return mPassword.equals(password); }
    public boolean setLoginPassword(String password) {
        if (password == null) return false;
        mPassword = password;
        return true;
    }
    public void hideSystemBtPairingDlg(boolean hide) { mHideBtPairingDlg = hide; }
    public boolean isHideSystemBtPairingDlg() { return mHideBtPairingDlg; }

    private final IOtherSetting mOtherSetting = new IOtherSetting() {
        public boolean enableTouchBeep(boolean enable) { mTouchBeep = enable; return true; }
        public boolean isTouchBeepEnable() { return mTouchBeep; }
        public boolean setBuzzerFreq(int frequence) { if (frequence <= 0) return false; mBuzzerFreq = frequence; return true; }
        public boolean setBuzzerDuration(int duration) { if (duration <= 0) return false; mBuzzerDuration = duration; return true; }
        public boolean triggerBuzzer() { return true; }
        public void adbSwitch(int onOff) { mAdb = onOff; }
        public int getAdbSwitch() { return mAdb; }
    };

    private final ITouchPanelSetting mTouchPanelSetting = new ITouchPanelSetting() {
        public void init() { }
        public void setTouchExternal(int vid, int pid, String devicePath, boolean isExternal) {
            for (TouchInputDeviceInfo info : mTouchDevices) {
                if (info.vid == vid && info.pid == pid && (devicePath == null || devicePath.equals(info.devicePath))) {
                    info.externalDisplayTouch = isExternal;
                }
            }
        }
        public boolean isAllIdcFileOverrided() {
            for (TouchInputDeviceInfo info : mTouchDevices) {
                if (!info.idcFileOverrided) return false;
            }
            return true;
        }
        public ArrayList<TouchInputDeviceInfo> getTouchInputDeviceInfoList() { return mTouchDevices; }
    };

    private final ICoordinationKeyEvent mKeyEvent = new ICoordinationKeyEvent() {
        public void setCoordinationKeyEventListener(com.norvator.sysapi.intf.ICoordinationKeyEvent.OnCoordinationKeyEventListener listener) { mKeyListeners.add(listener); }
        public void removeCoordinationKeyEventListener(com.norvator.sysapi.intf.ICoordinationKeyEvent.OnCoordinationKeyEventListener listener) { mKeyListeners.remove(listener); }
    };

    public IOtherSetting getCoordOtherSettingsImpl() { return mOtherSetting; }
    public ITouchPanelSetting getCoordTouchPanelSettingsImpl() { return mTouchPanelSetting; }
    public ICoordinationKeyEvent getCoordKeyEventImpl() { return mKeyEvent; }
}
