package com.eldalin.onkioskqsr.sync;

/**
 * Sync同步常量
 *
 */
public class SyncConstant {
    // 初始化同步标记
    public static final String S_SYNC_INIT_TAG = "init_sync";
    // push同步标记
    public static final String S_PUSH_SYNC__TAG = "push_sync";
}
