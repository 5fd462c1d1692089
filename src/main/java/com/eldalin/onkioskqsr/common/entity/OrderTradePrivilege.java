/*
 * Extends TradePrivilege with fields that tie a privilege to one order item, by id and by uuid. It
 * adds its own uuid, a privilege name, a promotion id and the server's last update time. None of
 * the added fields is mapped to a column by this class.
 */
package com.eldalin.onkioskqsr.common.entity;

import java.io.Serializable;

public class OrderTradePrivilege extends TradePrivilege implements Serializable{
	private String uuid;

	private Long tradeItemId;// 订单单项id
	
	/**
	 * A primitive long, so an unset time reads 0 rather than null, unlike the Long ids beside it.
	 */
	private long serverUpdateTime;//服务器最后一次操作时间
	
	private String  privilegeName; 
	
	private Long promoId;//优惠ID
	
	private String tradeItemUuid;//订单项UUID
	
	
	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Long getTradeItemId() {
		return tradeItemId;
	}

	public void setTradeItemId(Long tradeItemId) {
		this.tradeItemId = tradeItemId;
	}


	public long getServerUpdateTime() {
		return serverUpdateTime;
	}

	public void setServerUpdateTime(long serverUpdateTime) {
		this.serverUpdateTime = serverUpdateTime;
	}

	public String getPrivilegeName() {
		return privilegeName;
	}

	public void setPrivilegeName(String privilegeName) {
		this.privilegeName = privilegeName;
	}

	public Long getPromoId() {
		return promoId;
	}

	public void setPromoId(Long promoId) {
		this.promoId = promoId;
	}

	public String getTradeItemUuid() {
		return tradeItemUuid;
	}

	public void setTradeItemUuid(String tradeItemUuid) {
		this.tradeItemUuid = tradeItemUuid;
	}
	
	
}
