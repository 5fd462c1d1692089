/*
 * Tracks one sync run: each commit stores a response's data and marks the session done once the
 * server reports status 0.
 */
package com.eldalin.onkioskqsr.sync;

import android.util.Log;

import com.jalsatra.print.log.PLog;
import com.eldalin.onkioskqsr.common.GlobalFileStorage;
import com.eldalin.onkioskqsr.common.TowerApplication;

/**
 * 同步会话
 */
public class SyncSession {

    private static final String TAG = "SyncSession";

    private boolean syncSuccess;

    SyncSession() {

    }

    boolean isSyncSuccess() {

        return syncSuccess;
    }

    void commit(SyncResponse response) throws Exception {
        PLog.i(TAG, "info: 同步数据开始插入");
        long timeStart = System.currentTimeMillis();
        // Passes true until the stored init flag is set; an exception here skips the success mark,
        // and SyncUtil counts a failed attempt.
        SyncDatabaseOps.getInstance().save(response, !GlobalFileStorage.getIsInit(TowerApplication.getInstance()));
        PLog.i(TAG, "info: 同步数据插入结束");
        if (response.isSyncSuccess()) {
            Log.i(TAG, "同步数据总耗时:" + (System.currentTimeMillis() - timeStart));
            syncSuccess = true;
        }
        String msg = Gsons.gsonBuilder().create().toJson(response);
        PLog.i(TAG, "info: 本次同步返回的数据 " + msg);
    }
}
