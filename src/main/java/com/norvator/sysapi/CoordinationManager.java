/*
 * Wraps the platform coordination service, fetched from the Context under the name "coord_ctrl",
 * behind the app's own sysapi interfaces. Most public methods pass their arguments straight to
 * that service and return its result. Three getters build adapters around the service's
 * sub-objects (other settings, touch panel, key events) on first use and cache them, so repeated
 * calls on one manager return the same adapter. The key-event adapter maps each caller listener to
 * the CoordKeyEventListener it registered, so removal can pass the service the exact object it was
 * given.
 */
package com.norvator.sysapi;

import android.content.Context;

import com.norvator.sysapi.intf.ICoordinationKeyEvent;
import com.norvator.sysapi.intf.IOtherSetting;
import com.norvator.sysapi.intf.ITouchPanelSetting;

import java.util.ArrayList;
import java.util.HashMap;

public class CoordinationManager {
    /* constant Mode for getCurrentLoginMode and setCurrentLoginMode */
    public static final int LOGIN_MODE_ADMIN  = 0;  // login mode Admin
    public static final int LOGIN_MODE_USER   = 1;  // login mode User

    Context mContext;
    /**
     * Stays null if the Context has no service under that name; the three adapter getters then
     * return null, and the pass-through methods below need it to be non-null.
     */
    com.flytech.core.coordination.CoordinationManager mSysCoordManager;

    /**
     * Adapters created on first successful request and reused afterwards; each stays null until
     * its getter finds the service.
     */
    IOtherSetting mOtherSetting;
    ICoordinationKeyEvent mCoordKeyEvent;
    ITouchPanelSetting mCoordTouchPanelSetting;

    public CoordinationManager(Context context){
        mContext = context;
        if(mSysCoordManager == null) {
            // A ClassCastException follows if the service registered under this name is of another
            // type.
            mSysCoordManager = (com.flytech.core.coordination.CoordinationManager) mContext.getSystemService("coord_ctrl");
        }
    }

    /**
     * Returns the cached OtherSetting adapter, creating it on the first call. While the service is
     * missing it returns null and tries again on the next call.
     */
    public IOtherSetting getCoordOtherSettingsImpl() {
        if(mOtherSetting == null && mSysCoordManager != null) {
            mOtherSetting = new OtherSetting(mSysCoordManager.getCoordOtherSettingsImpl());
        }

        return mOtherSetting;
    }

    /**
     * Same lazy pattern as above, wrapping the service's touch-panel object in a
     * CoordTouchPanelSetting.
     */
    public ITouchPanelSetting getCoordTouchPanelSettingsImpl() {
        if(mCoordTouchPanelSetting == null && mSysCoordManager != null) {
            mCoordTouchPanelSetting = new CoordTouchPanelSetting(mSysCoordManager.getCoordTouchPanelSettingsImpl());
        }

        return mCoordTouchPanelSetting;
    }

    /**
     * Callers should keep using the adapter this returns to remove listeners, because the listener
     * map lives in that adapter instance.
     */
    public ICoordinationKeyEvent getCoordKeyEventImpl() {
        if(mCoordKeyEvent == null && mSysCoordManager != null) {
            mCoordKeyEvent = new CoordinationKeyEvent(mSysCoordManager.getCoordKeyEventImpl());
        }

        return mCoordKeyEvent;
    }

    /**
     * This and the methods below, down to isHideSystemBtPairingDlg, forward arguments and results
     * unchanged, so their behaviour, return values and failure handling come entirely from the
     * platform service.
     */
    public void reboot(String reason){
        mSysCoordManager.reboot(reason);
    }

    public void shutdown(){
        mSysCoordManager.shutdown();
    }

    public boolean installApk(String filePath){
        return mSysCoordManager.installApk(filePath);
    }

    public boolean removeApk(String packageName){
        return mSysCoordManager.removeApk(packageName);
    }

    public void switchLauncher(String packageName){
        mSysCoordManager.switchLauncher(packageName);
    }

    public void showNaviBar(boolean show, boolean lock){
        mSysCoordManager.showNaviBar(show, lock);
    }

