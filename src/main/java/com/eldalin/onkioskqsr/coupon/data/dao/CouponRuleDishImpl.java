/*
 * Returns the first CouponRuleDish row for a coupon whose deleted_flag is 0, or null when none
 * exists. This table marks deletion in deleted_flag instead of is_delete, and only one of possibly
 * several matching rows is returned.
 */
package com.eldalin.onkioskqsr.coupon.data.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.eldalin.onkioskqsr.coupon.data.CouponRuleDish;
import com.eldalin.onkioskqsr.db.TowerDBManager;
import com.eldalin.onkioskqsr.db.ormlite.DatabaseHelper;

public class CouponRuleDishImpl {

    public CouponRuleDish query(Long couponId) throws Exception {
        DatabaseHelper helper = TowerDBManager.getHelper();
        Dao<CouponRuleDish, Long> couponRuleDishDao = helper.getDao(CouponRuleDish.class);
        QueryBuilder<CouponRuleDish, Long> builder = couponRuleDishDao.queryBuilder();
        builder.where().eq("deleted_flag", 0).and().eq("coupon_id", couponId);
        return builder.queryForFirst();
    }
}
