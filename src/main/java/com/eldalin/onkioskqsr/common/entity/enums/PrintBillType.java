package com.eldalin.onkioskqsr.common.entity.enums;

/**
 * Plain enum with no numeric code; reordering constants changes ordinal().
 */
public enum PrintBillType {

	/**
	 * 点餐账单
	 */
	ORDERING_BILL,

	/**
	 * 加菜账单
	 */
	ADD_DISH_BILL,

	/**
	 * 退菜账单
	 */
	REFUND_BILL,

	/**
	 * 作废账单
	 */
	INVALID_BILL,

	/**
	 * 消费账单
	 */
	CONSUME_BILL,

	/**
	 * 结账账单
	 */
	CHECKOUT_BILL,

	/**
	 * 预结账单
	 */
	PRE_CHECKOUT_BILL
}
