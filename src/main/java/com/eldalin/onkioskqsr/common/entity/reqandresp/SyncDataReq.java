/*
 * Builds the request for a data sync. The constructor fills device, shop and app identity from the
 * TowerApplication singleton and SystemUtil, along with fixed protocol values. ContentBean holds
 * one DataBean marker for each of three tables, each starting at 0, and each marker can be set on
 * its own through the nested setters. Everything else is plain getters and setters.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.util.SystemUtil;

import java.io.Serializable;

public class SyncDataReq implements Serializable {

	/**
	 * Needs TowerApplication.getInstance() and its pad info to be non-null, since a null at either
	 * point makes the constructor throw NullPointerException.
	 */
	public SyncDataReq() {
		TowerApplication application=TowerApplication.getInstance();
		content = new ContentBean();
		// The brand id field is filled from the pad's commercialGroupId.
		brandID = application.getPadInfo().commercialGroupId;
		// synVersion and syncCount are kept as strings even though their values are numeric.
		synVersion = "6";
		shopID = application.getPadInfo().shopId;
		compressType = 1;
		syncCount = "2000";
		systemType = SystemUtil.getSystemType();
		type = "0";
		versionName = SystemUtil.getVersionName();
		approachBy = "schedule";
		// Integer.parseInt throws NumberFormatException when SystemUtil.getAppType() is not
		// numeric, so construction fails rather than falling back to a default.
		appType = Integer.parseInt(SystemUtil.getAppType());
		versionCode = SystemUtil.getVersionCode();
		// Every new request starts with isInit 1, type "0", syncCount "2000" and compressType 1;
		// only the setters change them afterwards.
		isInit = 1;
		deviceID = application.getPadInfo().getDeviceID();
		// macAddress receives the same device id as deviceID and is not read from any network
		// interface here.
		macAddress = application.getPadInfo().getDeviceID();
	}

	private ContentBean content;
	private String brandID;
	private String synVersion;
	private String shopID;
	private int compressType;
	private String syncCount;
	private String systemType;
	private String type;
	private String versionName;
	private String approachBy;
	private int appType;
	private String versionCode;
	private int isInit;
	private String deviceID;
	private String macAddress;

	public ContentBean getContent() {
		return content;
	}

	public void setContent(ContentBean content) {
		this.content = content;
	}

	public String getBrandID() {
		return brandID;
	}

	public void setBrandID(String brandID) {
		this.brandID = brandID;
	}

	public String getSynVersion() {
		return synVersion;
	}

	public void setSynVersion(String synVersion) {
		this.synVersion = synVersion;
	}

	public String getShopID() {
		return shopID;
	}

	public void setShopID(String shopID) {
		this.shopID = shopID;
	}

	public int getCompressType() {
		return compressType;
	}

	public void setCompressType(int compressType) {
		this.compressType = compressType;
	}

	public String getSyncCount() {
		return syncCount;
	}

	public void setSyncCount(String syncCount) {
		this.syncCount = syncCount;
	}

	public String getSystemType() {
		return systemType;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getApproachBy() {
		return approachBy;
	}

	public void setApproachBy(String approachBy) {
		this.approachBy = approachBy;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public int getIsInit() {
		return isInit;
	}

	public void setIsInit(int isInit) {
		this.isInit = isInit;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public static class ContentBean {
		/**
		 * All three markers are created eagerly, so the getters of a new ContentBean return null
		 * only if a setter stores null.
		 */
		private DataBean multyFileSetting = new DataBean();
		private DataBean printConfigure = new DataBean();
		private DataBean newDocumentTemplate = new DataBean();

		public DataBean getPrintConfigure() {
			return printConfigure;
		}

		public void setPrintConfigure(DataBean printConfigure) {
			this.printConfigure = printConfigure;
		}

		public DataBean getNewDocumentTemplate() {
			return newDocumentTemplate;
		}

		public void setNewDocumentTemplate(DataBean newDocumentTemplate) {
			this.newDocumentTemplate = newDocumentTemplate;
		}

		public DataBean getMultyFileSetting() {
			return multyFileSetting;
		}

		public void setMultyFileSetting(DataBean multyFileSetting) {
			this.multyFileSetting = multyFileSetting;
		}

		public static class DataBean {
			/**
			 * Starts at 0 in every new DataBean; the class itself never changes it.
			 */
			private long lastSyncMarker = 0;

			public long getLastSyncMarker() {
				return lastSyncMarker;
			}

			public void setLastSyncMarker(long lastSyncMarker) {
				this.lastSyncMarker = lastSyncMarker;
			}
		}
	}
}
