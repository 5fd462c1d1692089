/*
 * Carries an order's header data for printing: ids, type and status codes, times, staff names,
 * amounts and carry-bit rules. An instance is filled either through the public no-argument
 * constructor and direct field writes, or through the nested Builder, whose build() hands itself
 * to a private constructor that copies each builder field across. isSame returns true for any
 * argument, and cloning is the shallow copy inherited from the base class.
 */
package com.jalsatra.print.bean.basics;

import com.jalsatra.print.bean.base.AbsPRTBaseBean;
import com.jalsatra.print.constant.PRTCarryBitRule;

import java.math.BigDecimal;

public class PRTOrderInfo extends AbsPRTBaseBean<PRTOrderInfo> {

    /**
     * Primitive long, so an unset id reads as 0 rather than null, unlike the boxed fields below.
     */
    public long id; // 主键
    public long shopId; // 店铺Id
    public String shopName; // 店铺名称
    /**
     * Boxed Integer codes stay null when never set, so a reader must check for null before
     * unboxing one.
     */
    public Integer businessType; // 业务类型
    public Integer domainType; // 业务模式
    public Integer deliveryType; // 配送方式
    public String tradeMemo; // 订单备注
    public String tradeNo; // 订单号
    public String tradeUuid; // 客户端订单uuid
    public Integer source; // 订单来源
    public Integer sourceChild; // 子订单来源
    public Integer tradeStatus; // 订单状态
    public Integer tradePayStatus; // 订单支付状态
    public Integer tradeType; // 订单类型
    public Integer tradePeopleCount; // 就餐人数
    public Long serverCreateTime; // 服务器订单创建时间
    public Long serverUpdateTime; // 服务器定单更新时间
    public String updaterName; // 客户端订单更新人员名称
    public String creatorName; // 客户端订单创建人员名称
    /**
     * Amounts are BigDecimal and start null; nothing in this class fills or checks them.
     */
    public BigDecimal saleAmount; // 销售额=所有下单菜品数量*下单时最新价格的总和
    public BigDecimal tradeAmount; // 最终成交金额
    public BigDecimal privilegeAmount; // 订单优惠总金额
    public BigDecimal tradeAmountBefore; // 舍零前的成交金额
    public BigDecimal depositPay; // 预付金收款金额
    public BigDecimal depositRefund; // 预付金退款金额
    public Long clientCreateTime; // 客户端订单创建时间
    public Long clientUpdateTime; // 客户端订单更新时间
    public String taxNum; // 企业的社会信用代码
    /**
     * Both rules are held as references; clone and the builder copy the reference, not the rule.
     */
    public PRTCarryBitRule carryBitRule; // 进位规则
    public PRTCarryBitRule originCarryBitRule; // 原进位规则

    /**
     * Leaves every field at its default: 0 for id and shopId, null for all the others.
     */
    public PRTOrderInfo() {
        super();
    }




    @Override
    public boolean isSame(PRTOrderInfo newOrderInfo) {



        return true;
    }

    /**
     * Copies all thirty builder fields one to one; a field added to the class and the builder but
     * not here is silently left at its default by build().
     */
    private PRTOrderInfo(Builder builder) {
        this.id = builder.id;
        this.shopId = builder.shopId;
        this.shopName = builder.shopName;
        this.businessType = builder.businessType;
        this.domainType = builder.domainType;
        this.deliveryType = builder.deliveryType;
        this.tradeMemo = builder.tradeMemo;
        this.tradeNo = builder.tradeNo;
        this.tradeUuid = builder.tradeUuid;
        this.source = builder.source;
        this.sourceChild = builder.sourceChild;
        this.tradeStatus = builder.tradeStatus;
        this.tradePayStatus = builder.tradePayStatus;
        this.tradeType = builder.tradeType;
        this.tradePeopleCount = builder.tradePeopleCount;
        this.serverCreateTime = builder.serverCreateTime;
        this.serverUpdateTime = builder.serverUpdateTime;
        this.updaterName = builder.updaterName;
        this.creatorName = builder.creatorName;
        this.saleAmount = builder.saleAmount;
        this.tradeAmount = builder.tradeAmount;
        this.privilegeAmount = builder.privilegeAmount;
        this.tradeAmountBefore = builder.tradeAmountBefore;
        this.depositPay = builder.depositPay;
        this.depositRefund = builder.depositRefund;
        this.clientCreateTime = builder.clientCreateTime;
        this.clientUpdateTime = builder.clientUpdateTime;
        this.taxNum = builder.taxNum;
        this.carryBitRule = builder.carryBitRule;
        this.originCarryBitRule = builder.originCarryBitRule;
    }

    /**
     * Mutable and not tied to one result: setters change its fields, and each build() call makes a
     * new order from the current values.
     */
    public static class Builder {
        /**
         * Starts at 0 like the order's own id; the other builder fields start null.
         */
        private long id;
        private long shopId;
        private String shopName;
        private Integer businessType;
        private Integer domainType;
        private Integer deliveryType;
        private String tradeMemo;
        private String tradeNo;
        private String tradeUuid;
        private Integer source;
        private Integer sourceChild;
        private Integer tradeStatus;
        private Integer tradePayStatus;
        private Integer tradeType;
        private Integer tradePeopleCount;
        private Long serverCreateTime;
        private Long serverUpdateTime;
        private String updaterName;
        private String creatorName;
        private BigDecimal saleAmount;
        private BigDecimal tradeAmount;
        private BigDecimal privilegeAmount;
        private BigDecimal tradeAmountBefore;
        private BigDecimal depositPay;
        private BigDecimal depositRefund;
        private Long clientCreateTime;
        private Long clientUpdateTime;
        private String taxNum;
        private PRTCarryBitRule carryBitRule;
        private PRTCarryBitRule originCarryBitRule;

