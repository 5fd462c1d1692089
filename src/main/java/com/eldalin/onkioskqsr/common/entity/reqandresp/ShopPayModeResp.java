/*
 * Bean describing the payment channels of a shop: an account mode per wallet and open flags per
 * payment style, where the field comments give 0 as closed and 1 as open. Values pass only through
 * plain getters and setters, with no validation.
 */
package com.eldalin.onkioskqsr.common.entity.reqandresp;

public class ShopPayModeResp{
	/**
	 * 平板店铺商家关联支付方式
	 */
	private long id;
	//微信
	private int  weixinAccountMode;
	//百度钱包
	private int baiduAccountMode;
	//支付宝
	private int alipayAccountMode;
	//是否开通微信支付扫码：0：关闭 1：开通
	private int  openWeixinZsPay;
	//是否开通微信支付被扫：0：关闭 1：开通
	private int  openWeixinBsPay;
	//是否开通百度钱包扫码支付：0：关闭 ，1：开通
	private int  openBaiduZsPay;
	//是否开通百度钱包被扫支付：0：关闭，1：开通
	private int  openBaiduBsPay;
	//是否开通支付宝扫码支付：0：关闭，1：开通
	private int  openAlipayZsPay;
	//是否开通支付宝被扫支付：0：关闭，1：开通
	private int  openAlipayBsPay;
	//闪付特权：0：关闭，1:开通
	private int  openFlashPrivilege;
	//是否开通罗米支付
	private int openLuoMiPay;
	//是否开通美团闪惠支付
	private int openMeituanPay;

	/**
	 * Primitive long, so an unset id reads as 0 rather than null.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Account modes are stored and returned as raw ints; this class names no constants for them.
	 */
	public int getWeixinAccountMode() {
		return weixinAccountMode;
	}

	public void setWeixinAccountMode(int weixinAccountMode) {
		this.weixinAccountMode = weixinAccountMode;
	}

	public int getBaiduAccountMode() {
		return baiduAccountMode;
	}

	public void setBaiduAccountMode(int baiduAccountMode) {
		this.baiduAccountMode = baiduAccountMode;
	}

	public int getAlipayAccountMode() {
		return alipayAccountMode;
	}

	public void setAlipayAccountMode(int alipayAccountMode) {
		this.alipayAccountMode = alipayAccountMode;
	}

	public int getOpenWeixinZsPay() {
		return openWeixinZsPay;
	}

	/**
	 * No clamping here: values other than 0 and 1 are stored unchanged, and the same holds for
	 * every open flag setter.
	 */
	public void setOpenWeixinZsPay(int openWeixinZsPay) {
		this.openWeixinZsPay = openWeixinZsPay;
	}

	public int getOpenWeixinBsPay() {
		return openWeixinBsPay;
	}

	public void setOpenWeixinBsPay(int openWeixinBsPay) {
		this.openWeixinBsPay = openWeixinBsPay;
	}

	/**
	 * Each channel's two open flags are independent fields, so setting one never changes the
	 * other.
	 */
	public int getOpenBaiduZsPay() {
		return openBaiduZsPay;
	}

	public void setOpenBaiduZsPay(int openBaiduZsPay) {
		this.openBaiduZsPay = openBaiduZsPay;
	}

	public int getOpenBaiduBsPay() {
		return openBaiduBsPay;
	}

	public void setOpenBaiduBsPay(int openBaiduBsPay) {
		this.openBaiduBsPay = openBaiduBsPay;
	}

	public int getOpenAlipayZsPay() {
		return openAlipayZsPay;
	}

	public void setOpenAlipayZsPay(int openAlipayZsPay) {
		this.openAlipayZsPay = openAlipayZsPay;
	}

	public int getOpenAlipayBsPay() {
		return openAlipayBsPay;
	}

	public void setOpenAlipayBsPay(int openAlipayBsPay) {
		this.openAlipayBsPay = openAlipayBsPay;
	}

	/**
	 * An unset flag reads 0, the closed state in the field comments.
	 */
	public int getOpenFlashPrivilege() {
		return openFlashPrivilege;
	}

	public void setOpenFlashPrivilege(int openFlashPrivilege) {
		this.openFlashPrivilege = openFlashPrivilege;
	}

	/**
	 * Stored as a plain int like the other open flags, defaulting to 0.
	 */
	public int getOpenLuoMiPay() {
		return openLuoMiPay;
	}

	public void setOpenLuoMiPay(int openLuoMiPay) {
		this.openLuoMiPay = openLuoMiPay;
	}

	public int getOpenMeituanPay() {
		return openMeituanPay;
	}

	public void setOpenMeituanPay(int openMeituanPay) {
		this.openMeituanPay = openMeituanPay;
	}
}
