/*
 * Computes sales tax for a trade. First it applies each privilege to item and addition amounts
 * proportionally, mutating them. Then it maps the adjusted items, the additions and an optional
 * tip to tax detail rows through EntityMapper, and can sum those rows. Mapping must come after
 * allocation because the rows read the adjusted amounts. It also aggregates supplied tax amounts
 * by tax code.
 */
package com.jalsatra.sdk.tax;

import com.jalsatra.sdk.common.exception.SdkException;
import com.jalsatra.sdk.common.exception.StatusCode;
import com.jalsatra.sdk.common.mapper.EntityMapper;
import com.jalsatra.sdk.common.utils.CollectionUtil;
import com.jalsatra.sdk.tax.dto.AdditionTaxDto;
import com.jalsatra.sdk.tax.dto.TipTaxDto;
import com.jalsatra.sdk.tax.req.TradeItem4Sdk;
import com.jalsatra.sdk.tax.req.TradePrivilege4Sdk;
import com.jalsatra.sdk.tax.req.TradeSaleTaxReq4Code;
import com.jalsatra.sdk.tax.req.TradeTaxConfig4Sdk;
import com.jalsatra.sdk.tax.resp.SaleTaxByTaxCode;
import com.jalsatra.sdk.tax.resp.SaleTaxDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 税金计算
 */
public class SaleTaxCount {

	/**
	 * Same weighting as the privilege detail sort: item count times this value plus amount.
	 */
	private static final String PRIVILEGE_WEIGHTS = "1000000";

	/**
	 * 计算税金
	 * 
	 * @param list
	 * @return
	 */
	public static BigDecimal countSaleTaxAmount(List<TradeItem4Sdk> list, List<TradePrivilege4Sdk> privileges,
			TradeTaxConfig4Sdk tradeTaxConfig) {

		List<SaleTaxDetail> sales = countSaleTaxDetail(list, privileges, tradeTaxConfig);
		if (CollectionUtil.isEmpty(sales)) {
			// Only reached when there are no detail rows, for instance with a null item list.
			return BigDecimal.ZERO;
		}

		BigDecimal sum = BigDecimal.ZERO;
		// Row amounts are summed as given; the total is not rounded again here.
		for (SaleTaxDetail sale : sales) {
			sum = sum.add(sale.getTaxAmount());
		}
		return sum;
	}

	/**
	 * 计算税金详细
	 * 
	 * @param list
	 *            菜品
	 * @param privileges
	 *            优惠单
	 * @param tradeTaxConfig
	 *            税率配置
	 * @return 税金计算
	 * 
	 */
	public static List<SaleTaxDetail> countSaleTaxDetail(List<TradeItem4Sdk> list,
			List<TradePrivilege4Sdk> privileges, TradeTaxConfig4Sdk tradeTaxConfig) throws SdkException {

		// 参数判断
		// 如果list为空，那么返回空
		if (list == null) {
			// An empty but non-null list continues and can still yield addition and tip rows.
			return Collections.emptyList();
		}

		if (tradeTaxConfig == null) {
			// A default config lets the later getters run without null checks.
			tradeTaxConfig = new TradeTaxConfig4Sdk();
		}

		// 将数据封装
		Map<String, TradeItem4Sdk> tradeItem4SdkMap = new HashMap<String, TradeItem4Sdk>();
		for (TradeItem4Sdk tradeItem4Sdk : list) {
			tradeItem4SdkMap.put(tradeItem4Sdk.getTradeItemUuid(), tradeItem4Sdk);
		}

		// 对tradePrivileges进行排序，让涉及商品最少的、优惠金额最小的在最前面
		sortTradePrivilege(privileges);

		// 将additionList封装
		List<AdditionTaxDto> additionTaxs = tradeTaxConfig.getAdditionTaxs();
		Map<String, AdditionTaxDto> mapAdditions = new HashMap<String, AdditionTaxDto>();
		if (CollectionUtil.isNotEmpty(additionTaxs)) {
			for (AdditionTaxDto additionTax : additionTaxs) {
				mapAdditions.put(additionTax.getUuid(), additionTax);
			}
		}

		// 遍历优惠
		if (CollectionUtil.isNotEmpty(privileges)) {
			for (TradePrivilege4Sdk privilege : privileges) {
				// Each privilege changes the amounts the next one is shared against, so the sorted
				// order matters.
				updateTradeItemAmount(tradeItem4SdkMap, privilege, mapAdditions);
			}
		}

		// 核心逻辑在上面，修改了actualAmount的值，下面基于actualAmount计算Tax即可

		// 对list遍历，生成菜品的税金明细
		List<SaleTaxDetail> list2 = EntityMapper.batchMapperSaleTaxDetail4TradeItem4(list);

		// 遍历附加费，追加附加费的税金明细
		if (CollectionUtil.isNotEmpty(additionTaxs)) {
			EntityMapper.batchMapperSaleTaxDetail4AdditionTax(additionTaxs, list2);
		}

		// 遍历小费
		TipTaxDto tipTax = tradeTaxConfig.getTipTax();
		if (tipTax != null) {
			// A tip row is produced only when the config carries a tip.
			EntityMapper.batchMapperSaleTaxDetail4TipTax(list2, tipTax);
		}
		return list2;
	}

