/*
 * Loads every rule row with is_delete 0 for one coupon id. Unlike the single-row lookups beside
 * it, it returns the full list, which ORMLite gives as empty rather than null when nothing
 * matches.
 */
package com.eldalin.onkioskqsr.coupon.data.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.eldalin.onkioskqsr.coupon.data.CoupRule;
import com.eldalin.onkioskqsr.db.TowerDBManager;
import com.eldalin.onkioskqsr.db.ormlite.DatabaseHelper;

import java.util.List;

public class CouponRuleImpl {

    public List<CoupRule> query(Long couponId) throws Exception {
        DatabaseHelper helper = TowerDBManager.getHelper();
        Dao<CoupRule, Long> couponRuleDao = helper.getDao(CoupRule.class);
        QueryBuilder<CoupRule, Long> builder = couponRuleDao.queryBuilder();
        builder.where().eq("is_delete", 0).and().eq("coupon_id", couponId);
        return builder.query();
    }
}
