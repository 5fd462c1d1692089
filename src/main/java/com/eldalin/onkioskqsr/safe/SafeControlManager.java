/*
 * Records key kiosk events (app start, order, login, discount, payment, top-up) through the
 * Paganini library. The instance is a lazily created singleton, and safeControlInit initializes
 * the library with the app key and an extra map. Each event method builds an ordered map keyed by
 * SafeRecordKey constants, always with the phase, the formatted shop id and the formatted current
 * time, and passes it to record. Null phone numbers are turned into empty strings, while a null
 * order id becomes the text "null".
 */
package com.eldalin.onkioskqsr.safe;

import android.content.Context;
import android.util.Log;

import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.safe.SafeRecordKey.SafeRecordActionType;
import com.eldalin.onkioskqsr.safe.SafeRecordKey.SafeRecordLoginType;
import com.eldalin.onkioskqsr.util.DateTimeUtil;
import com.eldalin.onkioskqsr.util.Utils;

import java.util.LinkedHashMap;
import java.util.List;

import me.ele.paganini.Paganini;
import me.ele.paganini.PaganiniConfig;

public class SafeControlManager {

    private static SafeControlManager manager = null;

    private static final String TAG = "SafeControlManager";

    private static final String S_APP_KEY_ID = "YOUR_PAGANINI_APP_ID";

    private static final String S_BUILD_TYPE_RELEASE = "release";
    private static final String S_BUILD_TYPE_DEBUG = "debug";

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each creating an instance.
     */
    public static SafeControlManager getInstance() {
        if (manager == null) {
            synchronized (SafeControlManager.class) {
                if (manager == null) {
                    manager = new SafeControlManager();
                }
            }
        }
        return manager;
    }

    private SafeControlManager() {

    }

    public void safeControlInit() {
        try {
            PaganiniConfig.setEnv(0);

            LinkedHashMap extraMap = new LinkedHashMap<>();
            extraMap.put("euserid", "");

            Paganini paganini = Paganini.getInstance(getContext());
            paganini.initialize(S_APP_KEY_ID, extraMap);
        } catch (final Exception e) {
            Log.e(TAG, "SafeControlManager -> safeControlInit = " + Log.getStackTraceString(e));
        }
    }

    /**
     * 记录关键行为
     */
    private void record(LinkedHashMap<String, Object> events) {
        // Only the library calls are inside this try. Exceptions thrown while an event method
        // builds its map happen before record is called and reach that method's caller.
        try {
            Paganini paganini = Paganini.getInstance(getContext());
            paganini.start(events);
        } catch (final Exception e) {
            Log.e(TAG, "SafeControlManager -> record = " + Log.getStackTraceString(e));
        }
    }

    /**
     * 平板启动时埋点
     */
    public void openApp() {
        final LinkedHashMap<String, Object> events = new LinkedHashMap<>();
        events.put(SafeRecordKey.S_RE_PHASE, SafeRecordActionType.S_RE_TOWER_OPEN);// 当前埋点动作
        // Every event method passes the shop id through Utils.formatBrandOrShopId the same way.
        events.put(SafeRecordKey.S_RE_SHOP_ID, Utils.formatBrandOrShopId(TowerApplication.getInstance().getPadInfo().shopId));// 餐厅id
        events.put(SafeRecordKey.S_RE_TIME, DateTimeUtil.formatDateTime(System.currentTimeMillis()));// 时间戳
        record(events);
    }