    public boolean isShowNaviBar(){
        return mSysCoordManager.isShowNaviBar();
    }

    public void showStatusBar(boolean show, boolean lock){
        mSysCoordManager.showStatusBar(show, lock);
    }

    public boolean isShowStatusBar(){
        return mSysCoordManager.isShowStatusBar();
    }

    public void remountRO() {
        mSysCoordManager.remountRO();
    }

    public void addUsbDeviceIgnorePermission(int vid, int pid) {
        mSysCoordManager.addUsbDeviceIgnorePermission(vid, pid);
    }

    public boolean isUsbDeviceIgnorePermission(int vid, int pid) {
        return mSysCoordManager.isUsbDeviceIgnorePermission(vid, pid);
    }

    /**
     * Per-user variant that takes a user number; hideLauncherPackage and showLauncherPackage below
     * take no user argument.
     */
    public void setLauncherHidePackage(int user, String[] packages, boolean varify) {
        mSysCoordManager.setLauncherHidePackage(user, packages, varify);
    }

    public String[] getLauncherHidePackage(int user) {
        return mSysCoordManager.getLauncherHidePackage(user);
    }

    public boolean isLauncherPackageHide(int user, String packages) {
        return mSysCoordManager.isLauncherPackageHide(user, packages);
    }

    public void hideLauncherPackage(String[] packages) {
        mSysCoordManager.hideLauncherPackage(packages);
    }

    public void showLauncherPackage(String[] packages) {
        mSysCoordManager.showLauncherPackage(packages);
    }

    public void setAutoExecutePackage(int user, String packageName, String className) {
        mSysCoordManager.setAutoExecutePackage(user, packageName, className);
    }

    public int getCurrentLoginMode() {
        return mSysCoordManager.getCurrentLoginMode();
    }

    public void setCurrentLoginMode(int currentMode) {
        mSysCoordManager.setCurrentLoginMode(currentMode);
    }

    public int getDefaultLoginMode() {
        return mSysCoordManager.getDefaultLoginMode();
    }

    public void setDefaultLoginMode(int defaultMode) {
        mSysCoordManager.setDefaultLoginMode(defaultMode);
    }

    public boolean checkLoginPassword(String password) {
        return mSysCoordManager.checkLoginPassword(password);
    }

    public boolean setLoginPassword(String password) {
        return mSysCoordManager.setLoginPassword(password);
    }

    public void hideSystemBtPairingDlg(boolean hide) {
        mSysCoordManager.hideSystemBtPairingDlg(hide);
    }

    public boolean isHideSystemBtPairingDlg() {
        return mSysCoordManager.isHideSystemBtPairingDlg();
    }

    /**
     * Adapts the service's other-settings object to the app's IOtherSetting. Each method calls the
     * held object and returns its result as is.
     */
    public class OtherSetting implements IOtherSetting {
        com.flytech.core.intf.coord.IOtherSetting mSysOtherSetting;

        public OtherSetting(com.flytech.core.intf.coord.IOtherSetting sysOtherSetting) {
            mSysOtherSetting = sysOtherSetting;
        }

        @Override
        public boolean enableTouchBeep(boolean enable) {
            return mSysOtherSetting.enableTouchBeep(enable);
        }

        @Override
        public boolean isTouchBeepEnable() {
            return mSysOtherSetting.isTouchBeepEnable();
        }

        @Override
        public boolean setBuzzerFreq(int frequence) {
            return mSysOtherSetting.setBuzzerFreq(frequence);
        }

        @Override
        public boolean setBuzzerDuration(int duration) {
            return mSysOtherSetting.setBuzzerDuration(duration);
        }

        @Override
        public boolean triggerBuzzer() {
            return mSysOtherSetting.triggerBuzzer();
        }

        @Override
        public void adbSwitch(int onOff) {
            mSysOtherSetting.adbSwitch(onOff);
        }

        @Override
        public int getAdbSwitch() {
            return mSysOtherSetting.getAdbSwitch();
        }

    }

