/*
 * Finds the gift-dish row for one coupon: the first CoupDish row with this coupon_id and is_delete
 * 0, or null when queryForFirst finds none. If several rows match, only one comes back.
 */
package com.eldalin.onkioskqsr.coupon.data.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.eldalin.onkioskqsr.coupon.data.CoupDish;
import com.eldalin.onkioskqsr.db.TowerDBManager;
import com.eldalin.onkioskqsr.db.ormlite.DatabaseHelper;

public class CouponDishImpl {

    public CoupDish query(Long couponId) throws Exception {
        DatabaseHelper helper = TowerDBManager.getHelper();
        Dao<CoupDish, Long> couponDishDao = helper.getDao(CoupDish.class);
        QueryBuilder<CoupDish, Long> builder = couponDishDao.queryBuilder();
        builder.where().eq("is_delete", 0).and().eq("coupon_id", couponId);
        return builder.queryForFirst();
    }
}
