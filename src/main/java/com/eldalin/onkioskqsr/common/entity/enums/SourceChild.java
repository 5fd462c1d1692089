/*
 * Maps second-level order sources to their integer codes. The codes are sparse (1, 2, 3, then 31,
 * 32, 41 and so on up to 191), so a code cannot be derived from a constant's ordinal position.
 * __UNKNOWN__ has no fixed code and reports the one last stored through setUnknownValue.
 */
package com.eldalin.onkioskqsr.common.entity.enums;

import com.eldalin.onkioskqsr.util.ValueEnum;

/**
 * 二级订单来源
 * 
 */
public enum SourceChild implements ValueEnum<Integer> {

	/**
	 * 安卓POS
	 */
	ANDROID(1),
	/**
	 * Ipad自助点餐
	 */
	IPAD_SELF(2),
	/**
	 * Ipad辅助点餐POS
	 */
	IPAD(3),
	/**
	 * 科如云微信点餐
	 */
	JALSATRA_WEIXIN(31),
	/**
	 * 商家自己的微信点餐
	 */
	MERCHANT_WEIXIN(32),
	/**
	 * 百度外卖（非直达号）
	 */
	BAIDU_TAKEOUT(41),
	/**
	 * 百度直达号（bdzhidaha）
	 */
	BAIDU_DIRECT_NUMBER(51),
	/**
	 * 百度外卖大米（bdwm）
	 */
	BAIDU_RICE(61),
	/**
	 * 百度地图（bdzhoubian）
	 */
	BAIDU_MAP(71),
	/**
	 * 呼叫中心（cc）
	 */
	CALL_CENTER(81),
	/**
	 * 首页手机订餐(手机版)
	 */
	MERCHANT_HOME(111),
	/**
	 * APP端点餐(离店点餐)
	 */
	ON_MOBILE(141),
	KIOSK_ANDROID(191),

	@Deprecated
	__UNKNOWN__;

	/**
	 * Holds the fixed code for each known source, and null for __UNKNOWN__, which the no-argument
	 * constructor sets up through this(null).
	 */
	private final Integer value;
	private Integer unknownValue;

	SourceChild(Integer value){
		this.value = value;
	}

	SourceChild(){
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

}
