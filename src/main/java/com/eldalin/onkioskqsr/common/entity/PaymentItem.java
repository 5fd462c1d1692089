/*
 * Carries one payment line of an order in memory. It holds the amount tendered, the change given,
 * the useful amount, the pay mode and group, the source, the refund way, a related number, a
 * password, the creating operator, and client-side create and update times. It is a Serializable
 * bean with no database mapping and no logic; each field is read and written only through its
 * getter and setter.
 */
package com.eldalin.onkioskqsr.common.entity;

import java.io.Serializable;

public class PaymentItem implements Serializable {

	/**
	 * 关联号
	 */
	private String relateId;

	/**
	 * 金额
	 */
	private float faceAmount;

	/**
	 * 密码
	 */
	private String password;

	/**
	 * 支付方式ID
	 */
	private long payModeId;

	/**
	 * 支付组
	 */
	private long payModelGroup;

	/**
	 * 找零
	 */
	private float changeAmount;

	/**
	 * 支付来源
	 */
	private int paySource;

	/**
	 * 退款方式
	 */
	private int refundWay;

	/**
	 * Identifier of this payment item; unlike the primitive fields, it stays null until set.
	 */
	private String uuid;

	/**
	 * 客户端创建时间
	 */
	private long clientCreateTime;

	/**
	 * 客户端修改时间
	 */
	private long clientUpdateTime;

	/**
	 * 操作人ID
	 */
	private long creatorId;

	/**
	 * 操作人名称
	 */
	private String creatorName;

	/**
	 * 有效金额
	 */
	private float usefulAmount;

	/**
	 * The amounts, this one, faceAmount and usefulAmount, are float, so they are held only to
	 * single precision. Like every primitive field here, each reads 0 until it is set.
	 */
	public float getChangeAmount() {
		return changeAmount;
	}

	public void setChangeAmount(float changeAmount) {
		this.changeAmount = changeAmount;
	}

	public long getClientCreateTime() {
		return clientCreateTime;
	}

	public void setClientCreateTime(long clientCreateTime) {
		this.clientCreateTime = clientCreateTime;
	}

	public long getClientUpdateTime() {
		return clientUpdateTime;
	}

	public void setClientUpdateTime(long clientUpdateTime) {
		this.clientUpdateTime = clientUpdateTime;
	}

	/**
	 * A primitive long, so an item built without an operator reports id 0 rather than null.
	 */
	public long getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public float getFaceAmount() {
		return faceAmount;
	}

	public void setFaceAmount(float faceAmount) {
		this.faceAmount = faceAmount;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * The pay mode id and pay group are independent longs here; nothing in this class checks that
	 * they belong together.
	 */
	public long getPayModeId() {
		return payModeId;
	}

	public void setPayModeId(long payModeId) {
		this.payModeId = payModeId;
	}

	public long getPayModelGroup() {
		return payModelGroup;
	}

	public void setPayModelGroup(long payModelGroup) {
		this.payModelGroup = payModelGroup;
	}

	public int getPaySource() {
		return paySource;
	}

	public void setPaySource(int paySource) {
		this.paySource = paySource;
	}

	public int getRefundWay() {
		return refundWay;
	}

	public void setRefundWay(int refundWay) {
		this.refundWay = refundWay;
	}

	public String getRelateId() {
		return relateId;
	}

	public void setRelateId(String relateId) {
		this.relateId = relateId;
	}

	public float getUsefulAmount() {
		return usefulAmount;
	}

	public void setUsefulAmount(float usefulAmount) {
		this.usefulAmount = usefulAmount;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