	/**
	 * 按照税收编码计算税金
	 * 
	 * @param saleTaxReqs
	 * @return
	 * @throws SdkException
	 * 
	 */
	public static List<SaleTaxByTaxCode> countSaleTaxByTaxCode(List<TradeSaleTaxReq4Code> saleTaxReqs)
			throws SdkException {
		// Empty or null input is rejected rather than answered with an empty list.
		if (CollectionUtil.isEmpty(saleTaxReqs)) {
			throw new SdkException(StatusCode.ValidateError);
		}

		Map<String, SaleTaxByTaxCode> map = new HashMap<String, SaleTaxByTaxCode>();
		// 遍历按照tax code对其统计
		for (TradeSaleTaxReq4Code temp : saleTaxReqs) {

			SaleTaxByTaxCode saleCode = map.get(temp.getTaxCode());
			if (saleCode == null) {
				saleCode = new SaleTaxByTaxCode();
				// The rate and description come from the first request with this code; later
				// requests only add amounts.
				saleCode.setTaxAmount(temp.getTaxAmount().setScale(2,
						BigDecimal.ROUND_HALF_UP));
				saleCode.setTaxCode(temp.getTaxCode());
				saleCode.setTaxRate(temp.getTaxRate());
				saleCode.setTaxDesc(temp.getTaxDesc());
				map.put(temp.getTaxCode(), saleCode);
			} else {
				// 存在相同的税收分类编码，税额相加
				saleCode.setTaxAmount(saleCode.getTaxAmount().add(temp.getTaxAmount()).setScale(
						2, BigDecimal.ROUND_HALF_UP));
			}
		}

		// 将taxcode封装到list中
		List<SaleTaxByTaxCode> list = new ArrayList<SaleTaxByTaxCode>();
		// The result order follows HashMap iteration and is unspecified.
		for (Map.Entry<String, SaleTaxByTaxCode> entry : map.entrySet()) {
			list.add(entry.getValue());
		}
		return list;
	}

