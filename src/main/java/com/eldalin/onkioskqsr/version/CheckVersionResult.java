/*
 * Holds the version-check response that Gson parses in VersionManager. It carries a status where
 * SUCCESS is 0, the server's version code as text, an update type, and the APK download URL. It
 * also has message, description, shop and sync fields, which VersionManager does not read.
 */
package com.eldalin.onkioskqsr.version;

public class CheckVersionResult {
    public static final int SUCCESS = 0;
    public static final int FAIL = -1;

    private int status;
    private String message;
    private String updateDesc;
    private int updateType;
    private String shopId;
    private String syncUrl;

    private String versionCode;
    private String updateUrl;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only status 0 counts as success. VersionManager tells -1 apart from other failures, such as
     * -2.
     */
    public boolean isSuccess() {
        return status == SUCCESS;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getSyncUrl() {
        return syncUrl;
    }

    public void setSyncUrl(String syncUrl) {
        this.syncUrl = syncUrl;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getUpdateUrl() {
        if (updateUrl != null && !(updateUrl.startsWith("http://") || updateUrl.startsWith("https://"))) {//地址缺少http://或https://时补上http://
            this.updateUrl = "http://" + this.updateUrl;
        }
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

}
