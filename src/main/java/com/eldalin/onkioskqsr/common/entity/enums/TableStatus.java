/*
 * Maps table occupancy states to codes 0, 1 and 2. It adds valueOf(int) to turn a stored code back
 * into a constant, falling back to __UNKNOWN__ for any other code.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

public enum TableStatus implements ValueEnum<Integer> {

	EMPTY(0),
	OCCUPIED(1),
	DONE(2),
	@Deprecated
	__UNKNOWN__;

	private final Integer value;
	private Integer unknownValue;

	TableStatus(Integer value){
		this.value = value;
	}

	TableStatus(){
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

	public void setUnknownValue(final Integer unknownValue) {
		if (!isUnknownEnum())
			throw new UnsupportedOperationException("Must be unknown enum.");
		this.unknownValue = unknownValue;
	}

	/**
	 * Overloads the built-in valueOf(String). For example, valueOf(7) returns __UNKNOWN__ without
	 * recording 7, so its value() stays at whatever was last set, which is null at first.
	 */
	public static TableStatus valueOf(int code) {
		switch (code) {
			case 0:
				return TableStatus.EMPTY;
			case 1:
				return TableStatus.OCCUPIED;
			case 2:
				return TableStatus.DONE;
			default:
				return TableStatus.__UNKNOWN__;
		}
	}

}
