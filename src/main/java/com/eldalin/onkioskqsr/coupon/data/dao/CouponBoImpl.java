/*
 * Builds a view object for every coupon whose is_delete is 0, using four queries however many
 * coupons there are. query loads the coupons. getCouponBos then uses their ids to load the rule
 * rows, gift-dish rows and rule-dish rows for all of them at once, and groups each set by coupon
 * id. It then assembles one CouponBo per coupon. Each CouponBo gets a rule value picked by coupon
 * type and a dish list: CoupDish rows for GIFT coupons, CouponRuleDish rows for every other type.
 * All database access goes through the helper from TowerDBManager.getHelper.
 */
package com.eldalin.onkioskqsr.coupon.data.dao;

import com.j256.ormlite.dao.Dao;
import com.eldalin.onkioskqsr.coupon.data.CoupDish;
import com.eldalin.onkioskqsr.coupon.data.CoupRule;
import com.eldalin.onkioskqsr.coupon.data.Coupon;
import com.eldalin.onkioskqsr.coupon.data.CouponBo;
import com.eldalin.onkioskqsr.coupon.data.CouponDishBo;
import com.eldalin.onkioskqsr.coupon.data.CouponRuleBo;
import com.eldalin.onkioskqsr.coupon.data.CouponRuleDish;
import com.eldalin.onkioskqsr.common.entity.enums.CouponType;
import com.eldalin.onkioskqsr.db.TowerDBManager;
import com.eldalin.onkioskqsr.db.ormlite.DatabaseHelper;
import com.eldalin.onkioskqsr.util.Function;
import com.eldalin.onkioskqsr.util.QueryOperate;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so each call reads fresh from the database and instances can be shared or
 * recreated freely.
 */
public class CouponBoImpl {

    /**
     * 查询优惠券
     *
     * @return
     * @throws Exception
     */
    public List<CouponBo> query() throws Exception {
        // 查询所有的优惠券
        DatabaseHelper helper = TowerDBManager.getHelper();
        Dao<Coupon, Long> couponDao = helper.getDao(Coupon.class);
        // is_delete 0 keeps only rows not soft-deleted; the rule and gift-dish queries below use
        // the same filter.
        List<Coupon> coupons = couponDao.queryBuilder().where().eq("is_delete", 0).query();
        return getCouponBos(helper, coupons);
    }

