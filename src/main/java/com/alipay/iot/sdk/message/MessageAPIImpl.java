/*
 * Client side of a remote message service that is reached through an Android bound service.
 * initialize stores the context, checks that the service intent resolves, watches package
 * broadcasts and posts reconnectTask on the main looper, which retries every 150 seconds. Message
 * listeners are kept locally as (key, callback) pairs; one binder stub per key is registered with
 * the service and forwards each incoming message to every listener for that key. A disconnect
 * resets the registration cookies so the next connection registers every key again, and
 * serviceBound tracks a successful bind so rebinding and finallize unbind only a binding that
 * exists.
 */
package com.alipay.iot.sdk.message;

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

import com.alipay.iot.service.message.IMessageComeCallback;
import com.alipay.iot.service.message.IMessageInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAPIImpl implements MessageAPI {

    private static final String TAG = "sdk_message";

    /**
     * Null until onServiceConnected and again after onServiceDisconnected or finallize; the remote
     * calls check it first and schedule a reconnect when it is null.
     */
    private IMessageInterface messageInterface = null;
    private Context context;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One entry per key holding the stub registered with the service and its cookie; a cookie of 0
     * means not registered on the current connection.
     */
    Map<String, RegisterInfo> registerInfoMap = Collections.synchronizedMap(new HashMap<String, RegisterInfo>());
    /**
     * Local (key, callback) pairs; each pair is stored once, and several callbacks may share a key
     * and its single stub.
     */
    List<CallbackInfo> listCallback = Collections.synchronizedList(new ArrayList<CallbackInfo>());
    boolean msgServiceExist = false;
    private BroadcastReceiver packageReceiver = null;
    /**
     * Set from the result of bindService and cleared before each unbind; a false return from
     * bindService leaves it false.
     */
    private boolean serviceBound = false;

    @Override
    public void initialize(Context context, String isvId) {
        // Unregisters a receiver left by an earlier initialize with the context it was registered
        // on, before this.context is replaced.
        if (packageReceiver != null) {
            this.context.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        this.context = context;
        checkServiceExist();
        observePackageChanged();
        // The first bind attempt runs asynchronously on the main thread; the task then keeps
        // rescheduling itself until finallize removes it.
        mainHandler.post(reconnectTask);
    }

    @Override
    public void finallize() {
        // Removing the task first stops the retry loop from binding again after the unbind below.
        mainHandler.removeCallbacks(reconnectTask);
        if (packageReceiver != null) {
            context.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        // Unbinds only after a successful bind, and clears the flag so a later bind starts from a
        // clean state.
        if (serviceBound) {
            try {
                context.unbindService(mServiceConnection);
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
            serviceBound = false;
        }
        messageInterface = null;
        registerInfoMap.clear();
        listCallback.clear();
    }

    /**
     * Queries PackageManager for services that match the action within the service package and
     * caches the answer in msgServiceExist; returns false when the context is null or nothing
     * matches.
     */
    private boolean checkServiceExist() {
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service.message");
        intent.setPackage("com.alipay.iot.service");
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentServices(intent, PackageManager.MATCH_ALL);
        msgServiceExist = resolveInfoList != null && !resolveInfoList.isEmpty();
        Log.d(TAG, "service exist = " + msgServiceExist);
        return msgServiceExist;
    }

    private void observePackageChanged() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");
        // The receiver is stored in the field before registration so that initialize and finallize
        // can unregister it; the data scheme is needed because package broadcasts carry a package:
        // URI.
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a change from missing to present triggers an immediate bind attempt;
                // removals and unrelated packages only refresh the flag.
                boolean lastTime = msgServiceExist;
                checkServiceExist();
                if (!lastTime && msgServiceExist) {
                    //去bind service；
                    //用handler来实现，保证用同一个了
                    mainHandler.removeCallbacks(reconnectTask);
                    mainHandler.post(reconnectTask);
                }
            }
        };
        context.registerReceiver(packageReceiver, intentFilter);
    }

    @Override
    public boolean reportMessageConsume(String messageId, String key, boolean consumed, String reason, String extInfo) {
        try {
            if (messageInterface == null) {
                //提前bind service，让service起来
                mainHandler.removeCallbacks(reconnectTask);
                mainHandler.post(reconnectTask);
                return false;
            }
            Log.d(TAG, "reportMessageConsume, messageId = " + messageId + ", success = " + consumed + ", errCode = " + reason + ", errMsg = " + extInfo);
            messageInterface.reportMessageConsume(messageId, key, consumed, reason, extInfo);
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return false;
    }

    @Override
    public void registerMessageNotification(String key, MessageComeCallback callback) {
        if (null != key && null != callback) {
            saveKeyAndCallback(key, callback);
            synchronized (registerInfoMap) {
                if (!registerInfoMap.containsKey(key)) {
                    //use the stub as a callback
                    RegisterInfo registerInfo = new RegisterInfo(newCallack(), 0);
                    registerInfoMap.put(key, registerInfo);
                    Log.d(TAG, "registerMessageNotification add RegisterInfo");
                } else {
                    Log.d(TAG, "registerInfoMap.containsKey");
                }
            }
            //check to see if need call REAL api to register call back
            checkNeedToRegisterCallback();
        } else {
            Log.d(TAG, "key == null || callback == null");
        }
    }

    @Override
    public void unregisterMessageNotification(String key, MessageComeCallback callback) {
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
     * Each call builds a new stub; registerMessageNotification calls this once per key, and the
     * stub dispatches by the key of each message.
     */
    private IMessageComeCallback.Stub newCallack() {
        return new IMessageComeCallback.Stub() {
            @Override
            public void onMessageCome(String messageId, String key, long timestamp, String message) throws RemoteException {
                // Runs on a binder thread with listCallback locked. A copy is iterated, so a
                // callback that registers or unregisters from inside onMessageCome does not
                // disturb the loop.
                synchronized (listCallback) {
                    for (CallbackInfo callbackInfo : new ArrayList<CallbackInfo>(listCallback)) {
                        if (key.equals(callbackInfo.key)) {
                            callbackInfo.callback.onMessageCome(messageId, key, timestamp, message);
                        }
                    }
                }
            }
        };
    }

    /**
     * A pair counts as a duplicate only when the key is equal and the callback is the same object.
     */
    private void saveKeyAndCallback(String key, MessageComeCallback callback) {
        //如果两次都是同一个callback注册，就不需要注册了，保证通知给isv的时候不会有重复
        synchronized (listCallback) {
            for (CallbackInfo callbackInfo : listCallback) {
                if (key.equals(callbackInfo.key) && callbackInfo.callback == callback) {
                    Log.d(TAG, "has register, no need to register again,  key = " + key + ", callback = " + callback);
                    return;
                }
            }
            listCallback.add(new CallbackInfo(key, callback));
        }
    }

    static class CallbackInfo {
        public String key;
        public MessageComeCallback callback;

        public CallbackInfo(String key, MessageComeCallback callback) {
            this.key = key;
            this.callback = callback;
        }
    }

    /**
     * 重连之后自动重新注册回调
     */
    private void checkNeedToRegisterCallback() {
        Log.d(TAG, "checkNeedToRegisterCallback");
        if (messageInterface == null) {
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
                if (registerInfo.cookieReal != 0) {
                    Log.d(TAG, "registerInfo.cookieReal != 0");
                    continue;
                }
                try {
                    registerInfo.cookieReal = messageInterface.registerMessageNotification(key, registerInfo.callback);
                    Log.d(TAG, "registerMessageNotification registerInfo.cookieReal = " + registerInfo.cookieReal);
                } catch (Exception e) {
                    Log.d(TAG, "Exception = " + e.toString());
                    e.printStackTrace();
                }

            }
        }
    }

    static class RegisterInfo {
        public IMessageComeCallback.Stub callback;
        public Integer cookieReal;

        public RegisterInfo(IMessageComeCallback.Stub callback, Integer cookieReal) {
            this.callback = callback;
            this.cookieReal = cookieReal;
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // Registering right after connecting restores every key added before the connection
            // existed or while it was down.
            messageInterface = IMessageInterface.Stub.asInterface(service);
            //bind之后
            checkNeedToRegisterCallback();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            // Clearing the interface and resetting every cookie to 0 makes the next connection
            // register all keys again using the same stubs.
            messageInterface = null;
            synchronized (registerInfoMap) {
                for (Map.Entry<String, RegisterInfo> registerInfoEntry : registerInfoMap.entrySet()) {
                    RegisterInfo registerInfo = registerInfoEntry.getValue();
                    registerInfo.cookieReal = 0;
                }
            }
            // serviceBound is still true here, so bindConfigService unbinds the dropped connection
            // before it binds again.
            bindConfigService();
        }
    };

    /**
     * Reposts itself before binding, so the next attempt is already scheduled when this one runs;
     * once connected, bindConfigService returns at once.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            //2.5分钟后再次尝试重连
            mainHandler.postDelayed(reconnectTask, 150 * 1000L);
            bindConfigService();
        }
    };

    /**
     * No-op when connected or when the service does not resolve; otherwise it replaces any
     * existing binding with a new BIND_AUTO_CREATE bind, whose outcome arrives through
     * mServiceConnection.
     */
    private void bindConfigService() {
        if (messageInterface != null) {
            return;
        }
        if (!checkServiceExist()) {
            return;
        }
        //bind service
        Log.d(TAG, "bindConfigService");
        Intent intent = new Intent();
        intent.setAction("com.alipay.iot.service.message");
        intent.setPackage("com.alipay.iot.service");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A binding that has not produced a connection by the next tick is released before the
            // new bind, so at most one binding is held; the flag is cleared first so an exception
            // from unbindService leaves it false.
            if (serviceBound) {
                serviceBound = false;
                context.unbindService(mServiceConnection);
            }
            serviceBound = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
            e.printStackTrace();
        }
    }
}