    /**
     * 下单成功埋点
     *
     * @param  orderId:订单id
     * @param  itemIds:菜品id列表
     */
    public void orderAndPay(Long orderId, List<Long> itemIds) {
        final LinkedHashMap<String, Object> events = new LinkedHashMap<>();
        events.put(SafeRecordKey.S_RE_PHASE, SafeRecordActionType.S_RE_TOWER_ORDER);// 当前埋点动作
        events.put(SafeRecordKey.S_RE_SHOP_ID, Utils.formatBrandOrShopId(TowerApplication.getInstance().getPadInfo().shopId));// 餐厅id
        // String.valueOf on a null Long gives the text "null", not an empty string. charge uses
        // nullToEmptyStrWithLong instead and gets "".
        events.put(SafeRecordKey.S_RE_ORDER_ID, String.valueOf(orderId));// 订单id
        // The item id list is flattened into one comma-separated string by convertStr.
        events.put(SafeRecordKey.S_RE_ITEM_ID, convertStr(itemIds));// 菜品id列表
        events.put(SafeRecordKey.S_RE_TIME, DateTimeUtil.formatDateTime(System.currentTimeMillis()));// 时间戳
        record(events);
    }


    /**
     * 用户登陆埋点
     *
     * @param  phoneNumber:手机号码
     * @param  loginSuccess:是否登入
     */
    public void userLogin(String phoneNumber, boolean loginSuccess) {
        final LinkedHashMap<String, Object> events = new LinkedHashMap<>();
        events.put(SafeRecordKey.S_RE_PHASE, SafeRecordActionType.S_RE_TOWER_LOGIN);// 当前埋点动作
        events.put(SafeRecordKey.S_RE_SHOP_ID, Utils.formatBrandOrShopId(TowerApplication.getInstance().getPadInfo().shopId));// 餐厅id
        events.put(SafeRecordKey.S_RE_TIME, DateTimeUtil.formatDateTime(System.currentTimeMillis()));// 时间戳
        // The login type is always the phone code 1, whatever loginSuccess is.
        events.put(SafeRecordKey.S_RE_LOGIN_TYPE, SafeRecordLoginType.S_RE_LOGIN_TYPE_PHONE);// 登入方式
        events.put(SafeRecordKey.S_RE_PHONE_NUMBER, nullToEmptyStrWith(phoneNumber));// 手机号码
        // loginSuccess is stored as a Boolean value, not as text, and so is paySuccess in pay and
        // charge.
        events.put(SafeRecordKey.S_RE_LOGIN_SUCCESS, loginSuccess);// 是否登入
        record(events);
    }


    /**
     * 优惠触发埋点
     *
     * @param  orderId:订单ID
     * @param  phoneNumber:手机号码
     * @param  payAccount:优惠id列表
     */
    public void discount(Long orderId, String phoneNumber, List<Long> payAccount) {
        final LinkedHashMap<String, Object> events = new LinkedHashMap<>();
        events.put(SafeRecordKey.S_RE_PHASE, SafeRecordActionType.S_RE_TOWER_DISCOUNT);// 当前埋点动作
        events.put(SafeRecordKey.S_RE_SHOP_ID, Utils.formatBrandOrShopId(TowerApplication.getInstance().getPadInfo().shopId));// 餐厅id
        events.put(SafeRecordKey.S_RE_ORDER_ID, String.valueOf(orderId));// 订单id
        events.put(SafeRecordKey.S_RE_TIME, DateTimeUtil.formatDateTime(System.currentTimeMillis()));// 时间戳
        events.put(SafeRecordKey.S_RE_PHONE_NUMBER, nullToEmptyStrWith(phoneNumber));// 手机号码
        events.put(SafeRecordKey.S_RE_PAY_ACCOUNT, convertStr(payAccount));// 优惠编号id列表
        record(events);
    }


