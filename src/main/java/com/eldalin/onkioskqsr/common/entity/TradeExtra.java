/*
 * Holds the extra details of an order: its serial number, number plate, third-party transaction
 * number, invoice title, expected time, receiver name, phone, sex and address. It also carries the
 * creator's id and name to satisfy ICreator. The order is referenced twice, by tradeId and by
 * tradeUuid, and nothing here keeps the two consistent. The class extends DataEntityBase, has no
 * ORMLite annotations and does only plain field access.
 */
package com.eldalin.onkioskqsr.common.entity;

import com.eldalin.onkioskqsr.common.entity.base.DataEntityBase;
import com.eldalin.onkioskqsr.common.entity.base.ICreator;
import com.eldalin.onkioskqsr.common.entity.enums.Sex;

/**
 * 订单扩展信息：流水号、收货人、发票等
 */
public class TradeExtra extends DataEntityBase implements ICreator {

    private static final long serialVersionUID = 1L;

    /**
     * Numeric link to the order; it is set independently of tradeUuid.
     */
    private Long tradeId;

    /**
     * UUID link to the same order, which may be filled before a numeric id exists.
     */
    private String tradeUuid;

    private String serialNumber;

    private String numberPlate;

    /**
     * External transaction number stored as given, with no format check.
     */
    private String thirdTranNo;

    private String invoiceTitle;

    /**
     * Long time value whose unit is not defined here.
     */
    private Long expectTime;

    private String receiverName;

    private String receiverPhone;

    /**
     * Held as the Sex enum directly, with no code conversion.
     */
    private Sex receiverSex;

    private String deliveryAddress;

    /**
     * Backing fields for the ICreator contract; only these accessors touch them.
     */
    private Long creatorId;

    private String creatorName;

    public Long getTradeId() {
        return tradeId;
    }

    public void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeUuid() {
        return tradeUuid;
    }

    public void setTradeUuid(String tradeUuid) {
        this.tradeUuid = tradeUuid;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getNumberPlate() {
        return numberPlate;
    }

    public void setNumberPlate(String numberPlate) {
        this.numberPlate = numberPlate;
    }

    public String getThirdTranNo() {
        return thirdTranNo;
    }

    public void setThirdTranNo(String thirdTranNo) {
        this.thirdTranNo = thirdTranNo;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public Long getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(Long expectTime) {
        this.expectTime = expectTime;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public Sex getReceiverSex() {
        return receiverSex;
    }

    public void setReceiverSex(Sex receiverSex) {
        this.receiverSex = receiverSex;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * Implements ICreator by returning the stored field; null if never set.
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

    /**
     * Assigns as given, so a null name clears it.
     */
    @Override
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }
}
