package com.eldalin.onkioskqsr.db;

import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.eldalin.onkioskqsr.common.entity.base.IEntity;

import java.sql.SQLException;

/**
 *  ormlite数据库管理类
 */
public class DBManager {
    private static OrmLiteSqliteOpenHelper helper;

    /**
     * 数据库dao
     * @param tClass 实体类
     * @return dao，获取失败时为 null
     */
    public static <T extends IEntity> Dao getBaseClassDao(Class<T> tClass) {
        // Only the first call since the last close takes a reference through getHelper, which raises
        // TowerDBManager's count.
        if (helper == null) {
            helper = TowerDBManager.getHelper();
        }
        Dao dao = null;
        try {
            dao = helper.getDao(tClass);
        } catch (SQLException e) {
            Log.i(DBManager.class.getSimpleName(), "获取dao失败");
        }
        return dao;
    }

    /**
     * Releases a single reference, and only if a dao has been requested since the last close.
     */
    public static void close() {
        if(helper != null){
            TowerDBManager.releaseHelper();
            helper = null;
        }
    }
}