    /**
     * Adapts the service's touch-panel object. Only the device list needs conversion, because the
     * two interfaces declare separate TouchInputDeviceInfo classes.
     */
    public class CoordTouchPanelSetting implements ITouchPanelSetting {
        com.flytech.core.intf.coord.ITouchPanelSetting mSysTouchPanelSetting;

        public CoordTouchPanelSetting(com.flytech.core.intf.coord.ITouchPanelSetting sysTouchPanelSetting) {
            mSysTouchPanelSetting = sysTouchPanelSetting;
        }

        @Override
        public void init() {
            mSysTouchPanelSetting.init();
        }

        @Override
        public void setTouchExternal(int vid, int pid, String devicePath, boolean isExternal) {
            mSysTouchPanelSetting.setTouchExternal(vid, pid, devicePath, isExternal);
        }

        @Override
        public boolean isAllIdcFileOverrided() {
            return mSysTouchPanelSetting.isAllIdcFileOverrided();
        }

        @Override
        public ArrayList<TouchInputDeviceInfo> getTouchInputDeviceInfoList() {
            ArrayList<com.flytech.core.intf.coord.ITouchPanelSetting.TouchInputDeviceInfo> sysTouchList = mSysTouchPanelSetting.getTouchInputDeviceInfoList();
            ArrayList<ITouchPanelSetting.TouchInputDeviceInfo> resTouchList = new ArrayList<>();

            for(com.flytech.core.intf.coord.ITouchPanelSetting.TouchInputDeviceInfo sysTouch : sysTouchList) {
                ITouchPanelSetting.TouchInputDeviceInfo resTouch = new ITouchPanelSetting.TouchInputDeviceInfo();
                resTouch.id = sysTouch.id;
                resTouch.vid = sysTouch.vid;
                resTouch.pid = sysTouch.pid;
                resTouch.productName = sysTouch.productName;
                resTouch.vendorName = sysTouch.vendorName;
                resTouch.devicePath = sysTouch.devicePath;
                resTouch.location = sysTouch.location;
                resTouch.externalDisplayTouch = sysTouch.externalDisplayTouch;
                resTouch.idcFileOverrided = sysTouch.idcFileOverrided;
                resTouchList.add(resTouch);
            }

            return resTouchList;
        }
    }

    /**
     * Bridges listener registration between the caller's OnCoordinationKeyEventListener and the
     * service, which accepts only its own listener type.
     */
    public class CoordinationKeyEvent implements ICoordinationKeyEvent {
        com.flytech.core.intf.coord.ICoordinationKeyEvent mSysCoordKeyEvent;
        /**
         * The key is the caller's listener and the value is the CoordKeyEventListener wrapping it.
         * Lookup relies on the listener's equals and hashCode.
         */
        private HashMap<OnCoordinationKeyEventListener, CoordKeyEventListener> mListenerMap = new HashMap<>();

        public CoordinationKeyEvent(com.flytech.core.intf.coord.ICoordinationKeyEvent coordKeyEvent) {
            mSysCoordKeyEvent = coordKeyEvent;
        }

        @Override
        public void setCoordinationKeyEventListener(OnCoordinationKeyEventListener listener) {
            // Null and already-registered listeners are ignored. Example: set(a) twice makes one
            // wrapper and one service call; remove(a) followed by set(a) makes a new wrapper.
            if(listener != null && !mListenerMap.containsKey(listener)) {
                CoordKeyEventListener sysListener = new CoordKeyEventListener(listener);
                mSysCoordKeyEvent.setCoordinationKeyEventListener(sysListener);
                // The entry is stored only after the service call returns, so a throwing
                // registration leaves the map unchanged.
                mListenerMap.put(listener, sysListener);
            }
        }

        @Override
        public void removeCoordinationKeyEventListener(OnCoordinationKeyEventListener listener) {
            // Null and unregistered listeners are ignored. The stored wrapper is looked up because
            // the service only ever saw that object, not the caller's listener.
            if(mListenerMap.containsKey(listener)) {
                mSysCoordKeyEvent.removeCoordinationKeyEventListener(mListenerMap.get(listener));
                mListenerMap.remove(listener);
            }
        }
    }
}
