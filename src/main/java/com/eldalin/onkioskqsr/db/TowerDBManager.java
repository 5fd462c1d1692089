/*
 * Hands out one shared CalmDatabaseHelper under a reference count and writes entity lists through
 * a DatabaseHelper. getHelper and releaseHelper must be paired: each getHelper raises the count,
 * and the release that brings it to zero closes and discards the helper, so the next getHelper
 * opens a new one. The saveEntities overloads upsert each entity by primary key through
 * saveEntity, skipping older versions and deleting rows whose incoming entity is invalid. When
 * anything changed, they record one change for the table.
 */
package com.eldalin.onkioskqsr.db;

import android.annotation.SuppressLint;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.common.entity.base.IEntity;
import com.eldalin.onkioskqsr.db.ormlite.DatabaseHelper;

import java.util.List;

public class TowerDBManager {
    @SuppressLint("StaticFieldLeak")
    private static CalmDatabaseHelper mSqLiteDatabaseHelper;//管理类
    /**
     * Number of unreleased getHelper calls; reset to zero whenever a new helper is built.
     */
    private static int instanceCount;

    public static CalmDatabaseHelper getHelper() {
        synchronized (TowerDBManager.class) {
            if (mSqLiteDatabaseHelper == null) {
                mSqLiteDatabaseHelper = new CalmDatabaseHelper(TowerApplication.getInstance());
                instanceCount = 0;
            }
            instanceCount += 1;
        }
        return mSqLiteDatabaseHelper;
    }

    public static void releaseHelper() {
        synchronized (TowerDBManager.class) {
            instanceCount -= 1;
            // An unmatched release also lands here; the count is reset when getHelper next builds
            // a helper.
            if (instanceCount <= 0) {
                if (mSqLiteDatabaseHelper != null)
                    mSqLiteDatabaseHelper.close();
                mSqLiteDatabaseHelper = null;
            }
        }
    }

    /**
     * Closes the given helper directly, outside the reference count.
     */
    public static void closeHelper(OrmLiteSqliteOpenHelper helper) {
        if (helper != null) {
            helper.close();
        }
    }

    public static <T extends IEntity<?>> void saveEntities(DatabaseHelper helper, Class<T> entityClass, List<T> entities) throws Exception {
        // Null or empty input returns without fetching a Dao or recording a change.
        if (entities == null || entities.isEmpty()) return;
        boolean modified = false;
        Dao<T, Object> entityDao = helper.getDao(entityClass);
        // 存储
        for (T entry : entities) {
            boolean result = saveEntity(entityDao, entityClass, entry);
            if (result) modified = true;
        }
        // One addChanged per call rather than per entity, so listeners hear of the table once.
        if (modified) {
            //通知变化
            helper.addChanged(entityClass);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends IEntity<?>> void saveEntities(DatabaseHelper helper, Class<T> entityClass, T... entities) throws Exception {
        boolean changed;

        Dao<T, Object> entityDao = helper.getDao(entityClass);
        // With one element it is saved directly; an empty array leaves changed false, so no change
        // is recorded.
        if (entities.length == 1) {
            // 只有一个数据
            T entry = entities[0];
            changed = saveEntity(entityDao, entityClass, entry);
        } else {
            changed = false;
            for (T entry : entities) {
                boolean result = saveEntity(entityDao, entityClass, entry);
                if (result) changed = true;
            }
        }
        if (changed) {
            // 通知变化
            helper.addChanged(entityClass);
        }
    }

    /**
     * 根据主键插入、更新或删除一个Entity。已存在的数据版本更高时不做处理；
     * 无效数据会删除已存在的记录，且不会被插入。
     *
     * @param entityDao   操作的dao
     * @param entityClass 实体类
     * @param entry       要存储的实体
     * @return 数据是否发生变化
     * @throws Exception 异常
     */

    private static <T extends IEntity<?>> boolean saveEntity(Dao<T, Object> entityDao, Class<T> entityClass, T entry) throws Exception {
        // Null entries are skipped and count as no change.
        if (entry == null) return false;
        // A rejected entry is not stored but is still reported as a change.
        if (!accept(entityClass, entry)) return true;
        // 查询与entry主键相同的旧数据
        T oldEntry = entityDao.queryForId(entry.pkValue());
        if (oldEntry != null) {
            // A stored row with a strictly higher version wins, and equal versions fall through
            // and are overwritten: stored 7 with incoming 5 returns false, while stored 5 with
            // incoming 5 proceeds.
            if (gt(oldEntry.verValue(), entry.verValue())) return false;
            // An invalid incoming entity removes the existing row instead of replacing it.
            if (needDelete(entry)) {
                entityDao.deleteById(entry.pkValue());
            } else {
                entityDao.update(entry);
            }
            return true;
        }
        // With no existing row, only a valid entry is inserted; an invalid one is dropped and
        // reports no change.
        if (entry.isValid()) {
            entityDao.create(entry);
            return true;
        }
        return false;
    }

    private static <T extends IEntity<?>> boolean needDelete(T entry) {
        return !entry.isValid();
    }


    /**
     * 版本号比较 1 > 2 return true,否则 return false
     *
     * @param ver1 version1 可为 null
     * @param ver2 version2 可为 null
     * @return 1 > 2 return true,否则 return false
     */
    private static boolean gt(Long ver1, Long ver2) {
        // A null stored version never blocks, and a non-null one beats a null incoming one:
        // gt(null, 3) is false, gt(3, null) is true, gt(4, 3) is true.
        if (ver1 == null) return false;
        return ver2 == null || ver1 > ver2;
    }

    /**
     * 规则是否接受数据存储
     *
     * @param entityClass   实体类
     * @param entry         需要存储的数据实体
     * @param <T>           实体类型
     * @return 是否允许存储
     */

    private static <T extends IEntity<?>> boolean accept(Class<T> entityClass, T entry) {
        return true;
    }
}
