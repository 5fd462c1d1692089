/*
 * Wipes local state in a fixed order: synced database rows first, then the ACache cache, then the
 * stored token and init flag.
 */
package com.eldalin.onkioskqsr.util;

import android.content.Context;

import com.eldalin.onkioskqsr.common.GlobalFileStorage;
import com.eldalin.onkioskqsr.db.TowerDBManager;

/**
 * 重置应用：清空同步的数据和缓存、登录令牌和初始化标记，下次启动时重新授权并全量同步。
 */
public final class ResetAppUtils {

    private ResetAppUtils() {
    }

    public static void resetApp(Context context) {
        try {
            TowerDBManager.getHelper().clearData();
        } finally {
            // Released even when clearing throws; in that case the cache, token and flag steps are
            // skipped.
            TowerDBManager.releaseHelper();
        }
        ACache.get(context).clear();
        GlobalFileStorage.setToken(context, "");
        GlobalFileStorage.setIsInit(context, false);
    }
}
