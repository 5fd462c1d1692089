/*
 * Holds one applied marketing rule: plan id, activity and promotion type codes, rule name and
 * offer value; isSame returns false for any argument.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;

import java.math.BigDecimal;

public class PRTMarketing extends AbsPRTBaseBean<PRTMarketing> {
    public String planUuid; //营销方案id
    public Integer activityType; //营销主活动方式
    public Integer promotionType; //营销根据promotionType计算折扣规则
    public String ruleName; //规则名称
    public BigDecimal offerValue; //优惠值
    @Override
    public boolean isSame(PRTMarketing prtMarketing) {
        return false;
    }
}