        public Builder() {
        }

        /**
         * Example: new Builder().tradeNo(no).shopId(5).build() yields shopId 5, id 0 and null in
         * every field not set. Building twice gives two distinct orders that share the same
         * BigDecimal and rule references.
         */
        public PRTOrderInfo build() {
            return new PRTOrderInfo(this);
        }

        /**
         * Like every setter here, stores the value unchecked and returns this builder so calls
         * chain; calling it again replaces the earlier value.
         */
        public Builder id(long id) {
            this.id = id;
            return this;
        }

        /**
         * Any long is accepted, including 0 and negatives.
         */
        public Builder shopId(long shopId) {
            this.shopId = shopId;
            return this;
        }

        public Builder shopName(String shopName) {
            this.shopName = shopName;
            return this;
        }

        /**
         * Boxed setters accept null, which clears a value set by an earlier call.
         */
        public Builder businessType(Integer businessType) {
            this.businessType = businessType;
            return this;
        }

        public Builder domainType(Integer domainType) {
            this.domainType = domainType;
            return this;
        }

        public Builder deliveryType(Integer deliveryType) {
            this.deliveryType = deliveryType;
            return this;
        }

        /**
         * Memo text is stored whole, null or empty included.
         */
        public Builder tradeMemo(String tradeMemo) {
            this.tradeMemo = tradeMemo;
            return this;
        }

        public Builder tradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
            return this;
        }

        public Builder tradeUuid(String tradeUuid) {
            this.tradeUuid = tradeUuid;
            return this;
        }

        public Builder source(Integer source) {
            this.source = source;
            return this;
        }

        public Builder sourceChild(Integer sourceChild) {
            this.sourceChild = sourceChild;
            return this;
        }

        public Builder tradeStatus(Integer tradeStatus) {
            this.tradeStatus = tradeStatus;
            return this;
        }

        public Builder tradePayStatus(Integer tradePayStatus) {
            this.tradePayStatus = tradePayStatus;
            return this;
        }

        public Builder tradeType(Integer tradeType) {
            this.tradeType = tradeType;
            return this;
        }

        /**
         * Any Integer is accepted, so zero or negative people counts pass through.
         */
        public Builder tradePeopleCount(Integer tradePeopleCount) {
            this.tradePeopleCount = tradePeopleCount;
            return this;
        }

        /**
         * Times are stored as given; no unit or range check is made.
         */
        public Builder serverCreateTime(Long serverCreateTime) {
            this.serverCreateTime = serverCreateTime;
            return this;
        }

        public Builder serverUpdateTime(Long serverUpdateTime) {
            this.serverUpdateTime = serverUpdateTime;
            return this;
        }

        /**
         * Client times are separate from the server times above, and build() copies both pairs
         * independently.
         */
        public Builder clientCreateTime(Long clientCreateTime) {
            this.clientCreateTime = clientCreateTime;
            return this;
        }

        public Builder clientUpdateTime(Long clientUpdateTime) {
            this.clientUpdateTime = clientUpdateTime;
            return this;
        }

        public Builder updaterName(String updaterName) {
            this.updaterName = updaterName;
            return this;
        }

        public Builder creatorName(String creatorName) {
            this.creatorName = creatorName;
            return this;
        }

        /**
         * Amounts are kept as passed; no rounding, scale change or sign check happens here.
         */
        public Builder saleAmount(BigDecimal saleAmount) {
            this.saleAmount = saleAmount;
            return this;
        }

        public Builder tradeAmount(BigDecimal tradeAmount) {
            this.tradeAmount = tradeAmount;
            return this;
        }

        public Builder privilegeAmount(BigDecimal privilegeAmount) {
            this.privilegeAmount = privilegeAmount;
            return this;
        }

        /**
         * No link to tradeAmount is enforced; both must be set separately.
         */
        public Builder tradeAmountBefore(BigDecimal tradeAmountBefore) {
            this.tradeAmountBefore = tradeAmountBefore;
            return this;
        }

        public Builder depositPay(BigDecimal depositPay) {
            this.depositPay = depositPay;
            return this;
        }

        public Builder depositRefund(BigDecimal depositRefund) {
            this.depositRefund = depositRefund;
            return this;
        }

        /**
         * taxNum is a plain string; its format is not checked.
         */
        public Builder taxNum(String taxNum) {
            this.taxNum = taxNum;
            return this;
        }

        /**
         * Set originCarryBitRule separately; this setter does not touch it.
         */
        public Builder carryBitRule(PRTCarryBitRule carryBitRule) {
            this.carryBitRule = carryBitRule;
            return this;
        }

        public Builder originCarryBitRule(PRTCarryBitRule originCarryBitRule) {
            this.originCarryBitRule = originCarryBitRule;
            return this;
        }
    }
}
