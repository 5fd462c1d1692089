/*
 * Carries one payment item's result inside a pay response: its identifiers, an optional code URL,
 * a numeric status with a message, and the card balance details in addition.
 */
package com.eldalin.onkioskqsr.common.entity.beisao;

public class OnlinePayDataInfo {
	private AdditionInfo addition;
	private String codeUrl;
	private String paymentItemUuid;
	/**
	 * This id is held as a String here, while PaymentItemExtra keeps its paymentItemId as a Long,
	 * so moving the id between them needs a conversion.
	 */
	private String paymentItemId;
	private int resultStatus;
	private String resultMsg;

	public AdditionInfo getAddition() {
		return addition;
	}

	public void setAddition(AdditionInfo addition) {
		this.addition = addition;
	}

	public String getCodeUrl() {
		return codeUrl;
	}

	public void setCodeUrl(String codeUrl) {
		this.codeUrl = codeUrl;
	}

	public String getPaymentItemUuid() {
		return paymentItemUuid;
	}

	public void setPaymentItemUuid(String paymentItemUuid) {
		this.paymentItemUuid = paymentItemUuid;
	}

	public String getPaymentItemId() {
		return paymentItemId;
	}

	public void setPaymentItemId(String paymentItemId) {
		this.paymentItemId = paymentItemId;
	}

	public int getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(int resultStatus) {
		this.resultStatus = resultStatus;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
}
