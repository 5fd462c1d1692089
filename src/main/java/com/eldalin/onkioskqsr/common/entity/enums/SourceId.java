/*
 * Maps takeout order sources to the integer codes 3 through 11 and 14, so 12 and 13 have no
 * matching constant. __UNKNOWN__ stands for any other code, which value() reports once
 * setUnknownValue has stored it.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 外卖订单来源
 * 
 */
public enum SourceId implements ValueEnum<Integer> {

	/**
	 * 微信
	 */
	WECHAT(3),
	/**
	 * 百度外卖
	 */
	BAIDU_TAKEOUT(4),
	/**
	 * 百度直达
	 */
	BAIDU_ZHIDA(5),

	/**
	 * 百度大米
	 */
	BAIDU_RICE(6),
	/**
	 * 百度周边
	 */
	BAIDU_MAP(7),

	/**
	 * 呼叫中心
	 */
	CALL_CENTER(8),

	/*
	 * kiosk点餐
	 */
	KIOSK(9),

	/*
	 * 设备端点餐
	 */
	POS(10),
	
	/**
	 * 首页微店
	 */
	MERCHANT_HOME(11),
	
	/**
	 * 离店点餐APP离店订单
	 */
	ON_MOBILE(14),

	@Deprecated
	__UNKNOWN__;

	private final Integer value;
	private Integer unknownValue;

	SourceId(Integer value){
		this.value = value;
	}

	SourceId(){
		this(null);
	}

	public Integer value() {
		return isUnknownEnum() ? unknownValue : value;
	}

	public boolean equalsValue(Integer integer) {
		return Eq.equalsValue(this, integer);
	}

	public boolean isUnknownEnum() {
		return this == __UNKNOWN__;
	}

	/**
	 * Throws for every known constant, so a fixed source code can never be overwritten; the stored
	 * code is shared by all users of __UNKNOWN__.
	 */
	public void setUnknownValue(final Integer unknownValue) {
		if (!isUnknownEnum())
			throw new UnsupportedOperationException("Must be unknown enum.");
		this.unknownValue = unknownValue;
	}

}
