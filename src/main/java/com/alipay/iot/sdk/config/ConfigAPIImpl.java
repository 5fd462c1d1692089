/*
 * Client side of a remote configuration service that is reached through an Android bound service.
 * initialize stores the context, checks that the service intent resolves, watches package
 * broadcasts and posts reconnectTask on the main looper, which tries to bind every 60 seconds.
 * While connected, getValue sends one-shot reads whose replies find their caller through an
 * id-keyed callback map. For change notifications, one binder stub per key is registered with the
 * service, and that stub forwards each change to every local listener saved for the key. On
 * disconnect every registration cookie is reset to 0, so the next connection registers all keys
 * again; finallize stops the retries, unbinds and clears all state.
 */
package com.alipay.iot.sdk.config;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.alipay.iot.service.config.IConfigChangedCallback;
import com.alipay.iot.service.config.IConfigInterface;
import com.alipay.iot.service.config.IGetConfigCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfigAPIImpl implements ConfigAPI {

    private static final String TAG = "sdk_config";

    /**
     * Null until onServiceConnected, and null again after onServiceDisconnected or finallize; each
     * remote call checks it and, when it is null, schedules reconnectTask instead of calling.
     */
    private IConfigInterface configInterface = null;
    private Context context;
    /**
     * Bound to the main looper, so reconnectTask runs on the main thread whether it is posted by a
     * caller, by the package receiver or by itself; a removeCallbacks before a post drops any
     * pending copy, so that post does not start a second retry loop.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One entry per key: the binder stub registered with the service and the cookie the service
     * returned; a cookie of 0 marks a key not yet registered on the current connection.
     */
    Map<String, RegisterInfo> registerInfoMap = Collections.synchronizedMap(new HashMap<String, RegisterInfo>());
    /**
     * Local listeners as (key, callback) pairs; each pair is stored once, and one key may have
     * several callbacks, all fed by that key's single stub.
     */
    List<CallbackInfo> listCallback = Collections.synchronizedList(new ArrayList<CallbackInfo>());
    /**
     * Pending getValue requests by id; an entry leaves when its reply arrives or through
     * cancelGetValue, and a reply whose entry is gone is dropped.
     */
    Map<Integer, GetConfigCallback> mapGetValueCallback = Collections.synchronizedMap(new HashMap<Integer, GetConfigCallback>());
    /**
     * Last request id handed out; it is incremented under the instance lock, so the first id is 1.
     */
    volatile Integer getValueCallbackId = 0;
    /**
     * Result of the latest checkServiceExist; the package receiver compares old and new values to
     * notice the service appearing.
     */
    boolean configServiceExist = false;
    private BroadcastReceiver packageReceiver;

    @Override
    public void initialize(Context context, String isvId) {
        Log.d(TAG, "context == " + context + "， isvId = " + isvId);
        if (null == context) {
            Log.d(TAG, "context == null");
        }
        // Unregisters a receiver left by an earlier initialize using the old context before the
        // new context replaces it, so a second initialize does not leave two receivers.
        unregisterPackageReceiver();
        this.context = context;
        checkServiceExist();
        observePackageChanged();
        // The first bind attempt runs asynchronously on the main thread, and the task then
        // reschedules itself until finallize removes it.
        mainHandler.post(reconnectTask);
        Log.d(TAG, "post reconnectTask");
    }

    @Override
    public void finallize() {
        Log.d(TAG, "remove reconnectTask");
        // Removing the task first stops the retry loop from binding again after the unbind below.
        mainHandler.removeCallbacks(reconnectTask);
        unregisterPackageReceiver();
        // unbindService throws when this connection is not bound, for example when the service
        // never resolved; the exception is caught so the cleanup below still runs.
        try {
            context.unbindService(mServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        configInterface = null;
        registerInfoMap.clear();
        listCallback.clear();
        mapGetValueCallback.clear();
    }

    private void unregisterPackageReceiver() {
        if (packageReceiver != null && context != null) {
            context.unregisterReceiver(packageReceiver);
        }
        packageReceiver = null;
    }

    /**
     * Queries PackageManager for services that match the action within the service package and
     * caches the answer; returns false when the context or PackageManager is null or nothing
     * matches.
     */
    private boolean checkServiceExist() {
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service.config");
        intent.setPackage("com.alipay.iot.service");
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentServices(intent, PackageManager.MATCH_ALL);
        configServiceExist = resolveInfoList != null && !resolveInfoList.isEmpty();
        Log.d(TAG, "service exist = " + configServiceExist);
        return configServiceExist;
    }

    /**
     * The data scheme is needed because package broadcasts carry a package: URI, and a filter
     * without a scheme would not match them; any package's change triggers the check below.
     */
    private void observePackageChanged() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");
        context.registerReceiver(packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a change from missing to present triggers an immediate bind attempt;
                // removals and unrelated packages only refresh the flag.
                boolean lastTime = configServiceExist;
                checkServiceExist();
                if (!lastTime && configServiceExist) {
                    //去bind service；
                    //用handler来实现，保证用同一个了
                    mainHandler.removeCallbacks(reconnectTask);
                    mainHandler.post(reconnectTask);
                }
            }
        }, intentFilter);
    }

    @Override
    public boolean getValue(String key, final GetConfigCallback callback) {
        try {
            if (configInterface == null) {
                //提前bind service，让service起来
                mainHandler.removeCallbacks(reconnectTask);
                mainHandler.post(reconnectTask);
                return false;
            }
            final Integer id;
            // volatile alone does not make the read-increment-write atomic; the lock keeps two
            // concurrent calls from receiving the same id.
            synchronized (this) {
                id = ++getValueCallbackId;
            }
            // The entry is stored before the remote call so that a fast reply cannot arrive before
            // its entry exists.
            mapGetValueCallback.put(id, callback);
            // The stub captures only the id, not the callback, so removing the map entry through
            // cancelGetValue detaches the caller and the reply is ignored.
            configInterface.getValue(key, new IGetConfigCallback.Stub() {
                @Override
                public void onConfigCome(boolean success, String key, String value) throws RemoteException {
                    GetConfigCallback realCallback = mapGetValueCallback.get(id);
                    if (realCallback != null) {
                        realCallback.onGetValue(success, key, value);
                    }
                    mapGetValueCallback.remove(id);
                }
            });
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    @Override
    public void cancelGetValue(GetConfigCallback callback) {
        // Iterating a synchronizedMap view requires holding the map's own lock, which also keeps
        // other threads' put and remove out during the loop.
        synchronized (mapGetValueCallback) {
            Iterator<Map.Entry<Integer, GetConfigCallback>> iterator = mapGetValueCallback.entrySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getValue() == callback) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void registerValueChangedNotification(final String key, ConfigValueChangedCallback callback) {
        if (null != key && null != callback) {
            Log.d(TAG, "registerValueChangedNotification,  key = " + key + ", callback = " + callback);
            saveKeyAndCallback(key, callback);
            synchronized (registerInfoMap) {
                if (!registerInfoMap.containsKey(key)) {
                    //use the stub as a callback
                    RegisterInfo registerInfo = new RegisterInfo(newCallack(), 0);
                    registerInfoMap.put(key, registerInfo);
                    Log.d(TAG, "registerInfoMap.put,  key = " + key);
                }
            }
            //check to see if need call REAL api to register call back
            checkNeedToRegisterCallback();
        } else {
            Log.d(TAG, "key == null || callback == null");
        }
    }

    @Override
    public void unregisterValueChangedNotification(String key, ConfigValueChangedCallback callback) {
        synchronized (listCallback) {
            for (CallbackInfo callbackInfo : listCallback) {
                if (key.equals(callbackInfo.key) && callbackInfo.callback == callback) {
                    listCallback.remove(callbackInfo);
                    break;
                }
            }
        }
    }

    /**
     * Each call builds a new stub; registerValueChangedNotification calls this once per key, and
     * the stub dispatches by the key it receives.
     */
    private IConfigChangedCallback.Stub newCallack() {
        return new IConfigChangedCallback.Stub() {
            @Override
            public void onConfigChanged(String key, String value) throws RemoteException {
                // Runs on a binder thread with listCallback locked. A copy is iterated, so a
                // callback that registers or unregisters from inside onValueChanged does not
                // disturb the loop.
                synchronized (listCallback) {
                    for (CallbackInfo callbackInfo : new ArrayList<CallbackInfo>(listCallback)) {
                        if (key.equals(callbackInfo.key)) {
                            callbackInfo.callback.onValueChanged(key, value);
                            Log.d(TAG, "onValueChanged key = " + key + ", value = " + value);
                        }
                    }
                }
            }
        };
    }

    /**
     * A pair counts as a duplicate only when the key is equal and the callback is the same object,
     * so the same listener registered twice for one key is notified once.
     */
    private void saveKeyAndCallback(String key, ConfigValueChangedCallback callback) {
        synchronized (listCallback) {
            for (CallbackInfo callbackInfo : listCallback) {
                //如果两次都是同一个callback注册，就不需要注册了，保证通知给isv的时候不会有重复
                if (key.equals(callbackInfo.key) && callbackInfo.callback == callback) {
                    Log.d(TAG, "callback exist");
                    return;
                }
            }
            Log.d(TAG, "saveKeyAndCallback");
            listCallback.add(new CallbackInfo(key, callback));
        }

    }

    static class CallbackInfo {
        public String key;
        public ConfigValueChangedCallback callback;

        public CallbackInfo(String key, ConfigValueChangedCallback callback) {
            this.key = key;
            this.callback = callback;
        }
    }

    /**
     * 重连之后自动重新注册回调
     */
    private void checkNeedToRegisterCallback() {
        // Reads the field once into a local, so a disconnect on another thread cannot turn it null
        // partway through the loop.
        IConfigInterface configInterface = this.configInterface;
        if (configInterface == null) {
            Log.d(TAG, "configInterface == null");
            mainHandler.removeCallbacks(reconnectTask);
            mainHandler.post(reconnectTask);
            return;
        }
        //check to see if need call REAL api to register callback
        synchronized (registerInfoMap) {
            for (Map.Entry<String, RegisterInfo> registerInfoEntry : registerInfoMap.entrySet()) {
                String key = registerInfoEntry.getKey();
                RegisterInfo registerInfo = registerInfoEntry.getValue();
                // A key that already has a cookie is skipped, so repeated calls register each key
                // once per connection.
                if (registerInfo.cookieReal != 0) {
                    Log.d(TAG, "registerInfo.cookieReal != 0");
                    continue;
                }
                try {
                    registerInfo.cookieReal = configInterface.registerValueChangedNotification(key, registerInfo.callback);
                    Log.d(TAG, "registerValueChangedNotification cookieReal=" + registerInfo.cookieReal + ", key = " + key + ", callback = " + registerInfo.callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    static class RegisterInfo {
        IConfigChangedCallback.Stub callback;
        Integer cookieReal;

        public RegisterInfo(IConfigChangedCallback.Stub callback, Integer cookieReal) {
            this.callback = callback;
            this.cookieReal = cookieReal;
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // Registering right after connecting restores every key that was added before the
            // connection existed or while it was down.
            configInterface = IConfigInterface.Stub.asInterface(service);
            //bind之后
            checkNeedToRegisterCallback();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            // Setting every cookie back to 0 marks all keys unregistered, so the next connection
            // registers them again using the same stubs.
            configInterface = null;
            synchronized (registerInfoMap) {
                for (Map.Entry<String, RegisterInfo> registerInfoEntry : registerInfoMap.entrySet()) {
                    RegisterInfo registerInfo = registerInfoEntry.getValue();
                    registerInfo.cookieReal = 0;
                }
            }
            // The interface was just cleared, so this asks for a new bind if the service still
            // resolves.
            bindConfigService();
        }
    };

    /**
     * Binds when not connected, then reposts itself; the loop keeps running after a connection
     * exists, where bindConfigService returns at once.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            bindConfigService();
            //每分钟再次尝试bind
            mainHandler.postDelayed(reconnectTask, 60 * 1000L);
        }
    };

    /**
     * No-op when connected or when the service does not resolve; otherwise it requests a bind with
     * BIND_AUTO_CREATE, which starts the service if needed, and the outcome arrives through
     * mServiceConnection.
     */
    private void bindConfigService() {
        if (configInterface != null) {
            return;
        }
        if (!checkServiceExist()) {
            return;
        }
        Log.d(TAG, "bindConfigService， context = " + context);
        //bind service
        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service.config");
        intent.setPackage("com.alipay.iot.service");
        try {
            context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
