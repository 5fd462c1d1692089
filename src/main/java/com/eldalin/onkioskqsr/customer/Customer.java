/*
 * A plain serializable data holder for one member's profile. Each field is read and written
 * through a matching getter and setter that store the value as given, with no validation or
 * derived values. Any consistency between related fields is therefore left to callers, such as
 * level against levelId, or among the several id fields.
 */
package com.eldalin.onkioskqsr.customer;

import com.eldalin.onkioskqsr.common.entity.enums.Sex;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Until set, primitive fields read as 0 and object fields as null; a fresh Customer reports
 * brandId 0 and a null mobile.
 */
public class Customer implements Serializable{
	private long brandId;  //品牌ID
	private long customerId;  //店铺会员ID
	private long customerMainId; //总部会员id
	private String customerName;
	private int grownValue;  //成长值
	private String iconUrl; // 头像地址
	private int integral; // 积分
	private int isDiasble; // 是否禁用
	/**
	 * level and levelId are stored independently; setting one never updates the other.
	 */
	private MemberLevelEnum level; // 等级
	private long levelId;  // 等级id
	/**
	 * Nothing here links memberId with customerId or customerMainId, so each id must be set on its
	 * own.
	 */
	private long memberId; // 会员id
	private String mobile;
	/**
	 * BigDecimal keeps the balance exact. Unlike the numeric primitives, it stays null until set,
	 * so callers must handle null before doing arithmetic.
	 */
	private BigDecimal remainValue; // 余额
	private Sex sex; //性别
	/**
	 * Stored exactly as passed in; this class does no hashing or checking of the value.
	 */
	private String md5Pass;//登录密码

	/**
	 * Leaves every field at its default, for callers that fill the object through setters.
	 */
	public Customer(){
		
	}
	
	/**
	 * Package-private, so only code in com.eldalin.onkioskqsr.customer can create a Customer with
	 * just the name set.
	 */
	Customer(String customerName){
		this.customerName = customerName;
	}
	
	public long getBrandId() {
		return brandId;
	}

	public void setBrandId(long brandId) {
		this.brandId = brandId;
	}

	public long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public long getCustomerMainId() {
		return customerMainId;
	}

	public void setCustomerMainId(long customerMainId) {
		this.customerMainId = customerMainId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public int getGrownValue() {
		return grownValue;
	}

	public void setGrownValue(int grownValue) {
		this.grownValue = grownValue;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public int getIsDiasble() {
		return isDiasble;
	}

	public void setIsDiasble(int isDiasble) {
		this.isDiasble = isDiasble;
	}

	public MemberLevelEnum getLevel() {
		return level;
	}

	public void setLevel(MemberLevelEnum level) {
		this.level = level;
	}

	public long getLevelId() {
		return levelId;
	}

	public void setLevelId(long levelId) {
		this.levelId = levelId;
	}

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public BigDecimal getRemainValue() {
		return remainValue;
	}

	public void setRemainValue(BigDecimal remainValue) {
		this.remainValue = remainValue;
	}

	public Sex getSex() {
		return sex;
	}

	public void setSex(Sex sex) {
		this.sex = sex;
	}

	public String getMd5Pass() {
		return md5Pass;
	}

	public void setMd5Pass(String md5Pass) {
		this.md5Pass = md5Pass;
	}
}
