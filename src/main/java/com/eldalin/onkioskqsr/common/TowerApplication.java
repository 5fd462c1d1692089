/*
 * Sets up the kiosk application process. onCreate stores the single instance and starts DNS,
 * networking, cache, crash handling, analytics and printing, then runs device checks and, on
 * supported devices, the Alipay IoT SDK. The application keeps a stack of live activities through
 * lifecycle callbacks it registers on itself. It also holds the pad info that fills the printer's
 * shop header and starts the push service. A database observer clears DishCache's member price
 * data when the member price or level rights tables change; it is dropped on memory trim or app
 * exit and registered again on the next activity resume.
 */
package com.eldalin.onkioskqsr.common;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.jalsatra.print.bean.config.PRTShopInfo;
import com.jalsatra.print.manager.PrintConfigManager;
import com.eldalin.onkioskqsr.common.entity.CrmCustomerLevelRights;
import com.eldalin.onkioskqsr.common.entity.MemberPriceTemplet;
import com.eldalin.onkioskqsr.common.entity.MemberPriceTempletDetail;
import com.eldalin.onkioskqsr.common.entity.RespPadInfo;
import com.eldalin.onkioskqsr.db.ormlite.DBHelper;
import com.eldalin.onkioskqsr.db.ormlite.DatabaseHelper;
import com.eldalin.onkioskqsr.httpdns.DnsManager;
import com.eldalin.onkioskqsr.push.PushService;
import com.eldalin.onkioskqsr.safe.SafeControlManager;
import com.eldalin.onkioskqsr.salespromotion.SalesPromotionDataManager;
import com.eldalin.onkioskqsr.sync.SyncUtil;
import com.eldalin.onkioskqsr.util.ACache;
import com.eldalin.onkioskqsr.util.ACacheUtils;
import com.eldalin.onkioskqsr.util.CrashHandler;
import com.eldalin.onkioskqsr.util.DeviceUtil;
import com.eldalin.onkioskqsr.util.LogUtil;
import com.eldalin.onkioskqsr.util.SystemUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Collection;
import java.util.Stack;

public class TowerApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {

	/**
	 * Set in the first onCreate and read by getInstance and sendUmengEventData; null before that.
	 */
	private static TowerApplication instance;
	/**
	 * 注册内容观察者
	 */
	private MemberPriceTempletObserver mDataChangeObserver;

	private RespPadInfo mPadInfo;
	/**
	 * Activities in creation order, pushed in onActivityCreated and removed in
	 * onActivityDestroyed.
	 */
	private Stack<Activity> activitys = new Stack<Activity>();
	public static synchronized TowerApplication getInstance() {
		return instance;
	}

	public void onCreate() {
		super.onCreate();
		if(null == instance){
			instance = this;
		}
		// Registering here means every activity created later is pushed onto activitys.
		registerActivityLifecycleCallbacks(this);

		this.initDNSManager();
		this.initNoHttp();
		this.initACache();
		this.initCrashHandler();
		this.initUMeng();

		// 初始化打印功能
		PrintConfigManager.getInstance().initContext(this);
		// 设置本地的mac地址
		PrintConfigManager.getInstance().setMacAddress(SystemUtil.getMacAddress());

		// Reads and writes the cache, so it must run after initACache.
		this.discriminateDevice();

		SafeControlManager.getInstance().safeControlInit();

		// The Alipay SDK is started only where the device supports facial recognition. Success or
		// failure is only logged, and an init exception is printed and otherwise ignored.
		if (DeviceUtil.supportAlipayFacialRecognition()){
			try {
				APIManager.getInstance().initialize(this, "YOUR_ALIPAY_APP_ID", new InitFinishCallback() {
					@Override
					public void initFinished(boolean success) {
						if(success){
							LogUtil.d("Alipay IoTSDK","SDK初始化成功");
						}else{
							LogUtil.e("Alipay IoTSDK","SDK初始化失败");
						}
					}
				});
			} catch (APIManager.APIInitException e) {
				e.printStackTrace();
			}
		}
		registerContentObserver();
	}
	
	/**
	 * <p>注册内容监听</p>
	 */
	private void registerContentObserver(){
		// Reuses an existing observer object and creates one only when it is absent.
		if (null == mDataChangeObserver){
			mDataChangeObserver = new MemberPriceTempletObserver();
		}
		DatabaseHelper.Registry.register(mDataChangeObserver);
	}
	
	/**
	 * <p>解除注册内容监听</p>
	 */
	private void unregisterContentObserver(){
		if (null != mDataChangeObserver){
			// Clearing the field marks the observer as dropped, which onActivityResumed checks
			// before registering it again.
			DatabaseHelper.Registry.unregister(mDataChangeObserver);
			mDataChangeObserver = null;
		}
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Any trim level drops the observer, so database changes go unnoticed until the next
		// activity resume.
		unregisterContentObserver();
	}

	/**
	 * <p>初始化域名管理</p>
	 */
	private void initDNSManager(){
		DnsManager.getInstance().init(this);
	}

	private void initUMeng() {
		// isOnlineEnv always returns true, so debug mode is off and the analytics agent catches
		// uncaught exceptions.
		MobclickAgent.setDebugMode(!isOnlineEnv());
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		MobclickAgent.setCatchUncaughtExceptions(isOnlineEnv());
	}

