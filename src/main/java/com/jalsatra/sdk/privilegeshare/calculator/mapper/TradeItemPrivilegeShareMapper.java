/*
 * Builds per-item privilege share summary records in which the sale amount is the item's actual
 * amount, the after-share amount comes from an already computed result, and the share amount is
 * their difference. The instance method takes after-share prices from a map keyed by item uuid.
 * The static method finds the item in the request by uuid and takes the price from a
 * TradePrivilegeShare. Both stamp a fresh uuid, shop and brand, a valid status and client
 * timestamps.
 */
package com.jalsatra.sdk.privilegeshare.calculator.mapper;

import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItem;
import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemPrivilegeShare;
import com.jalsatra.sdk.privilegeshare.calculator.constant.Constants;
import com.jalsatra.sdk.privilegeshare.calculator.dto.TradePrivilegeShare;
import com.jalsatra.sdk.privilegeshare.calculator.dto.TradePrivilegeShareSdkReq;
import com.jalsatra.sdk.privilegeshare.calculator.utils.UUIDUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class TradeItemPrivilegeShareMapper {

	public TradeItemPrivilegeShare mapper(TradeItem tradeItem, Map<String, BigDecimal> afterSharePriceMap) {
		TradeItemPrivilegeShare tradeItemPrivilegeShare = new TradeItemPrivilegeShare();
		tradeItemPrivilegeShare.setUuid(UUIDUtils.getUUID());
		tradeItemPrivilegeShare.setTradeId(tradeItem.getTradeId());
		tradeItemPrivilegeShare.setTradeItemId(tradeItem.getId());
		tradeItemPrivilegeShare.setTradeItemUuid(tradeItem.getUuid());
		// The map must hold this item's uuid; a missing key leaves the after amount null, and the
		// subtraction below then throws a NullPointerException.
		tradeItemPrivilegeShare.setAfterPrivilegeShareAmount(afterSharePriceMap.get(tradeItem.getUuid()));
		tradeItemPrivilegeShare.setSaleAmount(tradeItem.getActualAmount());
		BigDecimal afterPrice = tradeItemPrivilegeShare.getAfterPrivilegeShareAmount();
		// Share is sale minus after-share, e.g. actual 100.00 and after-share 85.00 give 15.00.
		tradeItemPrivilegeShare.setPrivilegeShareAmount(tradeItem.getActualAmount().subtract(afterPrice));
		tradeItemPrivilegeShare.setShopIdenty(tradeItem.getShopIdenty());
		tradeItemPrivilegeShare.setBrandIdenty(tradeItem.getBrandIdenty());
		tradeItemPrivilegeShare.setStatusFlag(Constants.VALID);
		tradeItemPrivilegeShare.setClientCreateTime(new Timestamp(System.currentTimeMillis()));
		tradeItemPrivilegeShare.setClientUpdateTime(new Timestamp(System.currentTimeMillis()));
		return tradeItemPrivilegeShare;
	}

	/**
	 * Rebuilds a uuid-to-item index over all request items on each call; if two items share a
	 * uuid, the later one wins. If the share's item uuid is not among the request items, the
	 * lookup yields null and the first getter call throws. Unlike the instance method, this one
	 * also sets the trade uuid.
	 */
	public static TradeItemPrivilegeShare uuidMapper(TradePrivilegeShareSdkReq sdkReq,TradePrivilegeShare tradePrivilegeShare) {
		Map<String, TradeItem> map = new HashMap<>();
		for (TradeItem tradeItem : sdkReq.getTradeItems()) {
			map.put(tradeItem.getUuid(), tradeItem);
		}
		TradeItem tradeItem = map.get(tradePrivilegeShare.getTradeItemUuid());

		TradeItemPrivilegeShare tradeItemPrivilegeShare = new TradeItemPrivilegeShare();
		tradeItemPrivilegeShare.setUuid(UUIDUtils.getUUID());
		tradeItemPrivilegeShare.setTradeId(tradeItem.getTradeId());
		tradeItemPrivilegeShare.setTradeUuid(tradeItem.getTradeUuid());
		tradeItemPrivilegeShare.setTradeItemId(tradeItem.getId());
		tradeItemPrivilegeShare.setTradeItemUuid(tradeItem.getUuid());
		tradeItemPrivilegeShare.setAfterPrivilegeShareAmount(tradePrivilegeShare.getAfterSharePrice().toAmount());
		tradeItemPrivilegeShare.setSaleAmount(tradeItem.getActualAmount());
		BigDecimal afterPrice = tradeItemPrivilegeShare.getAfterPrivilegeShareAmount();
		// Same subtraction as in the instance method, using the after-share amount converted just
		// above.
		tradeItemPrivilegeShare.setPrivilegeShareAmount(tradeItem.getActualAmount().subtract(afterPrice));
		tradeItemPrivilegeShare.setShopIdenty(tradeItem.getShopIdenty());
		tradeItemPrivilegeShare.setBrandIdenty(tradeItem.getBrandIdenty());
		tradeItemPrivilegeShare.setStatusFlag(Constants.VALID);
		tradeItemPrivilegeShare.setClientCreateTime(new Timestamp(System.currentTimeMillis()));
		tradeItemPrivilegeShare.setClientUpdateTime(new Timestamp(System.currentTimeMillis()));
		return tradeItemPrivilegeShare;
	}
}