    /**
     * 支付埋点
     *
     * @param  orderId:订单id
     * @param  phoneNumber:手机号码
     * @param  payId:支付id
     * @param  payType:支付方式(1:微信扫码,2:微信刷脸,3:支付宝扫码,4:支付宝刷脸,5:储值)
     * @param  paySuccess:是否支付成功
     */
    public void pay(Long orderId, String phoneNumber, Long payId, Integer payType, boolean paySuccess) {
        final LinkedHashMap<String, Object> events = new LinkedHashMap<>();
        events.put(SafeRecordKey.S_RE_PHASE, SafeRecordActionType.S_RE_TOWER_PAY);// 当前埋点动作
        events.put(SafeRecordKey.S_RE_SHOP_ID, Utils.formatBrandOrShopId(TowerApplication.getInstance().getPadInfo().shopId));// 餐厅id
        events.put(SafeRecordKey.S_RE_ORDER_ID, String.valueOf(orderId));// 订单id
        events.put(SafeRecordKey.S_RE_TIME, DateTimeUtil.formatDateTime(System.currentTimeMillis()));// 时间戳
        events.put(SafeRecordKey.S_RE_PHONE_NUMBER, nullToEmptyStrWith(phoneNumber));// 手机号码
        events.put(SafeRecordKey.S_RE_PAY_ID, String.valueOf(payId));// 支付id
        // payType is stored as the given Integer, null included; its codes are those in
        // SafeRecordPayType.
        events.put(SafeRecordKey.S_RE_PAY_TYPE, payType);// 支付方式
        events.put(SafeRecordKey.S_RE_PAY_SUCCESS, paySuccess);// 是否支付完成
        record(events);
    }


    /**
     * 储值埋点
     *
     * @param  topUpId:充值id
     * @param  phoneNumber:手机号码
     * @param  payId:支付id
     * @param  payType:支付方式(1:微信扫码,2:微信刷脸,3:支付宝扫码,4:支付宝刷脸,5:储值)
     * @param  paySuccess:是否支付成功
     */
    public void charge(Long topUpId, String phoneNumber, Long payId, Integer payType, boolean paySuccess) {
        final LinkedHashMap<String, Object> events = new LinkedHashMap<>();
        events.put(SafeRecordKey.S_RE_PHASE, SafeRecordActionType.S_RE_TOWER_TOP_UP);// 当前埋点动作
        events.put(SafeRecordKey.S_RE_SHOP_ID, Utils.formatBrandOrShopId(TowerApplication.getInstance().getPadInfo().shopId));// 餐厅id
        events.put(SafeRecordKey.S_RE_TIME, DateTimeUtil.formatDateTime(System.currentTimeMillis()));// 时间戳
        events.put(SafeRecordKey.S_RE_PHONE_NUMBER, nullToEmptyStrWith(phoneNumber));// 手机号码
        // Unlike pay, a null payId here becomes "" rather than "null"; topUpId below is handled
        // the same way.
        events.put(SafeRecordKey.S_RE_PAY_ID, nullToEmptyStrWithLong(payId));// 支付id
        events.put(SafeRecordKey.S_RE_PAY_TYPE, payType);// 支付方式
        events.put(SafeRecordKey.S_RE_PAY_SUCCESS, paySuccess);// 是否支付完成
        events.put(SafeRecordKey.S_RE_TOPUP_ID, nullToEmptyStrWithLong(topUpId));// 充值id
        record(events);
    }

    /**
     * Joins ids with commas and strips the final one: [3, 7] gives "3,7". A null or empty list
     * gives "", and a null element appears as "null".
     */
    private String convertStr(List<Long> list) {
        StringBuilder stringBuilder = new StringBuilder();

        if (Utils.isNotEmpty(list)) {
            for (Long id : list) {
                stringBuilder.append(id).append(",");
            }
        }

        String content = stringBuilder.toString();
        int lastIndex = content.length();
        // A trailing comma exists only when at least one id was appended, so an empty result is
        // left untouched.
        if (content.endsWith(",")) {
            content = content.substring(0, lastIndex - 1);
        }

        return content;
    }

    private String nullToEmptyStrWithLong(Long instance) {
        if (instance == null) {
            return "";
        }
        return String.valueOf(instance);
    }

    /**
     * Uses the application context from TowerApplication rather than any caller's context, so the
     * singleton needs no context passed in.
     */
    public Context getContext() {
        return TowerApplication.getInstance().getApplicationContext();
    }

    /**
     * Turns null into "" so a missing phone number is recorded as empty text.
     */
    private String nullToEmptyStrWith(String instance) {
        if (instance == null) {
            return "";
        }
        return instance;
    }
}
