/*
 * Holds the server's answer to a sync request: error details, the sync status, a count and the
 * returned content, with status and message fields inherited from the base response. SyncUtil
 * checks the inherited ok state first, and SyncSession then treats lastSyncStatus 0 as the end of
 * the sync.
 */
package com.eldalin.onkioskqsr.sync;

import com.eldalin.onkioskqsr.common.entity.BaseResponse;

import java.util.Map;

/**
 * API数据同步响应
 */
public class SyncResponse extends BaseResponse {

    /**
     * 错误描述信息对象
     */
    private Map<String, String> errors;

    /**
     * 下次同步时间
     */
    private int nextSyncIntervalTime;

    /**
     * 最后同步状态 0:正常
     */
    private int lastSyncStatus;
    /**
     * 同步数量
     */
    private int syncCount;

    /**
     * 同步数据
     */
    private SyncContent content;

    public SyncResponse() {
    }


    /**
     * Exposes the inherited status field under another name.
     */
    public int getStatusCode() {

        return this.status;
    }

    public void setStatusCode(int statusCode) {


        this.status = statusCode;
    }

    public String getMessage() {

        return this.message;
    }

    public void setMessage(String message) {

        this.message = message;
    }

    @SuppressWarnings("unused")
    public String getMessageId() {

        return this.messageId;
    }

    /**
     * Keyed error descriptions; they reach the log only through the JSON dump in SyncSession.
     */
    public Map<String, String> getErrors() {
        return errors;
    }

    public void setErrors(Map<String, String> errors) {
        this.errors = errors;
    }

    public int getNextSyncIntervalTime() {
        return nextSyncIntervalTime;
    }

    public void setNextSyncIntervalTime(int nextSyncIntervalTime) {
        this.nextSyncIntervalTime = nextSyncIntervalTime;
    }

    public int getLastSyncStatus() {
        return lastSyncStatus;
    }

    /**
     * An int defaults to 0, so a response whose lastSyncStatus was never set counts as finished.
     */
    public boolean isSyncSuccess() {

        return this.lastSyncStatus == 0;
    }

    public void setLastSyncStatus(int lastSyncStatus) {


        this.lastSyncStatus = lastSyncStatus;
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

    public void setContent(SyncContent content) {
        this.content = content;
    }

}