	/**
	 * 根据优惠信息分摊到商品的实收之中
	 * 
	 * @param tradeItem4SdkMap
	 * @param privilege
	 * @param mapAdditions
	 */
	private static void updateTradeItemAmount(Map<String, TradeItem4Sdk> tradeItem4SdkMap,
			TradePrivilege4Sdk privilege, Map<String, AdditionTaxDto> mapAdditions) {
		// 计算涉及菜品和附加费总金额
		BigDecimal sumActualAmount = BigDecimal.ZERO;
		// Uses the same two-pass proportional allocation as the privilege detail computation, but
		// only mutates amounts and builds no rows. Example: an addition of 30 and an item of 70
		// with privilege -5 get -1.50 and -3.50 and become 28.50 and 66.50.
		List<String> itemUuids = privilege.getTradeItemUuids();
		if (CollectionUtil.isNotEmpty(itemUuids)) {
			for (String key : itemUuids) {
				TradeItem4Sdk tradeItem4Sdk = tradeItem4SdkMap.get(key);
				if (tradeItem4Sdk == null) {
					System.out.print("fail to get tradeItem4Sdk by tradeItemUuid:" + key);
					throw new SdkException(StatusCode.DataConflict);
				}
				// 获取菜品的金额
				sumActualAmount = sumActualAmount.add(tradeItem4Sdk.getActualAmount());
			}
		}
		List<String> additionUuids = privilege.getAdditionUuids();
		if (CollectionUtil.isNotEmpty(additionUuids)) {
			for (String additionUuid : additionUuids) {
				AdditionTaxDto additionTaxDto = mapAdditions.get(additionUuid);
				if (additionTaxDto == null) {
					throw new SdkException(StatusCode.ValidateError);
				}
				sumActualAmount = sumActualAmount.add(additionTaxDto.getAmount());
			}
		}
		// 获取当前优惠金额
		BigDecimal tradePrivilegeAmount = privilege.getPrivilegeAmount();

		// 参数检查
		if (BigDecimal.ZERO.compareTo(sumActualAmount) == 0
				|| BigDecimal.ZERO.compareTo(tradePrivilegeAmount) == 0) {
			// A zero base or a zero privilege leaves all amounts untouched.
			return;
		}

		// 如果有商品
		if (CollectionUtil.isNotEmpty(itemUuids)) {
			for (String tradeItemUuid : itemUuids) {
				TradeItem4Sdk remainTradeItem = tradeItem4SdkMap.get(tradeItemUuid);
				// 计算当前商品分摊的优惠金额
				BigDecimal shareAmount = remainTradeItem.getActualAmount().multiply(tradePrivilegeAmount)
						.divide(sumActualAmount, 2, BigDecimal.ROUND_HALF_UP);
				// Later privileges and the tax rows read this written-back value.
				remainTradeItem.setActualAmount(shareAmount.add(remainTradeItem.getActualAmount()));
			}
		}

		// 如果有附加费
		if (CollectionUtil.isNotEmpty(additionUuids)) {
			for (String additionUuid : additionUuids) {
				AdditionTaxDto addition = mapAdditions.get(additionUuid);
				if (addition == null) {
					throw new SdkException(StatusCode.ValidateError);
				}
				// 计算附加费分摊的优惠金额
				BigDecimal shareAmount = addition.getAmount().multiply(tradePrivilegeAmount)
						.divide(sumActualAmount, 2, BigDecimal.ROUND_HALF_UP);
				// 将分摊优惠之后的金额写回附加费
				addition.setAmount(shareAmount.add(addition.getAmount()));

			}
		}

	}

	/**
	 * 对优惠列表进行排序，优惠商品最少的、优惠金额最小的在最前面（升序）
	 * 
	 * @param privileges
	 */
	private static void sortTradePrivilege(List<TradePrivilege4Sdk> privileges) {
		if (CollectionUtil.isEmpty(privileges)) {
			return;
		}
		// 对优惠列表进行排序，优惠商品最少的最前面
		Collections.sort(privileges, new Comparator<TradePrivilege4Sdk>() {

			@Override
			public int compare(TradePrivilege4Sdk o1, TradePrivilege4Sdk o2) {
				// Each privilege must carry a non-null item uuid list and amount, otherwise
				// sorting throws.
				BigDecimal one = new BigDecimal(PRIVILEGE_WEIGHTS).multiply(new BigDecimal(o1.getTradeItemUuids()
						.size())).add(o1.getPrivilegeAmount());
				BigDecimal two = new BigDecimal(PRIVILEGE_WEIGHTS).multiply(new BigDecimal(o2.getTradeItemUuids()
						.size())).add(o2.getPrivilegeAmount());
				return one.compareTo(two);
			}
		});
	}
}
