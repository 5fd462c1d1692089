/*
 * Maps the full-gift kinds to the integer codes they are stored as. __UNKNOWN__ is a catch-all
 * that carries a code set at runtime instead of a fixed one.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 满赠类型
 * 
 */
public enum SendType implements ValueEnum<Integer> {

	/**
	 * 当钱订单满赠
	 */
	YUAN(1),
	/**
	 * 按比例满赠
	 */
	PROPORTION(2),

	@Deprecated
	__UNKNOWN__;

	private final Integer value;
	private Integer unknownValue;

	SendType(Integer value){
		this.value = value;
	}

	SendType(){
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
	 * Only __UNKNOWN__ accepts a code. Enum constants are singletons, so the value set here is
	 * seen by every caller.
	 */
	public void setUnknownValue(final Integer unknownValue) {
		if (!isUnknownEnum())
			throw new UnsupportedOperationException("Must be unknown enum.");
		this.unknownValue = unknownValue;
	}

}
