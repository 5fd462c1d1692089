/*
 * Carries the body of one data sync call and builds it from device state. The create factories
 * read the kiosk's pad info, app version, system details and local IPv4 address. They fill a fixed
 * batch size and tag the request with how the sync was triggered. They also record the stored init
 * flag, which SyncUtil sets after a successful sync, and attach the caller's content. SyncUtil
 * calls create once per attempt, so every retry picks up the current init flag and content.
 */
package com.eldalin.onkioskqsr.sync;

import android.content.Context;

import com.jalsatra.print.util.DeviceUtil;
import com.eldalin.onkioskqsr.common.GlobalFileStorage;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.common.entity.RespPadInfo;
import com.eldalin.onkioskqsr.util.SystemUtil;

import java.util.List;

/**
 * API数据同步请求
 */

public class SyncRequest {

	/**
	 * Trigger kinds for create(Context, SyncContent, int); the switch in create matches the
	 * literal values 0, 1 and 2, which these fields hold.
	 */
	public static int NOTIFY = 0;
	public static int SCHEDULE = 1;
	public static int FULL_SCHEDULE = 2;

	/**
	 * 默认同步数量
	 */
	public static final int DEFAULT_SYNC_COUNT = 1000;

	// 品牌标识
	private Long brandID;

	// 门店ID
	private Long shopID;

	// 设备UUID
	private String deviceID;

	// 版本号
	private String versionCode;

	// APP版本显示名称
	private String versionName;

	// 应用类型
	private String appType;

	// 操作系统型号
	private String systemType;

	// 时区
	private String timeZone;

	// 压缩方式
	private int compressType;

	// 同步版本号
	private int synVersion;

	// 是否已初始化(0,1)
	private int isInit;

	// 下次同步时间
	private int nextSyncIntervalTime;

	// 同步count数
	private int syncCount;

	// 数据内容
	private SyncContent content;

	// 同步请求数据类型, full-schedule schedule notify
	private String approachBy;

	// 外部数据类型
	private List<Integer> externalTypes;

	// ip地址
	private String ipAddress;

	// 访问扩展路径
	private String visitInfoExtStr;


	public Long getBrandID() {
		return brandID;
	}

	public void setBrandID(Long brandID) {
		this.brandID = brandID;
	}

	public Long getShopID() {
		return shopID;
	}

	public void setShopID(Long shopID) {
		this.shopID = shopID;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getSystemType() {
		return systemType;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public int getCompressType() {
		return compressType;
	}

	public void setCompressType(int compressType) {
		this.compressType = compressType;
	}

	public int getSynVersion() {
		return synVersion;
	}

	public void setSynVersion(int synVersion) {
		this.synVersion = synVersion;
	}

	/**
	 * Holds 1 or 0 when built by create, mirroring the stored init flag.
	 */
	public int getIsInit() {
		return isInit;
	}

	public void setIsInit(int isInit) {
		this.isInit = isInit;
	}

	/**
	 * create never sets this, so requests it builds carry 0; likewise timeZone, compressType,
	 * synVersion, externalTypes and visitInfoExtStr stay 0 or null.
	 */
	public int getNextSyncIntervalTime() {
		return nextSyncIntervalTime;
	}

	public void setNextSyncIntervalTime(int nextSyncIntervalTime) {
		this.nextSyncIntervalTime = nextSyncIntervalTime;
	}

	public int getSyncCount() {
		return syncCount;
	}

	public void setSyncCount(int syncCount) {
		this.syncCount = syncCount;
	}

	public SyncContent getContent() {
		return content;
	}

	public String getApproachBy() {
		return approachBy;
	}

	public void setApproachBy(String approachBy) {
		this.approachBy = approachBy;
	}

	public void setContent(SyncContent content) {
		this.content = content;
	}

	public List<Integer> getExternalTypes() {
		return externalTypes;
	}

	public void setExternalTypes(List<Integer> externalTypes) {
		this.externalTypes = externalTypes;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress( String ipAddress ) {
		this.ipAddress = ipAddress;
	}

	public String getVisitInfoExtStr(){
			return visitInfoExtStr;
		}
	public void setVisitInfoExtStr( String visitInfoExtStr ){
		this.visitInfoExtStr = visitInfoExtStr;
	}

	// 发出同步请求
	public static SyncRequest create(Context context, SyncContent content, boolean isNotification) {
		// Maps a notification to type 0 (notify) and anything else to type 1 (schedule);
		// full-schedule is reachable only through the int overload.
		return create(context, content, isNotification ? 0 : 1);
	}

	// 发出同步请求
	public static SyncRequest create(Context context, SyncContent content, int syncType) {
		// Pad info must already be loaded in the application; brand and shop IDs come from its
		// group and shop fields.
		RespPadInfo padInfo = TowerApplication.getInstance().getPadInfo();
		SyncRequest request = new SyncRequest();
		request.setBrandID(Long.valueOf(padInfo.commercialGroupId));
		request.setShopID(Long.valueOf(padInfo.shopId));
		request.setDeviceID(padInfo.getDeviceID());
		request.setVersionCode(SystemUtil.getVersionCode());
		request.setVersionName(SystemUtil.getVersionName());
		request.setAppType(SystemUtil.getAppType());
		request.setSystemType(SystemUtil.getSystemType());
		// Every request asks for the same batch size of 1000, whatever the trigger.
		request.setSyncCount(DEFAULT_SYNC_COUNT);
		request.setIpAddress( DeviceUtil.getLocalIpv4Address(context) );

		// 0: notify, 1: schedule, 2: full-schedule
		switch (syncType) {
			case 0:
				request.setApproachBy("notify");
				break;

			case 1:
				request.setApproachBy("schedule");
				break;

			case 2:
				request.setApproachBy("full-schedule");
				break;

			// Any other syncType, such as 3, leaves approachBy null and the request is still
			// built.
			default:
				break;
		}

		// Read at build time, so a request built before the first successful sync reports 0 and
		// one built after reports 1.
		request.setIsInit(GlobalFileStorage.getIsInit(TowerApplication.getInstance()) ? 1 : 0);

		request.setContent(content);

		return request;
	}
}
