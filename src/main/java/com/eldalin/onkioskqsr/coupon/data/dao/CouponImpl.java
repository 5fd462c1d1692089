/*
 * Fetches one coupon by id, limited to rows with is_delete 0, so a soft-deleted coupon returns
 * null exactly like a missing one.
 */
package com.eldalin.onkioskqsr.coupon.data.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.eldalin.onkioskqsr.coupon.data.Coupon;
import com.eldalin.onkioskqsr.db.TowerDBManager;
import com.eldalin.onkioskqsr.db.ormlite.DatabaseHelper;

public class CouponImpl {

    public Coupon query(Long id) throws Exception {
        DatabaseHelper helper = TowerDBManager.getHelper();
        Dao<Coupon, Long> couponDao = helper.getDao(Coupon.class);
        QueryBuilder<Coupon, Long> builder = couponDao.queryBuilder();
        builder.where().eq("is_delete", 0).and().eq("id", id);
        return builder.queryForFirst();
    }
}
