/*
 * Opens the app's local SQLite database through OrmLite, creating one table per entity class in a
 * fixed list. On any version upgrade it drops all of those tables and recreates them empty. It
 * also tracks, per thread, which tables were written: addChanged records the table's Uri and at
 * once calls notifyChanged. notifyChanged drains the recorded set, sends each Uri to the content
 * resolver and hands the batch to DatabaseHelper.Registry. Grouped work runs through
 * callInTransaction on the cached connection source, and clearData drops and recreates every table
 * in place.
 */
package com.eldalin.onkioskqsr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.eldalin.onkioskqsr.common.entity.CalmSettingConfig;
import com.eldalin.onkioskqsr.common.entity.CrmCustomerLevelRights;
import com.eldalin.onkioskqsr.common.entity.CrmCustomerRightsConfig;
import com.eldalin.onkioskqsr.common.entity.CrmLevelStoreRule;
import com.eldalin.onkioskqsr.common.entity.CrmLevelStoreRuleDetail;
import com.eldalin.onkioskqsr.common.entity.CustomerLevel;
import com.eldalin.onkioskqsr.common.entity.DishBarcode;
import com.eldalin.onkioskqsr.common.entity.DishBrandMedia;
import com.eldalin.onkioskqsr.common.entity.DishBrandProperty;
import com.eldalin.onkioskqsr.common.entity.DishBrandTax;
import com.eldalin.onkioskqsr.common.entity.DishBrandType;
import com.eldalin.onkioskqsr.common.entity.DishProperty;
import com.eldalin.onkioskqsr.common.entity.DishPropertyType;
import com.eldalin.onkioskqsr.common.entity.DishSetmeal;
import com.eldalin.onkioskqsr.common.entity.DishSetmealGroup;
import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.common.entity.DishUnitDictionary;
import com.eldalin.onkioskqsr.common.entity.ExtraCharge;
import com.eldalin.onkioskqsr.common.entity.LoytMruleActivityDish;
import com.eldalin.onkioskqsr.common.entity.LoytMruleMarketRule;
import com.eldalin.onkioskqsr.common.entity.LoytMrulePlan;
import com.eldalin.onkioskqsr.common.entity.LoytMrulePolicyDish;
import com.eldalin.onkioskqsr.common.entity.MemberPriceTemplet;
import com.eldalin.onkioskqsr.common.entity.MemberPriceTempletDetail;
import com.eldalin.onkioskqsr.common.entity.MultyFileSetting;
import com.eldalin.onkioskqsr.common.entity.NewDocumentTemplate;
import com.eldalin.onkioskqsr.common.entity.PrintConfigure;
import com.eldalin.onkioskqsr.common.entity.ProductTaxCatalog;
import com.eldalin.onkioskqsr.common.entity.RetailDocumentTemplate;
import com.eldalin.onkioskqsr.common.entity.ShopInit;
import com.eldalin.onkioskqsr.common.entity.base.IEntity;
import com.eldalin.onkioskqsr.coupon.data.CoupDish;
import com.eldalin.onkioskqsr.coupon.data.CoupRule;
import com.eldalin.onkioskqsr.coupon.data.Coupon;
import com.eldalin.onkioskqsr.coupon.data.CouponRuleDish;
import com.eldalin.onkioskqsr.db.ormlite.DBHelper;
import com.eldalin.onkioskqsr.db.ormlite.DatabaseHelper;
import com.eldalin.onkioskqsr.sync.SyncMark;
import com.eldalin.onkioskqsr.util.SystemUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class CalmDatabaseHelper extends OrmLiteSqliteOpenHelper implements DatabaseHelper {
    private static final String TAG = CalmDatabaseHelper.class.getName();
    /**
     * The name is turned into a path by SystemUtil in the constructor.
     */
    private static final String DATABASE_NAME = "tower.db";
    private static final String SP_NEED_INIT = "sync_need_init";
    /**
     * Raising this value makes the next open call onUpgrade, which drops and recreates every
     * table, so stored rows are lost.
     */
    private static final int DATABASE_VERSION = 2110011402;
    private final Context mContext;
    /**
     * Per-thread record of changed table Uris, so one thread's writes never flush or clear another
     * thread's pending changes.
     */
    private final ThreadLocal<ChangedHolder> mHolderLocal;
    private ConnectionSource mConnectionSource;
    private static final List<Class<? extends IEntity<?>>> towerTables;
    static {
        // Order matters: onCreate and clearData create tables front to back, while onUpgrade and
        // clearData drop them back to front.
        List<Class<? extends IEntity<?>>> tables = new ArrayList<>();
        tables.add(DishShop.class);
        tables.add(DishBarcode.class);
        tables.add(DishBrandType.class);
        tables.add(DishUnitDictionary.class);
        tables.add(DishProperty.class);
        tables.add(DishPropertyType.class);
        tables.add(DishSetmeal.class);
        tables.add(DishSetmealGroup.class);
        tables.add(DishBrandProperty.class);
        tables.add(ExtraCharge.class);
        tables.add(ShopInit.class);
        tables.add(CrmCustomerLevelRights.class);
        tables.add(MemberPriceTemplet.class);
        tables.add(MemberPriceTempletDetail.class);
        tables.add(CustomerLevel.class);
        tables.add(NewDocumentTemplate.class);
        tables.add(RetailDocumentTemplate.class);
        tables.add(PrintConfigure.class);
        tables.add(LoytMrulePlan.class);
        tables.add(LoytMruleActivityDish.class);
        tables.add(LoytMruleMarketRule.class);
        tables.add(LoytMrulePolicyDish.class);
        tables.add(MultyFileSetting.class);
        tables.add(CalmSettingConfig.class);
        tables.add(SyncMark.class);
        tables.add(Coupon.class);
        tables.add(CoupDish.class);
        tables.add(CouponRuleDish.class);
        tables.add(CoupRule.class);
        tables.add(DishBrandMedia.class);
        tables.add(CrmCustomerRightsConfig.class);
        tables.add(CrmLevelStoreRule.class);
        tables.add(CrmLevelStoreRuleDetail.class);
        tables.add(DishBrandTax.class);
        tables.add(ProductTaxCatalog.class);
        // Wrapped unmodifiable so the shared static list cannot be altered after class load.
        towerTables = Collections.unmodifiableList(tables);
        }

    CalmDatabaseHelper(Context context) {
        // The name given to SQLiteOpenHelper is the path SystemUtil builds from DATABASE_NAME, not
        // the bare file name.
        super(context, SystemUtil.getLocalExDatabaseFilePath(DATABASE_NAME), null, DATABASE_VERSION);
        mContext = context;
        mHolderLocal = new ThreadLocal<>();
    }

    @Override
    public ConnectionSource getConnectionSource() {
        // Caches the superclass's connection source on first use so later calls and transactions
        // reuse the same one.
        if (mConnectionSource == null) {
            mConnectionSource = super.getConnectionSource();
        }
        return mConnectionSource;
    }

    @Override
    public void addChanged(Class<?> tableClass) {
        // The holder is created lazily, the first time this thread records a change.
        ChangedHolder holder = mHolderLocal.get();
        if (holder == null) {
            holder = new ChangedHolder();
            mHolderLocal.set(holder);
        }
        Uri uri = DBHelper.getUri(tableClass);
        holder.mUris.add(uri);
        // notifyChanged empties the set again right away, so the Uri added here is sent out during
        // this call.
        notifyChanged();
    }

    @Override
    public boolean isChanged() {
        ChangedHolder holder = mHolderLocal.get();
        // False when this thread never recorded a change or its set has since been drained or
        // cleared.
        return !(holder == null || holder.mUris.isEmpty());
    }

    @Override
    public void notifyChanged() {
        ChangedHolder holder = mHolderLocal.get();
        if (holder == null) return;
        // Copies and clears before notifying, so listeners that record more changes on this thread
        // add to an empty set rather than the one being iterated.
        Uri[] uris = holder.mUris.toArray(new Uri[0]);
        holder.mUris.clear();
        //noinspection ConstantConditions
        for (Uri uri : uris) {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        // After the per-Uri content-resolver notifications, the whole batch goes once to the
        // registry.
        DatabaseHelper.Registry.notifyChange(Arrays.asList(uris));
    }

    @Override
    public void clearChanged() {
        // Drops pending Uris without notifying anyone.
        ChangedHolder holder = mHolderLocal.get();
        if (holder == null) return;
        holder.mUris.clear();
    }


    @Override
    public <E> E callInTransaction(Callable<E> tCallable) throws SQLException {
        // Runs the callable in one transaction; OrmLite's TransactionManager commits if it returns
        // and rolls back and rethrows if it throws.
        return TransactionManager.callInTransaction(getConnectionSource(),tCallable);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        Log.i("CalmDatabaseHelper", "Creating database..." + towerTables.size());
        try {
            // createTableIfNotExists lets this also run over a database where some of the tables
            // already exist.
            for (int i =0; i < towerTables.size(); i ++) {
                Log.i("CalmDatabaseHelper", "Creating database..." + towerTables.get(i));
                TableUtils.createTableIfNotExists(connectionSource, towerTables.get(i));
            }
        } catch (SQLException e) {
            // The first failing table ends the loop and is only logged, so later tables are not
            // created and no error reaches the caller.
            Log.e("CalmDatabaseHelper", "Unable to create database", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);

        try {
            // Drops in reverse list order; the true argument tells OrmLite to ignore drop errors
            // such as a missing table.
            for (int i = (towerTables.size() - 1); i >= 0; i --) {
                TableUtils.dropTable(connectionSource, towerTables.get(i), true);
            }
        } catch (SQLException e) {
            Log.e(TAG, "Unable to drop table", e);
        }

        // Upgrades keep no data: every table is recreated empty from the current entity
        // definitions.
        onCreate(database, connectionSource);
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Empties the database by dropping and recreating all tables without changing the version; it
     * works on the superclass's connectionSource field and sends no change notification.
     */
    public void clearData() {
        try {
            for (int i = (towerTables.size() - 1); i >= 0; i--) {
                TableUtils.dropTable(connectionSource, towerTables.get(i), true);
            }
        } catch (SQLException e) {
            Log.e(TAG, "Unable to drop table", e);
        }
        Log.i(TAG, "Creating database...");
        try {
            for (int i =0; i < towerTables.size(); i ++) {
                TableUtils.createTableIfNotExists(connectionSource, towerTables.get(i));
            }
        } catch (SQLException e) {
            Log.e(TAG, "Unable to create database", e);
        }
    }

    /**
     * 记录当前线程中发生变化的表
     */
    private static class ChangedHolder {
        /**
         * LinkedHashSet keeps first-add order and ignores a repeated Uri, so a table written many
         * times is notified once per drain.
         */
        Set<Uri> mUris = new LinkedHashSet<>();
    }

}
