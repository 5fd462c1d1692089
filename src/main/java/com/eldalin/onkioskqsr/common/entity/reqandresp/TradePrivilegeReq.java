/*
 * Request body for one privilege on a trade: a member special price, an extra charge, or points
 * redemption. Callers fill it through setters or through one of three create methods. Each create
 * method stamps the trade keys, a new client identifier from SystemUtil.genOnlyIdentifier, status
 * flag 1 and a privilege type. Discounts are stored as negative amounts: the trade item's
 * privilege amount or the redeemed money, negated. An extra charge starts at zero. A null id or
 * promoId reads back as 0 through its getter.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

import com.eldalin.onkioskqsr.common.MemberSpecial;
import com.eldalin.onkioskqsr.common.entity.ExtraCharge;
import com.eldalin.onkioskqsr.common.entity.enums.PrivilegeType;
import com.eldalin.onkioskqsr.trade.DishTradeItem;
import com.eldalin.onkioskqsr.util.SystemUtil;

import java.math.BigDecimal;

public class TradePrivilegeReq{
    private Long id;
    private Long couponId;
    /**
     * Signed money value. The create methods store the negated discount (an item discount of 5
     * becomes -5), or zero for an extra charge.
     */
    private BigDecimal privilegeAmount;
    /**特权名称*/
    private String privilegeName;
    private PrivilegeType privilegeType;
    /**
     * Its meaning depends on privilegeType: a member discount times ten, a member price, the
     * number of points used, or 0 for an extra charge.
     */
    private float privilegeValue;
    /**活动id*/
    private Long promoId;
    private Long tradeId;
    private Long tradeItemId;
    private String tradeItemUuid;
    private String tradeUuid;
    /**客户端生成唯一id*/
    private String uuid;
    /**状态标识*/
    private int statusFlag;
    private long serverUpdateTime;
    /**
     * Only createMemberReq fills this, with System.currentTimeMillis(). The other creators leave
     * it null.
     */
    private Long clientCreateTime;
    /**
     * Defaults to false and is only read and written through isUseCoupon and setUseCoupon.
     * toString leaves it out.
     */
    private boolean isUseCoupon = false;

    public boolean isUseCoupon() {
        return isUseCoupon;
    }

    public void setUseCoupon(boolean useCoupon) {
        isUseCoupon = useCoupon;
    }

    /**
     * 创建会员特价菜特权
     * @param tradeItem
     * @param member
     */
    public void createMemberReq(DishTradeItem tradeItem, MemberSpecial member){
        // Subtracting from BigDecimal.ZERO flips the item's privilege amount, so 5 is recorded as
        // -5. A null item amount throws here.
        setPrivilegeAmount(BigDecimal.ZERO.subtract(tradeItem.getPrivilegeAmount()));
        privilegeName = "会员特价菜";
        statusFlag = 1;
        tradeId = tradeItem.getTradeId();
        tradeUuid = tradeItem.getTradeUuid();
        tradeItemId = tradeItem.getId();
        tradeItemUuid = tradeItem.getUuid();
        // Each call draws a new identifier, so calling a create method twice on one object
        // replaces the earlier uuid.
        uuid = SystemUtil.genOnlyIdentifier();
        // With a null member, or a price type other than 1 or 2, the type and value keep what they
        // held before (null and 0 on a fresh object).
        if(member != null){
            switch (member.getPriceType()){
                case 1: //成员按比例打折
                    setPrivilegeType(PrivilegeType.AUTO_DISCOUNT);
                    // Scales the member discount by ten. A discount of 0.85 becomes 8.5.
                    setPrivilegeValue(member.getDiscount()*10);
                    break;
                case 2: //价格设置
                    setPrivilegeType(PrivilegeType.MEMBERSHIP);
                    // Stores the item's privilege amount as a positive float, unlike the negated
                    // privilegeAmount set above.
                    setPrivilegeValue(tradeItem.getPrivilegeAmount().floatValue());
                    break;
            }
        }
        setClientCreateTime(System.currentTimeMillis());
    }

    /**
     * Builds a trade-level entry with no trade item keys, zero amount and zero value. The charge's
     * name and id are copied into privilegeName and promoId. tradeDetail.getTrade() and
     * extraCharge must be non-null.
     */
    public void createExtraChargeReq(TradeDetailResp tradeDetail, ExtraCharge extraCharge){
        setPrivilegeAmount(BigDecimal.ZERO);
        setTradeId(tradeDetail.getTrade().getId());
        setTradeUuid(tradeDetail.getTrade().getUuid());
        setUuid(SystemUtil.genOnlyIdentifier());
        setPrivilegeType(PrivilegeType.EXTRA_CHARGE);
        setPrivilegeValue(0);
        setStatusFlag(1);
        setPrivilegeName(extraCharge.getName());
        setPromoId(extraCharge.getId());
    }
    /**
     * 创建积分请求
     * @param tradeDetail 订单信息
     * @param promoId 优惠信息id
     * @param amount 积分抵扣的钱
     * @param integrationNum 积分使用量
     */
    public void createIntegralReq(TradeDetailResp tradeDetail,
                                  long promoId,
                                  BigDecimal amount,
                                  float integrationNum){
        setUuid(SystemUtil.genOnlyIdentifier());
        setTradeId(tradeDetail.getTrade().getId());
        setTradeUuid(tradeDetail.getTrade().getUuid());
        setStatusFlag(1);
        setPrivilegeType(PrivilegeType.INTEGRAL);
        setPromoId(promoId);
        setPrivilegeName("积分抵现");
        // Here the value is the number of points spent, not money.
        setPrivilegeValue(integrationNum);
        // negate() turns a redeemed amount of 10 into -10. A null amount throws
        // NullPointerException.
        setPrivilegeAmount(amount.negate());
    }

    /**
     * Unboxes with a 0 fallback, so an unset id and an id of 0 look the same to callers.
     */
    public long getId() {
        return id == null ? 0L : id;
    }

    public Long getCouponId() {
        return couponId;
    }

    public BigDecimal getPrivilegeAmount() {
        return privilegeAmount;
    }

    public String getPrivilegeName() {
        return privilegeName;
    }

    public PrivilegeType getPrivilegeType() {
        return privilegeType;
    }

    public float getPrivilegeValue() {
        return privilegeValue;
    }

    /**
     * Same 0 fallback as getId, so "no promotion" and promotion 0 can't be told apart here.
     */
    public long getPromoId() {
        return promoId == null ? 0L : promoId;
    }

    public Long getTradeId() {
        return tradeId;
    }

    public Long getTradeItemId() {
        return tradeItemId;
    }

    public String getTradeItemUuid() {
        return tradeItemUuid;
    }

    public String getTradeUuid() {
        return tradeUuid;
    }

    public String getUuid(){
        return uuid;
    }

    /**
     * Takes a primitive, so this setter can't clear the id back to null.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public void setPrivilegeAmount(BigDecimal privilegeAmount) {
        this.privilegeAmount = privilegeAmount;
    }

    public void setPrivilegeName(String privilegeName) {
        this.privilegeName = privilegeName;
    }

    public void setPrivilegeType(PrivilegeType privilegeType) {
        this.privilegeType = privilegeType;
    }

    public void setPrivilegeValue(float privilegeValue) {
        this.privilegeValue = privilegeValue;
    }

    public void setPromoId(long promoId) {
        this.promoId = promoId;
    }

    public void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    public void setTradeItemId(Long tradeItemId) {
        this.tradeItemId = tradeItemId;
    }

    public void setTradeItemUuid(String tradeItemUuid) {
        this.tradeItemUuid = tradeItemUuid;
    }

    public void setTradeUuid(String tradeUuid) {
        this.tradeUuid = tradeUuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setServerUpdateTime(long serverUpdateTime) {
        this.serverUpdateTime = serverUpdateTime;
    }

    public long getServerUpdateTime() {
        return serverUpdateTime;
    }

    public int getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(int statusFlag) {
        this.statusFlag = statusFlag;
    }

    @Override
    public String toString() {
        // Leaves out serverUpdateTime, clientCreateTime and the coupon-use flag.
        return "TradePrivilegeReq{" +
                "id=" + id +
                ", couponId=" + couponId +
                ", privilegeAmount=" + privilegeAmount +
                ", privilegeName='" + privilegeName + '\'' +
                ", privilegeType=" + privilegeType +
                ", privilegeValue=" + privilegeValue +
                ", promoId=" + promoId +
                ", tradeId=" + tradeId +
                ", tradeItemId=" + tradeItemId +
                ", tradeItemUuid='" + tradeItemUuid + '\'' +
                ", tradeUuid='" + tradeUuid + '\'' +
                ", uuid='" + uuid + '\'' +
                ", statusFlag=" + statusFlag +
                '}';
    }

    public void setClientCreateTime(Long clientCreateTime) {
        this.clientCreateTime = clientCreateTime;
    }

    public Long getClientCreateTime() {
        return clientCreateTime;
    }
}
