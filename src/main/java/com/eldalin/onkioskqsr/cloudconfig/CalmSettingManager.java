/*
 * Entry point for cloud settings: init() starts the cache for this terminal's brand, shop and MAC
 * address. The typed getters return the cached value for a key, or the key's default when none is
 * cached.
 */
package com.eldalin.onkioskqsr.cloudconfig;

import android.text.TextUtils;

import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.util.SystemUtil;

/**
 * 云设置加载及获取入口类
 * <p>
 * 
 */
public class CalmSettingManager {

    public static CalmSettingManager getInstance() {
        return LazySingletonHolder.INSTANCE;
    }

    private static class LazySingletonHolder {
        private static final CalmSettingManager INSTANCE = new CalmSettingManager();
    }

    /**
     * 依赖TowerApplication.getInstance().getPadInfo()加载数据
     */
    public void init() {
        // Long.parseLong throws NumberFormatException if either id in the pad info is not numeric,
        // and the cache is then not loaded.
        CalmSettingConfigCache.loadData(Long.parseLong(TowerApplication.getInstance().getPadInfo().commercialGroupId),
                Long.parseLong(TowerApplication.getInstance().getPadInfo().shopId), SystemUtil.getMacAddress());
    }

    /**
     * 依据CalmSettingKey获取String类型值
     * 
     * @param key
     * @return
     */
    public String getStringValueByKey(CalmSettingKey key) {
        // A null key returns null; a cached holder's value is returned as it is, even when null or
        // empty.
        if (key != null) {
            CalmSettingConfigCache.SettingDataHolder dataHolder = CalmSettingConfigCache.getValueByKey(key.getKeyName());
            if (dataHolder != null) {
                return dataHolder.getValue();
            }
            return key.getDefaultValueString();
        }
        return null;
    }

    /**
     * 依据CalmSettingKey获取boolean类型值
     * 
     * @param key
     * @return
     */
    public boolean getBooleanValueByKey(CalmSettingKey key) {
        if (key != null) {
            CalmSettingConfigCache.SettingDataHolder dataHolder = CalmSettingConfigCache.getValueByKey(key.getKeyName());
            if (dataHolder != null) {
                // Only "1" gives true, whatever the key's default is.
                return CalmSettingKey.stringToBoolean(dataHolder.getValue());
            }
            return key.getDefaultValueBoolean();
        }
        return false;
    }

    /**
     * 依据CalmSettingKey获取int类型值
     * 
     * @param key
     * @return
     */
    public int getIntValueByKey(CalmSettingKey key) {
        if (key != null) {
            CalmSettingConfigCache.SettingDataHolder dataHolder = CalmSettingConfigCache.getValueByKey(key.getKeyName());
            // An empty cached value falls back to the default, but a non-numeric one makes
            // parseInt throw NumberFormatException.
            if (dataHolder != null && !TextUtils.isEmpty(dataHolder.getValue())) {
                return Integer.parseInt(dataHolder.getValue());
            }
            return key.getDefaultValueInt();
        }
        return 0;
    }

    
}
