/*
 * Stand-in for the Alipay IoT service app (package com.alipay.iot.service), which this machine
 * lacks. It keeps the config values and delivers the messages a run gives it: a config answer
 * goes back through the caller's IGetConfigCallback, a changed value to each registered
 * IConfigChangedCallback of its key, a message to each IMessageComeCallback of its key; consume
 * reports are kept. Bind config() and message() with Robolectric's service binding.
 */
package com.alipay.iot.service;

import android.os.RemoteException;

import com.alipay.iot.service.config.IConfigChangedCallback;
import com.alipay.iot.service.config.IConfigInterface;
import com.alipay.iot.service.config.IGetConfigCallback;
import com.alipay.iot.service.message.IMessageComeCallback;
import com.alipay.iot.service.message.IMessageInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IotServiceStandIn {
    private final Map<String, String> mConfig = new HashMap<>();
    private final Map<String, List<IConfigChangedCallback>> mConfigCallbacks = new HashMap<>();
    private final Map<String, List<IMessageComeCallback>> mMessageCallbacks = new HashMap<>();
    private final List<String> mConsumed = new ArrayList<>();
    private int mNextCookie = 1;
    private int mNextMessageId = 1;

    private final IConfigInterface.Stub mConfigBinder = new IConfigInterface.Stub() {
        @Override
        public void getValue(String key, IGetConfigCallback callback) throws RemoteException {
            String value;
            boolean known;
            synchronized (IotServiceStandIn.this) {
                known = mConfig.containsKey(key);
                value = mConfig.get(key);
            }
            callback.onConfigCome(known, key, value);
        }

        @Override
        public int registerValueChangedNotification(String key, IConfigChangedCallback callback) {
            return register(mConfigCallbacks, key, callback);
        }
    };

    private final IMessageInterface.Stub mMessageBinder = new IMessageInterface.Stub() {
        @Override
        public void reportMessageConsume(String messageId, String key, boolean consumed, String reason, String extInfo) {
            synchronized (IotServiceStandIn.this) {
                mConsumed.add(messageId + ":" + key + ":" + consumed);
            }
        }

        @Override
        public int registerMessageNotification(String key, IMessageComeCallback callback) {
            return register(mMessageCallbacks, key, callback);
        }
    };

    /** Adds callback under key; returns its cookie. */
    private synchronized <T> int register(Map<String, List<T>> callbacks, String key, T callback) {
        List<T> list = callbacks.get(key);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(key, list);
        }
        list.add(callback);
        return mNextCookie++;
    }

    public IConfigInterface.Stub config() {
        return mConfigBinder;
    }

    public IMessageInterface.Stub message() {
        return mMessageBinder;
    }

    /** The platform sets a config value: the callbacks of its key are told. */
    public void setConfig(String key, String value) throws RemoteException {
        List<IConfigChangedCallback> callbacks;
        synchronized (this) {
            mConfig.put(key, value);
            callbacks = mConfigCallbacks.containsKey(key) ? new ArrayList<>(mConfigCallbacks.get(key))
                    : new ArrayList<IConfigChangedCallback>();
        }
        for (IConfigChangedCallback callback : callbacks) {
            callback.onConfigChanged(key, value);
        }
    }

    /** A message comes for key: returns its id. */
    public String pushMessage(String key, String message, long timestamp) throws RemoteException {
        String id;
        List<IMessageComeCallback> callbacks;
        synchronized (this) {
            id = "msg-" + mNextMessageId++;
            callbacks = mMessageCallbacks.containsKey(key) ? new ArrayList<>(mMessageCallbacks.get(key))
                    : new ArrayList<IMessageComeCallback>();
        }
        for (IMessageComeCallback callback : callbacks) {
            callback.onMessageCome(id, key, timestamp, message);
        }
        return id;
    }

    public synchronized List<String> getConsumed() {
        return new ArrayList<>(mConsumed);
    }
}
