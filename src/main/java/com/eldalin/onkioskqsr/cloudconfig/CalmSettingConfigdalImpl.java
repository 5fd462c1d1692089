/*
 * Reads setting rows through ORMLite DAOs from DBManager, limited to rows whose status_flag is
 * VALID.
 */
package com.eldalin.onkioskqsr.cloudconfig;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.eldalin.onkioskqsr.common.entity.CalmSettingConfig;
import com.eldalin.onkioskqsr.common.entity.enums.StatusFlag;
import com.eldalin.onkioskqsr.db.DBManager;

import java.util.List;

public class CalmSettingConfigdalImpl implements  CalmSettingConfigDal{

	/**
	 * On any exception the error is logged and null is returned, so callers must check for null as
	 * well as for an empty list; DBManager.close() runs in every case.
	 */
	@Override
	public List<CalmSettingConfig> findAllCalmSettingConfig() {
		try {
			Dao<CalmSettingConfig,Long> dao = DBManager.getBaseClassDao(CalmSettingConfig.class);
			QueryBuilder<CalmSettingConfig,Long> queryBuilder = dao.queryBuilder();
			queryBuilder.where().eq("status_flag", StatusFlag.VALID.value());
			return queryBuilder.query();
		} catch (Exception e) {
			Log.e(CalmSettingConfigdalImpl.class.getSimpleName(), e.getMessage(),e); 
		}finally{
			DBManager.close();
		}
		return null;
	}

	@Override
	public List<CalmSettingConfig> findAllCalmSettingConfigByKeyName(
			String keyName) {

		try {
			Dao<CalmSettingConfig,Long> dao = DBManager.getBaseClassDao(CalmSettingConfig.class);
			QueryBuilder<CalmSettingConfig,Long> queryBuilder = dao.queryBuilder();
			// Adds an exact match on the key column to the VALID filter.
			queryBuilder.where().eq("status_flag", StatusFlag.VALID.value()).and().eq("key", keyName);
			return queryBuilder.query();
		} catch (Exception e) {
			Log.e(CalmSettingConfigdalImpl.class.getSimpleName(), e.getMessage(),e); 
		}finally{
			DBManager.close();
		}
		return null;
	
	}

}
