/*
 * Reads stored settings through ORMLite: the enabled banner file settings and the newest valid
 * customer-rights configuration. Each method borrows the helper from TowerDBManager and releases
 * it in finally, so the two calls stay paired even when a query throws. Errors become an empty
 * list or null instead of an exception.
 */
package com.eldalin.onkioskqsr.common.entity.provider;

import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.eldalin.onkioskqsr.common.entity.CrmCustomerRightsConfig;
import com.eldalin.onkioskqsr.common.entity.MultyFileSetting;
import com.eldalin.onkioskqsr.common.entity.enums.StatusFlag;
import com.eldalin.onkioskqsr.db.TowerDBManager;
import com.eldalin.onkioskqsr.db.ormlite.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class GlobeSettingProvider {
    public List<MultyFileSetting> listAllBanner() {
        DatabaseHelper helper = TowerDBManager.getHelper();
        try {
            // Only rows that are valid, enabled (enable_flag 1) and of file type 1 or 2 match; any
            // exception yields a new empty list, never null.
            return helper.getDao(MultyFileSetting.class).queryBuilder().where().eq("status_flag", StatusFlag.VALID.value()).and().eq("enable_flag", 1).and().in("file_type", 1, 2).query();
        } catch (Exception e) {
            return new ArrayList();
        } finally {
            TowerDBManager.releaseHelper();
        }
    }

    public CrmCustomerRightsConfig queryCrmCustomerRightsConfig() {
        DatabaseHelper helper = TowerDBManager.getHelper();
        try {
            QueryBuilder builder = helper.getDao(CrmCustomerRightsConfig.class).queryBuilder();
            // Only these three columns are loaded, so every other field of the returned object
            // keeps its default value.
            builder.selectColumns("price_limit","commercial_id","id").where().eq("status_flag", StatusFlag.VALID.value());
            // Sorting by commercial_id and then server_update_time, both descending, makes
            // queryForFirst pick the highest commercial_id and, among ties, the latest update;
            // with no matching row it returns null.
            builder.orderBy("commercial_id", false);
            builder.orderBy("server_update_time", false);
            return (CrmCustomerRightsConfig) builder.queryForFirst();
        } catch (Exception e) {
            Log.e("GlobeSettingProvider", e.getMessage());
            return null;
        } finally {
            TowerDBManager.releaseHelper();
        }
    }
}
