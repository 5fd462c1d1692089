/*
 * Maps the shop version labels to the codes 4, 5 and 6, plus a catch-all __UNKNOWN__ whose code is
 * held in a mutable field rather than fixed at construction.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

public enum ShopUseVersionType implements ValueEnum<Integer> {
	/**
	 * V4版本
	 */
	SHOPVERSION_V4(4),
	/**
	 * V5版本
	 */	
	SHOPVERSION_V5(5),
	/**
	 * V6版本
	 */	
	SHOPVERSION_V6(6),
	@Deprecated
	__UNKNOWN__;

	private final Integer value;
	private Integer unknownValue;

	ShopUseVersionType(Integer value){
		this.value = value;
	}

	ShopUseVersionType(){
		this(null);
	}

	/**
	 * Known constants return their fixed code, while __UNKNOWN__ returns null until
	 * setUnknownValue is called.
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
