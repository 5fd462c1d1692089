/*
 * Builds one per-item privilege share detail record from a computed share bean and the trade
 * request. It stamps a fresh uuid, the trade uuid, shop and brand identifiers, a valid status and
 * client timestamps. Each amount is converted with toAmount, so every amount getter on the bean
 * must be non-null. Which uuid the record relates to depends on the privilege type.
 */
package com.jalsatra.sdk.privilegeshare.calculator.mapper;

import com.jalsatra.sdk.privilegeshare.calculator.bean.TradeItemPrivilegeShareDetail;
import com.jalsatra.sdk.privilegeshare.calculator.constant.Constants;
import com.jalsatra.sdk.privilegeshare.calculator.constant.TradePrivilegeEnum;
import com.jalsatra.sdk.privilegeshare.calculator.dto.PrivilegeShareDetailBean;
import com.jalsatra.sdk.privilegeshare.calculator.dto.TradePrivilegeShareSdkReq;
import com.jalsatra.sdk.privilegeshare.calculator.utils.UUIDUtils;

import java.sql.Timestamp;
import java.util.Map;
import java.util.Objects;

public class TradeItemPrivilegeShareDetailMapper {

	public static TradeItemPrivilegeShareDetail uuidMapper(PrivilegeShareDetailBean bean,
														   TradePrivilegeShareSdkReq req,Map<String, String> uuidSets) {
		// The request's trade must be non-null because its uuid, shop and brand are read below.
		TradeItemPrivilegeShareDetail vo = new TradeItemPrivilegeShareDetail();

		vo.setUuid(UUIDUtils.getUUID());
		vo.setTradeUuid(req.getTrade().getUuid());
		vo.setTradeItemUuid(bean.getTradeItemUuid());
		// 整单半舍  优惠关联trade
		if (Objects.equals(TradePrivilegeEnum.PrivilegeType.HALF_UP.getCode(), bean.getPrivilegeType())) {
			vo.setRelateUuid(req.getTrade().getUuid());
		}
		// 抹零价减，关联payment
		if (Objects.equals(TradePrivilegeEnum.PrivilegeType.EXEMPT.getCode(), bean.getPrivilegeType())) {
			// Only exempt rows read the payment, so the request needs a non-null payment only when
			// the bean is of the exempt type.
			vo.setRelateUuid(req.getPayment().getUuid());
		}
		// 优惠
		if (!(Objects.equals(TradePrivilegeEnum.PrivilegeType.EXEMPT.getCode(), bean.getPrivilegeType()) ||
				Objects.equals(TradePrivilegeEnum.PrivilegeType.HALF_UP.getCode(), bean.getPrivilegeType()))) {
			vo.setRelateUuid(bean.getTradePrivilegeUuid());
		}
		vo.setRelateType(bean.getPrivilegeType());
		vo.setPrivilegeName(bean.getTradePrivilegeName());
		vo.setSumPrivilegeAmount(bean.getSumPrivilegeAmount().toAmount());
		vo.setPrivilegeShareAmount(bean.getPrivilegeShareAmount().toAmount());
		vo.setAfterPrivilegeShareAmount(bean.getAfterPrivilegeShareAmount().toAmount());
		vo.setBeforePrivilegeShareAmount(bean.getBeforePrivilegeShareAmount().toAmount());
		vo.setOriginPrivilegeShareAmount(bean.getOriginPrivilegeShareAmount().toAmount());
		vo.setSaleAmount(bean.getSaleAmount().toAmount());
		vo.setShareOrder(bean.getShareOrder());
		vo.setShopIdenty(req.getTrade().getShopIdenty());
		vo.setBrandIdenty(req.getTrade().getBrandIdenty());
		vo.setStatusFlag(Constants.VALID);
		// Two separate clock reads, so the create and update times can differ by a millisecond.
		vo.setClientCreateTime(new Timestamp(System.currentTimeMillis()));
		vo.setClientUpdateTime(new Timestamp(System.currentTimeMillis()));

		return vo;
	}
}
