/*
 * Caches cloud setting rows as a key-to-holder map and keeps only VALID rows whose level matches
 * this terminal: brand rows for its brand id, shop rows for its shop id, and device rows for its
 * shop and device id. loadData() stops any earlier session, stores the ids, builds the map,
 * registers an observer and fills the map on the calling thread. The observer refills the map
 * whenever the setting table changes. getValueByKey() reads only the map and returns null before
 * loading or after doStop(), while selectDataByKey() queries the database directly and ignores the
 * ids.
 */
package com.eldalin.onkioskqsr.cloudconfig;

import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.eldalin.onkioskqsr.common.entity.CalmSettingConfig;
import com.eldalin.onkioskqsr.common.entity.CrmCustomerRightsConfig;
import com.eldalin.onkioskqsr.common.entity.provider.GlobeSettingProvider;
import com.eldalin.onkioskqsr.db.ormlite.DBHelper;
import com.eldalin.onkioskqsr.db.ormlite.DatabaseHelper;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 云设置本地缓存
 * 
 */
public class CalmSettingConfigCache {
    private final static String TAG = CalmSettingConfigCache.class.getSimpleName();

    /**
     * Copies id, key, value and server update time from a row when built, so later changes to that
     * entity object do not show here.
     */
    public static class SettingDataHolder {
        private long id;
        private String key;
        private String value;
        private Long serverUpdateTime;

        public SettingDataHolder(CalmSettingConfig calmConfig) {
            this.id = calmConfig.getId();
            this.key = calmConfig.getKey();
            this.value = calmConfig.getValue();
            this.serverUpdateTime = calmConfig.getServerUpdateTime();
        }

        public long getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public Long getServerUpdateTime() {
            return this.serverUpdateTime;
        }

    }

    private final static Uri URI_CALM_SETTING_CONFIG = DBHelper.getUri(CalmSettingConfig.class);
    private final static Uri URI_RIGHT_CONFIG = DBHelper.getUri(CrmCustomerRightsConfig.class);

    private Map<String, SettingDataHolder> mCacheData;

    private boolean isInit = false;

    private long brandId, shopId;

    private String deviceId;

    private CalmSettingObserver mCalmSettingObserver;

    private CrmCustomerRightsConfig mRightsConfig = null;

    /**
     * 加载初始数据
     */
    public static void loadData(Long brandId, Long shopId, String deviceId) {
        LazySingletonHolder.INSTANCE.initParams(brandId, shopId, deviceId);
    }

    /**
     * 停止缓存并清空数据
     */
    public static void doStop() {
        LazySingletonHolder.INSTANCE.stop();
    }

    /**
     * 通过key获取数据
     * 
     * @param key
     */
    public static SettingDataHolder getValueByKey(String key) {
        return LazySingletonHolder.INSTANCE.getValueDataByKey(key);
    }

    /**
     * 通过key直接从数据库查询data
     */
    public static String selectDataByKey(String keyName) {
        return LazySingletonHolder.INSTANCE.getSettingDataByKey(keyName);
    }

    /**
     * 初始化私有方法
     * 
     * @param brandId
     * @param shopId
     * @param deviceId
     */
    private synchronized void initParams(Long brandId, Long shopId, String deviceId) {
        // stop() resets isInit to false, so the block below runs on every call and each load
        // starts with an empty map and a new observer.
        stop();

        if (!isInit) {
            this.brandId = brandId;
            this.shopId = shopId;
            this.deviceId = deviceId;
            // ConcurrentHashMap rejects null keys, so a matching row with a null key makes
            // freshCalmSetting throw NullPointerException.
            mCacheData = new ConcurrentHashMap<String, SettingDataHolder>();
            mCalmSettingObserver = new CalmSettingObserver();
            DatabaseHelper.Registry.register(mCalmSettingObserver);
            isInit = true;
        }
        // Runs synchronously on the caller's thread while this object's monitor is held.
        backgroundRefresh();
    }

    /**
     * Afterwards the observer is unregistered and getValueByKey returns null until the next
     * loadData().
     */
    private synchronized void stop() {

        // 取消监听注册
        if (mCalmSettingObserver != null) {
            DatabaseHelper.Registry.unregister(mCalmSettingObserver);
            mCalmSettingObserver = null;
        }
        // 清空搜索缓存
        if (mCacheData != null) {
            mCacheData.clear();
            mCacheData = null;
        }
        isInit = false;
    }