	/**
	 * <p>发送事件日志</p>
	 * @param eventId 事件id
	 */
	public static void sendUmengEventData(String eventId) {
		// Events are sent only with a non-empty id, in the online environment, and after onCreate
		// has set instance.
		if (TextUtils.isEmpty(eventId)) {
			return;
		}

		if (!isOnlineEnv()) {
			return;
		}
		MobclickAgent.onEvent(instance, eventId);
	}

	private void initACache() {
		ACacheUtils.init(this);
	}

	private void initCrashHandler() {
		CrashHandler.getInstance().init(getApplicationContext());
	}

	private void initNoHttp() {
		MyNoHttp.init(this);
	}

	public void exitApplication() {
		// Kills the current process at once, without calling finishAllActivity or onAppExit.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void setPadInfo(RespPadInfo respPadInfo) {
		// A null argument means the last pad info is restored from the PADINFO cache entry. A
		// non-null one has its shop id stored first and is then saved there. If neither gives a
		// value, the method returns before updating printing or starting push.
		if (respPadInfo == null) {
			respPadInfo = (RespPadInfo) ACacheUtils.getInstance().loadCacheObject("PADINFO");
		}else {
			GlobalFileStorage.putShopIdentityInfo(respPadInfo.shopId);
			ACacheUtils.getInstance().putCache("PADINFO", respPadInfo);
		}
		if (respPadInfo == null) {
			return;
		}
		mPadInfo = respPadInfo;
		// The printer's shop header is refreshed from the pad info on every call, and the push
		// service is started after it.
		PrintConfigManager.getInstance().setShopInfo(getShopInfo(mPadInfo));
		//开启推送服务
		PushService.startPushService(this);
	}

	public RespPadInfo getPadInfo() {
		// Loads lazily from the PADINFO cache, so it may still return null if setPadInfo never
		// stored one.
		if (mPadInfo == null) {
			mPadInfo = (RespPadInfo) ACacheUtils.getInstance().loadCacheObject("PADINFO");
		}
		return mPadInfo;
	}


	/**
	 * Copies the shop contact, identity, group and logo fields into the printer's shop info; a
	 * null input gives null.
	 */
	private PRTShopInfo getShopInfo(RespPadInfo respPadInfo) {
		PRTShopInfo prtShopInfo = null;
		if (respPadInfo != null) {
			prtShopInfo = new PRTShopInfo();
			prtShopInfo.shopTel = respPadInfo.commercialPhone;
			prtShopInfo.shopName = respPadInfo.commercialName;
			prtShopInfo.shopAddress = respPadInfo.commercialAddress;
			prtShopInfo.shopId = respPadInfo.shopId;
			prtShopInfo.tabletNum = respPadInfo.tabletNumber;
			prtShopInfo.groupName = respPadInfo.commercialGroupName;
			prtShopInfo.logoPath = respPadInfo.commercialLogo;
		}
		return prtShopInfo;
	}

	public void onTerminate() {

		// Undoes the Alipay init under the same device check, then stops the promotion data thread
		// pool and drops the cached ali_smile_config entry.
		if (DeviceUtil.supportAlipayFacialRecognition()) {
			try {
				APIManager.getInstance().deinitialize();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		super.onTerminate();
		SalesPromotionDataManager.getInstance().shutdownPoolExecutor();
		ACache.get(getApplicationContext()).remove("ali_smile_config");
	}
	/**
	 * 鉴别设备的功能支持
	 */
	private void discriminateDevice(){
		// Device detection runs only when no result is cached or the cached result is UVC Unknown,
		// so a recognised camera type is detected once and then reused.
		if (TextUtils.isEmpty(ACacheUtils.getInstance().loadCache("facial_recognition_support"))
				|| "UVC Unknown".equals(ACacheUtils.getInstance().loadCache("facial_recognition_support"))){
			int uvcType = DeviceUtil.getUVCType();
			ACacheUtils.getInstance().putCache("facial_recognition_support", DeviceUtil.mactchUVCString(uvcType));
		}
	}

	@Override
	public void onAppExit() {
		// Stops syncing and drops the database observer when the app exits.
		super.onAppExit();
		SyncUtil.getInstance().stopSyc();
		unregisterContentObserver();
	}

	public void finishAllActivity() {
		// Calls finish on each tracked activity; they leave the stack later through
		// onActivityDestroyed, not in this loop.
		for (Activity activity : activitys) {
			activity.finish();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activitys.add(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Registers the observer again if it was dropped, and clears data that may have gone
		// stale while it was not registered.
		if (null == mDataChangeObserver) {
			registerContentObserver();
			DishCache.getInstance().clearMemberPriceTempletData();
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (activitys.contains(activity)) {
			activitys.remove(activity);
		}
	}

	private static boolean isOnlineEnv() {
		return true;
	}

	private class MemberPriceTempletObserver implements DatabaseHelper.DataChangeObserver{
		@Override
		public void onChange(Collection<Uri> uris) {
			// Only changes to member price templates, their details or customer level rights clear
			// the member price cache; changes to other tables are ignored.
			if (uris.contains(DBHelper.getUri(MemberPriceTemplet.class))
					|| uris.contains(DBHelper.getUri(MemberPriceTempletDetail.class))
					|| uris.contains(DBHelper.getUri(CrmCustomerLevelRights.class))){
				DishCache.getInstance().clearMemberPriceTempletData();
			}
		}
	}
}
