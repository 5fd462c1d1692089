/*
 * Maps order kinds (sale, reversed checkout, split and repeat order) to codes 1 through 4.
 * __UNKNOWN__ is a catch-all whose code is set at runtime.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 订单类型
 * 
 * 
 */
public enum TradeType implements ValueEnum<Integer> {

	/**
	 * 销售订单
	 */
	SELL(1),

	/**
	 * 反结账订单
	 */
	REFUND(2),
	/**
	 * 拆分子订单
	 */
	SPLIT(3),
	/**
	 * 第二次下单
	 */
	SELL_FOR_REPEAT(4),

	@Deprecated
	__UNKNOWN__;

	private final Integer value;
	private Integer unknownValue;

	TradeType(Integer value){
		this.value = value;
	}

	TradeType(){
		this(null);
	}

	/**
	 * Returns the fixed code, or for __UNKNOWN__ the stored runtime code, which is null if none
	 * was set.
	 */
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