    @Override
    protected void finalize() throws Throwable {
        stop();
        super.finalize();
    }

    /**
     * 内部类，保持单例模式
     */
    private static class LazySingletonHolder {
        private static final CalmSettingConfigCache INSTANCE = new CalmSettingConfigCache();
    }

    /**
     * 从缓存中按key获取数据
     * 
     * @return
     */
    private SettingDataHolder getValueDataByKey(String key) {
        // Reads the field once into a local so a concurrent stop() that nulls it between the check
        // and the get cannot cause a NullPointerException.
        Map<String, SettingDataHolder> cacheData = mCacheData;
        if (cacheData != null) {
            return cacheData.get(key);
        }
        return null;
    }

    /**
     * Builds a new DAO wrapper per call and returns getData() of the first matching row. It
     * returns null when nothing matches or the query fails, since the DAO returns null in that
     * case.
     */
    private String getSettingDataByKey(String keyName) {
        CalmSettingConfigdalImpl dal = new CalmSettingConfigdalImpl();
        List<CalmSettingConfig> calmConfigs = dal.findAllCalmSettingConfigByKeyName(keyName);
        String value = null;
        if (calmConfigs != null && calmConfigs.size() > 0) {
            value = calmConfigs.get(0).getData();
        }
        return value;
    }

    /**
     * Whatever its name suggests, the reload happens on the calling thread.
     */
    private void backgroundRefresh() {
        freshCalmSetting();
    }

    @SuppressWarnings("unused")
    private void freshRightConfig() {
        mRightsConfig = new GlobeSettingProvider().queryCrmCustomerRightsConfig();
    }

    private void freshCalmSetting() {
        CalmSettingConfigDal dal = new CalmSettingConfigdalImpl();

        List<CalmSettingConfig> list = dal.findAllCalmSettingConfig();
        Log.i(TAG, "云设置数据改变 当前数据为:" + new Gson().toJson(list));

        // A null or empty result, including one from a failed query, returns early and leaves the
        // map's current entries in place.
        if (list == null || list.isEmpty()) {
            return;
        }

        // Rows are put in query order, so when two matching rows share a key the later one
        // replaces the earlier whatever its level; rows with a null or unknown type are skipped.
        for (CalmSettingConfig calmConfig : list) {
            Integer type = calmConfig.getType();

            if (type == null) {
                continue;
            }

            switch (type) {
            case CalmSettingConstant.TYPE_BRAND:// 品牌级别
                if (calmConfig.getBrandIdenty() == brandId) {
                    mCacheData.put(calmConfig.getKey(), new SettingDataHolder(calmConfig));
                }
                break;
            case CalmSettingConstant.TYPE_SHOP:// 门店级别
                if (calmConfig.getShopIdenty() == shopId) {
                    mCacheData.put(calmConfig.getKey(), new SettingDataHolder(calmConfig));
                }
                break;
            case CalmSettingConstant.TYPE_DEVIE:// 终端级别
                // Device-level rows must match both the shop id and the device id string; a row
                // with a null device id never matches.
                if (calmConfig.getShopIdenty() == shopId && calmConfig.getDeviceIdenty() != null
                        && calmConfig.getDeviceIdenty().equals(deviceId)) {
                    mCacheData.put(calmConfig.getKey(), new SettingDataHolder(calmConfig));
                }
                break;
            }
        }
    }

    /**
     * Non-static, so it reads the singleton's isInit and calls its freshCalmSetting.
     */
    private class CalmSettingObserver implements DatabaseHelper.DataChangeObserver {

        @Override
        public void onChange(Collection<Uri> uris) {

            // Reloads only for the setting table and only while initialised. Any exception during
            // the reload is logged.
            if (uris.contains(CalmSettingConfigCache.URI_CALM_SETTING_CONFIG)) {
                if (isInit) {
                    try {
                        freshCalmSetting();
                    } catch (Exception e) {
                        Log.e(TAG, "云设置数据刷新失败", e);
                    }
                }
            }
        }

    }
}
