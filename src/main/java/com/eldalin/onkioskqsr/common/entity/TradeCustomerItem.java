/*
 * Records which customer is attached to an order, linking the order by its uuid and copying the
 * customer's id, name, phone and sex. The only constructor builds a member entry for a kiosk order
 * from an ordering request and a Customer. It also generates a fresh record uuid and a client
 * creation time. Remaining fields stay null or zero until set through the setters.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.enums.Sex;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderingFastFoodReq;
import com.eldalin.onkioskqsr.customer.Customer;
import com.eldalin.onkioskqsr.util.SystemUtil;

import java.io.Serializable;

public class TradeCustomerItem implements Serializable{

    /**
     * 只读主键id
     */
    private Long id;
    /**
     * 订单id
     */
    private Long tradeId;
    /**
     * 订单uuid
     */
    private String tradeUuid;
    /**
     * 消费者类型
     */
    private int customerType;
    /**
     *会员id
     */
    private Long customerId;
    /**
     *用户手机号
     */
    private String customerPhone;
    /**
     *用户名称
     */
    private String customerName;
    /**
     *用户性别 {@link Sex#value()}
     */
    private Sex customerSex;
    /**
     * 每一条记录的唯一标识
     */
    private String uuid;
    /**
     * 是否删除
     */
    private int statusFlag;
    /**
     *服务器更新时间
     */
    private Long serverUpdateTime;
    /**
     *会员卡卡号
     */
    private Long memberId;
    /**
     *会员实体卡卡号
     */
    private String entitycardNum;
    /**
     * Epoch milliseconds taken from System.currentTimeMillis() when the constructor runs.
     */
    private Long clientCreateTime;
    /**
     * KIOSK端,会员直接消费
     * @param req
     * @param customer
     */
    public TradeCustomerItem(OrderingFastFoodReq req, Customer customer) {
        setCustomerId(customer.getCustomerId());
        setCustomerName(customer.getCustomerName());
        setCustomerPhone(customer.getMobile());
        setCustomerSex(customer.getSex());
        setCustomerType(2);//类型：会员
        setStatusFlag(1);//此条记录状态为有效
        setTradeUuid(req.getUuid());
        // Each instance gets its own identifier, separate from the order uuid set just above, so
        // one order can carry several customer items without clashing.
        setUuid(SystemUtil.genOnlyIdentifier());
        setClientCreateTime(System.currentTimeMillis());
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    public void setTradeUuid(String tradeUuid) {
        this.tradeUuid = tradeUuid;
    }

    /**
     * A plain int; the constructor's 2 is the only value this class itself assigns.
     */
    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerSex(Sex customerSex) {
        this.customerSex = customerSex;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setStatusFlag(int statusFlag) {
        this.statusFlag = statusFlag;
    }

    /**
     * Left null by the constructor, so code reading it must allow for a missing time until one is
     * set.
     */
    public void setServerUpdateTime(Long serverUpdateTime) {
        this.serverUpdateTime = serverUpdateTime;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public void setEntitycardNum(String entitycardNum) {
        this.entitycardNum = entitycardNum;
    }

    public Long getId() {
        return id;
    }

    public Long getTradeId() {
        return tradeId;
    }

    public String getTradeUuid() {
        return tradeUuid;
    }

    public int getCustomerType() {
        return customerType;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCustomerName() {
        return customerName;
    }

    public Sex getCustomerSex() {
        return customerSex;
    }

    public String getUuid() {
        return uuid;
    }

    public int getStatusFlag() {
        return statusFlag;
    }

    public Long getServerUpdateTime() {
        return serverUpdateTime;
    }

    public Long getMemberId() {
        return memberId;
    }

    public String getEntitycardNum() {
        return entitycardNum;
    }

    public Long getClientCreateTime() {
        return clientCreateTime;
    }

    public void setClientCreateTime(Long clientCreateTime) {
        this.clientCreateTime = clientCreateTime;
    }
}
