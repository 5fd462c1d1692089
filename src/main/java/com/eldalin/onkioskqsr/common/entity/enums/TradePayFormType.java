/*
 * Maps payment forms (offline, online, mixed) to codes 1, 2 and 3, with __UNKNOWN__ carrying a
 * code set at runtime.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 支付方式
 * 
 */
public enum TradePayFormType implements ValueEnum<Integer> {

	/**
	 * 线下支付
	 */
	UNDERLINEPAY(1),
	/**
	 * 在线支付
	 */
	ONLINEPAY(2),
	/**
	 * 混合 （现金和在线）
	 */
	COMBOPAY(3),

	@Deprecated
	__UNKNOWN__;

	private final Integer value;
	private Integer unknownValue;

	TradePayFormType(Integer value){
		this.value = value;
	}

	TradePayFormType(){
		// The fallback constructor passes 0 here. value() on __UNKNOWN__ reads unknownValue
		// instead, so this 0 is never returned.
		this(0);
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

	public void setUnknownValue(final Integer unknownValue) {
		if (!isUnknownEnum())
			throw new UnsupportedOperationException("Must be unknown enum.");
		this.unknownValue = unknownValue;
	}

}
