/*
 * Declares one operation: run privilege sharing for a trade given its id, shop and brand.
 */
package com.jalsatra.sdk.privilegeshare.calculator.service;

import com.jalsatra.sdk.privilegeshare.calculator.dto.TradePrivilegeShareRes;

public interface TradePrivilegeShareService {
	TradePrivilegeShareRes execPrivilegeShare(Long tradeId, Long shopIdenty, Long brandIdenty);
}
