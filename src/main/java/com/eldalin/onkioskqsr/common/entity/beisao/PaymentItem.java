/*
 * Describes one payment line of an order and maps part of it to the payment_item table through
 * ORMLite. ORMLite reads and writes only the fields that carry a @DatabaseField annotation. The
 * rest, such as the auth code, customer, password fields and the extra, live only on the object.
 * The nested $ interface gives column names as constants for building queries, alongside those
 * inherited from DataEntityBase.$. The getters and setters do no checking or conversion.
 */
package com.eldalin.onkioskqsr.common.entity.beisao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eldalin.onkioskqsr.common.entity.base.DataEntityBase;
import com.eldalin.onkioskqsr.common.entity.base.ICreator;
import com.eldalin.onkioskqsr.common.entity.enums.PayModelGroup;

import java.math.BigDecimal;

/**
 * 订单支付项
 */
@DatabaseTable(tableName = "payment_item")
public class PaymentItem extends DataEntityBase implements ICreator {

    private static final long serialVersionUID = 1L;
    private String authCode;// 支付授权码
    private String relateId;
    private String payType;//支付类型;;NORMAL,普通支付;EXCEPTIONAL,异常支付;

    private String paySource;// 支付来源:COUNTER,;CELL_PHONE:;
    public String terminalParams;//台卡信息
    /**
     * canBeNull = false makes ORMLite declare the column NOT NULL when it creates the table. A
     * table created from these annotations therefore rejects a null changeAmount, faceAmount,
     * paymentId, paymentUuid, payModeId or usefulAmount on insert.
     */
    @DatabaseField(canBeNull = false, columnName = "change_amount")
    private BigDecimal changeAmount;// 找零
    @DatabaseField(columnName = "creator_id")
    private Long creatorId;
    @DatabaseField(columnName = "creator_name")
    private String creatorName;
    @DatabaseField(canBeNull = false, columnName = "face_amount")
    private BigDecimal faceAmount;// 支付面额
    /**
     * paymentId and paymentUuid are both required columns, so setting only one of them is not
     * enough for the row to be saved.
     */
    @DatabaseField(canBeNull = false, columnName = "payment_id")
    private Long paymentId;
    @DatabaseField(canBeNull = false, columnName = "payment_uuid")
    private String paymentUuid;
    @DatabaseField(canBeNull = false, columnName = "pay_mode_id")
    private Long payModeId;// 支付模式
    /**
     * Stored as the PayModelGroup enum, which ORMLite persists by constant name by default, so
     * renaming a constant stops older rows from reading back.
     */
    @DatabaseField(columnName = "pay_model_group")
    private PayModelGroup payModelGroup;// 支付方式分组
    @DatabaseField(columnName = "pay_mode_name")
    public String payModeName;// 支付方式名称
    /**
     * This is an int column, so an item whose status was never set saves and reads back as 0.
     * Nothing here limits the value to the codes listed below.
     */
    @DatabaseField(columnName = "pay_status")
    private int payStatus;//PAYING = 1 0001 交易已创建; 交易已请求【已发起支付】1  【扫码支付】
    //SUCCESS = 8 1000 交易成功 8
    //    CANCEL = 16 合并项为：：0010 交易速单商已退款；    0010 在下单组件创建交易时，收银台没有返回二维码【#16无错误信息】
    //FAIL = 1031 1111 交易失败 ;为了不影响之前的逻辑  error and refund 。
    @DatabaseField(canBeNull = false, columnName = "useful_amount")
    private BigDecimal usefulAmount;// 可供支付
    /**
     * From here down to faceToken the fields are unmapped, so an item loaded from the database has
     * them null or 0.
     */
    private Long customerId;// 支付关联的会员
    private String consumePassword;
    /**
     * Defaults to 0 on a new object, which matches none of the listed types.
     */
    private int passwordType; //-1  消费令牌  1：6位密码  2：4位刷脸
    /**
     * A plain reference that is not stored with this row and may be null.
     */
    private PaymentItemExtra paymentItemExtra;

    private String faceToken;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * 支付授权码
     *
     * @return
     */
    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * 找零
     *
     * @return
     */
    public BigDecimal getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(BigDecimal changeAmount) {
        this.changeAmount = changeAmount;
    }

    /**
     * The creatorId and creatorName accessors implement ICreator, so the item can be handled
     * through that interface by code that does not know PaymentItem.
     */
    @Override
    public Long getCreatorId() {
        return creatorId;
    }

    @Override
    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    @Override
    public String getCreatorName() {
        return creatorName;
    }

    @Override
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    /**
     * 支付面额
     *
     * @return
     */
    public BigDecimal getFaceAmount() {
        return faceAmount;
    }

    public void setFaceAmount(BigDecimal faceAmount) {
        this.faceAmount = faceAmount;
    }

    /**
     * 支付id
     *
     * @return
     */
    public Long getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(Long paymentId) {
        this.paymentId = paymentId;
    }

    /**
     * 支付uuid
     *
     * @return
     */
    public String getPaymentUuid() {
        return paymentUuid;
    }

    public void setPaymentUuid(String paymentUuid) {
        this.paymentUuid = paymentUuid;
    }

    /**
     * 支付模式id
     *
     * @return
     */
    public Long getPayModeId() {
        return payModeId;
    }

    public void setPayModeId(Long payModeId) {
        this.payModeId = payModeId;
    }

    /**
     * 支付方式分组
     * */
    public PayModelGroup getPayModelGroup() { return payModelGroup; }
    public void setPayModelGroup(PayModelGroup payModelGroup) { this.payModelGroup = payModelGroup; }

    /**
     * 支付模式名称
     *
     * @return
     */
    public String getPayModeName() {
        return payModeName;
    }

    public void setPayModeName(String payModeName) {
        this.payModeName = payModeName;
    }

    /**
     * 支付状态
     */
    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getRelateId() {
        return relateId;
    }

    public void setRelateId(String relateId) {
        this.relateId = relateId;
    }

    /**
     * 可供支付
     *
     * @return
     */
    public BigDecimal getUsefulAmount() {
        return usefulAmount;
    }

    public void setUsefulAmount(BigDecimal usefulAmount) {
        this.usefulAmount = usefulAmount;
    }

    public String getPaySource() {
        return paySource;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getConsumePassword() {
        return consumePassword;
    }

    public void setConsumePassword(String consumePassword) {
        this.consumePassword = consumePassword;
    }

    public int getPasswordType() {
        return passwordType;
    }

    public void setPasswordType(int passwordType) {
        this.passwordType = passwordType;
    }

    public PaymentItemExtra getPaymentItemExtra() {
        return paymentItemExtra;
    }

    public void setPaymentItemExtra(PaymentItemExtra paymentItemExtra) {
        this.paymentItemExtra = paymentItemExtra;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }

    /**
     * Column-name constants for queries, extending those of DataEntityBase.$. Most equal the
     * columnName on the matching annotated field, for example payStatus and pay_status, while
     * relateId has no annotated field in this class.
     */
    public static interface $ extends DataEntityBase.$ {
        String changeAmount = "change_amount";
        String creatorId = "creator_id";
        String creatorName = "creator_name";
        String faceAmount = "face_amount";
        String paymentId = "payment_id";
        String paymentUuid = "payment_uuid";
        String payModeId = "pay_mode_id";
        String payModelGroup = "pay_model_group";
        String payModeName = "pay_mode_name";
        String payStatus = "pay_status";
        String relateId = "relate_id";
        String usefulAmount = "useful_amount";
    }


}
