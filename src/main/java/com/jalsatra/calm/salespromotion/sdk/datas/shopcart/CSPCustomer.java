/*
 * Carries a customer's member, customer, mobile and level identifiers into the promotion cart as
 * public, mutable fields, and either constructor may leave some of them null.
 */
package com.jalsatra.calm.salespromotion.sdk.datas.shopcart;

import java.io.Serializable;

public class CSPCustomer implements Serializable {

    public Long memberId; //会员id
    public Long customerId; // 顾客id
    public String mobile; // 手机号
    public Long levelId; // 顾客级别id
    public Long level; // 顾客级别

    /**
     * Sets only the level id, so memberId, customerId, mobile and level stay null and readers must
     * allow for a customer known only by level.
     */
    public CSPCustomer(Long levelId) {
        this.levelId = levelId;
    }

    public CSPCustomer(Long memberId, Long customerId, String mobile, Long levelId, Long level) {
        this.memberId = memberId;
        this.customerId = customerId;
        this.mobile = mobile;
        this.levelId = levelId;
        this.level = level;
    }
}