    /**
     * Loads child rows with one batched query per table instead of one per coupon. The result list
     * keeps the order of the coupons argument, one CouponBo per coupon.
     */
    private List<CouponBo> getCouponBos(DatabaseHelper helper,
            List<Coupon> coupons) throws SQLException {
        // These ids feed the IN clauses below, so child rows are loaded only for coupons in this
        // list.
        List<Long> ids = new ArrayList<>();
        for (Coupon c : coupons) {
            ids.add(c.getId());
        }

        // 所有的优惠券规则表
        Dao<CoupRule, Long> couponRuleDao = helper.getDao(CoupRule.class);
        List<CoupRule> coupRules = couponRuleDao.queryBuilder().where().eq("is_delete", 0).and()
                .in("coupon_id", ids).query();
        // Grouping by coupon id lets the loop look up each coupon's rules by key; the loop treats
        // a null lookup as a coupon with no rules.
        Map<Long, List<CoupRule>> couponRuleMap = QueryOperate.toGroupBy(coupRules,
                new Function<CoupRule, Long>() {
                    @Override
                    public Long apply(CoupRule rule) {
                        return rule.getCouponId();
                    }
                });

        Dao<CoupDish, Long> couponDishDao = helper.getDao(CoupDish.class);
        List<CoupDish> couponDishs = couponDishDao.queryBuilder().where().eq("is_delete", 0).and()
                .in("coupon_id", ids).query();
        Map<Long, List<CoupDish>> couponDishMap = QueryOperate.toGroupBy(couponDishs,
                new Function<CoupDish, Long>() {
                    @Override
                    public Long apply(CoupDish dish) {
                        return dish.getCouponId();
                    }
                });

        Dao<CouponRuleDish, Long> couponRuleDishDao = helper.getDao(CouponRuleDish.class);
        // This table marks deletion in deleted_flag, not is_delete, so its filter differs from the
        // two queries above.
        List<CouponRuleDish> couponRuleDishs = couponRuleDishDao.queryBuilder().where()
                .eq("deleted_flag", 0).and().in("coupon_id", ids).query();
        Map<Long, List<CouponRuleDish>> couponRuleDishMap = QueryOperate
                .toGroupBy(couponRuleDishs, new Function<CouponRuleDish, Long>() {
                    @Override
                    public Long apply(CouponRuleDish dish) {
                        return dish.getCouponId();
                    }
                });

        List<CouponBo> rtBos = new ArrayList<CouponBo>();
        for (Coupon coupon : coupons) {
            // The bo is added to the result first and filled afterwards; the setters below change
            // the same object the list holds.
            CouponBo searchBo = convertBo(coupon);
            rtBos.add(searchBo);
            // 查询满足规则
            List<CoupRule> rules = couponRuleMap.get(coupon.getId());

            // Without rule rows, ruleValue and the gift fields are left unset.
            if (rules != null) {
                // Each type copies a different named rule into the one ruleValue string. For
                // example, a CASH coupon with rules faceValue=20 and offerValue=5 gets ruleValue
                // 20. Types not listed leave it unset.
                switch (coupon.getCouponType()) {
                case REBATE:// 返利
                    searchBo.setRuleValue(getRuleValue(rules, "offerValue"));
                    break;
                case CASH:// 代金券
                    searchBo.setRuleValue(getRuleValue(rules, "faceValue"));// 代金券金额
                    break;
                case DISCOUNT:// 折扣券
                    searchBo.setRuleValue(getRuleValue(rules, "zkValue"));// 折扣数值
                    break;
                case GIFT: { // 赠送
                    searchBo.setRuleValue(getRuleValue(rules, "giftNumber"));
                    String giftPrice = getRuleValue(rules, "giftPrice");
                    // Requires the giftPrice rule to be present and to hold a decimal string such
                    // as 12.50, since new BigDecimal parses it directly.
                    searchBo.setGiftPrice(new BigDecimal(giftPrice));//赠送菜品的金额
                    searchBo.setGiftName(getRuleValue(rules, "giftName"));//赠送菜品的名称
                    break;
                }
                default:
                    break;
                }
            }
            // Always set, even when no dishes match, so callers get an empty list rather than
            // null.
            searchBo.setDishBos(new ArrayList<CouponDishBo>());
            // 赠送有单独的查询dishbo
            if (coupon.getCouponType().value() == CouponType.GIFT.value()) {
                List<CoupDish> dishes = couponDishMap.get(coupon.getId());
                if (dishes != null) {
                    for (CoupDish dish : dishes) {
                        CouponDishBo dishOnTree = convertDishBo(dish);
                        searchBo.getDishBos().add(dishOnTree);
                    }
                }
            } else {
                List<CouponRuleDish> dishes = couponRuleDishMap.get(coupon.getId());
                if (dishes != null) {
                    for (CouponRuleDish dish : dishes) {
                        CouponDishBo dishOnTree = convertDishBo(dish);
                        searchBo.getDishBos().add(dishOnTree);
                    }
                }
            }
        }
        return rtBos;
    }

    private CouponBo convertBo(Coupon coupon) {
        CouponBo rtBo = new CouponBo();
        rtBo.setId(coupon.getId());
        rtBo.setCouponName(coupon.getCouponName());
        rtBo.setCouponType(coupon.getCouponType().value());
        rtBo.setFullValue(coupon.getFullValue());
        rtBo.setApplyDish(coupon.getApplyDish().value());
        return rtBo;
    }

    /**
     * Scans in list order and returns the value of the first rule with this name, so later
     * duplicates are ignored; it returns null when none match. ruleName must be non-null because
     * equals is called on it.
     */
    private String getRuleValue(List<CoupRule> rules, @CouponRuleBo.RuleName String ruleName) {
        for (CoupRule r : rules) {
            if (ruleName.equals(r.getRuleName())) {
                return r.getRuleValue();
            }
        }
        return null;
    }

    /**
     * Gift-dish rows have no type column, so the type is fixed at 2. dishTypeId and dishId map
     * onto the brand-type and brand-dish fields.
     */
    private CouponDishBo convertDishBo(CoupDish dish) {
        CouponDishBo rtBo = new CouponDishBo();
        rtBo.setCouponId(dish.getCouponId());
        rtBo.setDishBrandTypeId(dish.getDishTypeId());
        rtBo.setDishBrandId(dish.getDishId());
        // 赠送菜品固定为菜品类型
        rtBo.setType(2);
        return rtBo;
    }

    /**
     * Rule-dish rows carry their own type, which is copied as stored after unboxing with intValue.
     */
    private CouponDishBo convertDishBo(CouponRuleDish dish) {
        CouponDishBo rtBo = new CouponDishBo();
        rtBo.setCouponId(dish.getCouponId());
        rtBo.setDishBrandTypeId(dish.getDishBrandTypeId());
        rtBo.setDishBrandId(dish.getDishBrandId());
        rtBo.setType(dish.getType().intValue());
        return rtBo;
    }
}
