/*
 * Response to a pay request: the trade id, the server's update time kept as an unparsed String,
 * and one OnlinePayDataInfo per payment item result.
 */
package com.eldalin.onkioskqsr.common.entity.beisao;

import java.util.List;

public class PaymentPayResp {
	private String tradeId;// 交易Id字符串
	private String tradeServerUpdateTime;
	/**
	 * This is null until set, not an empty list.
	 */
	private List<OnlinePayDataInfo> paymentItemResults;

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public String getTradeServerUpdateTime() {
		return tradeServerUpdateTime;
	}

	public void setTradeServerUpdateTime(String tradeServerUpdateTime) {
		this.tradeServerUpdateTime = tradeServerUpdateTime;
	}

	public List<OnlinePayDataInfo> getPaymentItemResults() {
		return paymentItemResults;
	}

	public void setPaymentItemResults(List<OnlinePayDataInfo> paymentItemResults) {
		this.paymentItemResults = paymentItemResults;
	}
}
