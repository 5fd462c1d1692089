package com.eldalin.onkioskqsr.coupon.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 电子券规则：规则名(faceValue、zkValue、giftNumber、giftPrice、giftName、offerValue)及其值
 */
@DatabaseTable(tableName = "coupon_rule")
public class CoupRule extends CouponEntityBase {

    @DatabaseField(columnName = $.couponId)
    private Long couponId;

    @DatabaseField(columnName = $.ruleName)
    private String ruleName;

    @DatabaseField(columnName = $.ruleValue)
    private String ruleValue;

    public Long getCouponId() {
        return couponId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getRuleValue() {
        return ruleValue;
    }

    public interface $ extends CouponEntityBase.$ {
        String couponId = "coupon_id";
        String ruleName = "rule_name";
        String ruleValue = "rule_value";
    }
}
