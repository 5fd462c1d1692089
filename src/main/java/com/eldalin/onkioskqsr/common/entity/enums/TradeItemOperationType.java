/*
 * Maps dish operation kinds to the codes 3, 5 and 6. Codes 1, 2 and 4 have no constant and can
 * only be carried through the catch-all __UNKNOWN__ and its runtime-set code.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 菜品操作类型
 * 
 * 
 */
public enum TradeItemOperationType implements ValueEnum<Integer> {

	/**
	 * 催菜
	 */
	REMIND(3),

	/**
	 * 即起
	 */
	PREPARE(5),
	
	/**
	 * 做法
	 */
	COOK(6),

	@Deprecated
	__UNKNOWN__;

	private final Integer value;
	private Integer unknownValue;

	TradeItemOperationType(Integer value){
		this.value = value;
	}

	TradeItemOperationType(){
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
	 * Stores a code for __UNKNOWN__ alone; any other constant throws
	 * UnsupportedOperationException.
	 */
	public void setUnknownValue(final Integer unknownValue) {
		if (!isUnknownEnum())
			throw new UnsupportedOperationException("Must be unknown enum.");
		this.unknownValue = unknownValue;
	}

}
