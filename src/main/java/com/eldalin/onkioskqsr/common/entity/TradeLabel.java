/*
 * Holds the summary of one order as a label: ids, number, status codes, timestamps, table link,
 * plus note and dish-selection state. Labels sort by tradeId ascending through compareTo. clone
 * builds a new label copying a subset of the fields. tradePeopleCount starts at -1, while the
 * other numeric fields start at 0 or false.
 */
package com.eldalin.onkioskqsr.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TradeLabel implements Comparable, Serializable {

	private long tradeId;// 主键id
	private String tradeNo;//  单号
	/**
	 * Starts at -1, which stays distinguishable from a real count of 0; clone carries the value
	 * over.
	 */
	private int tradePeopleCount = -1;
	private int tradeStatus;// 订单状态
	private String tradeTableUuid;
	private String tradeUuid;// 交易的uuid
	private String serialNumber; // 流水号
	private int orderingStatus;
	private int isNew;
	private long tradeTableId;// 餐桌id
	private long tradeServerCreateTime;// 订单创建的时间
	private int tradeSource;// 订单来源
	private String tradeMemo;// 订单描述
	private long tradeServerUpdateTime;// 订单在服务器上最后一次的更新时间
	private int tradePayStatus;// 交易支付状态

	private String note;
    /**
     * Lists here are held by reference: the setters store the caller's list and the getters return
     * it. Edits through either side therefore change this label.
     */
    private ArrayList<Integer> noteSelectPositionList;
	private List<String> selectedPrepareDishUuids;  //加料key
	private List<String> selectedFreeDishUuids;   //选料key

	private boolean canMerge;

	public boolean isCanMerge() {
		return canMerge;
	}

	public void setCanMerge(boolean canMerge) {
		this.canMerge = canMerge;
	}

	public long getTradeTableId() {
		return tradeTableId;
	}

	public void setTradeTableId(long tradeTableId) {
		this.tradeTableId = tradeTableId;
	}

	public long getTradeServerCreateTime() {
		return tradeServerCreateTime;
	}

	public void setTradeServerCreateTime(long tradeServerCreateTime) {
		this.tradeServerCreateTime = tradeServerCreateTime;
	}

	public int getTradeSource() {
		return tradeSource;
	}

	public void setTradeSource(int tradeSource) {
		this.tradeSource = tradeSource;
	}

	public String getTradeMemo() {
		return tradeMemo;
	}

	public void setTradeMemo(String tradeMemo) {
		this.tradeMemo = tradeMemo;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public long getTradeId() {
		return tradeId;
	}

	public void setTradeId(long tradeId) {
		this.tradeId = tradeId;
	}

	public int getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(int tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getTradeUuid() {
		return tradeUuid;
	}

	public void setTradeUuid(String tradeUuid) {
		this.tradeUuid = tradeUuid;
	}

	public long getTradeServerUpdateTime() {
		return tradeServerUpdateTime;
	}

	public void setTradeServerUpdateTime(long tradeServerUpdateTime) {
		this.tradeServerUpdateTime = tradeServerUpdateTime;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public int getOrderingStatus() {
		return orderingStatus;
	}

	public void setOrderingStatus(int orderingStatus) {
		this.orderingStatus = orderingStatus;
	}

	public int getTradePeopleCount() {
		return tradePeopleCount;
	}

	public void setTradePeopleCount(int tradePeopleCount) {
		this.tradePeopleCount = tradePeopleCount;
	}

	public String getTradeTableUuid() {
		return tradeTableUuid;
	}

	public void setTradeTableUuid(String tradeTableUuid) {
		this.tradeTableUuid = tradeTableUuid;
	}

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public ArrayList<Integer> getNoteSelectPositionList() {
        return noteSelectPositionList;
    }

    public void setNoteSelectPositionList(ArrayList<Integer> noteSelectPositionList) {
        this.noteSelectPositionList = noteSelectPositionList;
    }

	public List<String> getSelectedPrepareDishUuids() {
		return selectedPrepareDishUuids;
	}

	public void setSelectedPrepareDishUuids(List<String> selectedPrepareDishUuids) {
		this.selectedPrepareDishUuids = selectedPrepareDishUuids;
	}

	public List<String> getSelectedFreeDishUuids() {
		return selectedFreeDishUuids;
	}

	public void setSelectedFreeDishUuids(List<String> selectedFreeDishUuids) {
		this.selectedFreeDishUuids = selectedFreeDishUuids;
	}

	public int getTradePayStatus() {
		return tradePayStatus;
	}

	public void setTradePayStatus(int tradePayStatus) {
		this.tradePayStatus = tradePayStatus;
	}

	@Override
	public int compareTo(Object another) {
		TradeLabel that = (TradeLabel) another;
		long result = 0;
		try {
			//注意溢出
			result = this.getTradeId() - that.getTradeId();
		} catch (Exception e) {
			return 1;
		}
		return Long.signum(result);
	}

	@Override
	public TradeLabel clone() {
		TradeLabel label = new TradeLabel();
		label.setTradeMemo(getTradeMemo());
		label.setTradePeopleCount(getTradePeopleCount());
		label.setIsNew(getIsNew());
		label.setOrderingStatus(getOrderingStatus());
		label.setSerialNumber(getSerialNumber());
		label.setTradeId(getTradeId());
		label.setTradeNo(getTradeNo());
		label.setTradeServerUpdateTime(getTradeServerUpdateTime());
		label.setTradeStatus(getTradeStatus());
		label.setTradeUuid(getTradeUuid());
		label.setTradeTableUuid(getTradeTableUuid());
		// Passes the same list object, so position changes made through one label show in the
		// other.
		label.setNoteSelectPositionList(getNoteSelectPositionList());
		label.setNote(getNote());
		return label;
	}
}
