/*
 * Splits each privilege amount over the trade items and additions it covers, in proportion to
 * their current amounts, and returns one detail row per covered item or addition. The privileges
 * are first sorted in place, fewest items first and then smallest amount, and are processed in
 * that order. Each allocation is added back into the item's actualAmount or the addition's amount,
 * so later privileges are shared against amounts already adjusted by earlier ones. The caller's
 * item objects, addition objects and privilege list order all change.
 */
package com.jalsatra.sdk.tax;

import com.jalsatra.sdk.common.enumeration.TradePrivilegeDetailEnum;
import com.jalsatra.sdk.common.exception.SdkException;
import com.jalsatra.sdk.common.exception.StatusCode;
import com.jalsatra.sdk.common.utils.CollectionUtil;
import com.jalsatra.sdk.tax.dto.AdditionTaxDto;
import com.jalsatra.sdk.tax.req.TradeItem4Sdk;
import com.jalsatra.sdk.tax.req.TradePrivilege4Sdk;
import com.jalsatra.sdk.tax.resp.TradePrivilegeDetailResp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠分摊计算
 */
public class PrivilegeDetailCount {

	/**
	 * Sort weight: the item count times this value, plus the amount. For example, 1 item with
	 * amount 50 scores 1,000,050, while 2 items with amount 5 score 2,000,005. The item count
	 * dominates as long as amounts stay below this magnitude.
	 */
	private static final String PRIVILEGE_WEIGHTS = "1000000";

	/**
	 * 计算优惠分摊详情
	 * 
	 * @param list
	 *            菜品
	 * @param privileges
	 *            优惠单
	 * @param additions
	 *            附加费
	 * @return 优惠分摊详情
	 */
	public static List<TradePrivilegeDetailResp> countPrivilegeDetail(List<TradeItem4Sdk> list,
			List<TradePrivilege4Sdk> privileges, List<AdditionTaxDto> additions) {

		// 参数判断
		// 如果list为空或没有优惠，那么返回空
		if (list == null || CollectionUtil.isEmpty(privileges)) {
			// A non-null but empty item list does not return here; any privilege that names an
			// item then fails with DataConflict.
			return Collections.emptyList();
		}

		// 将数据封装
		Map<String, TradeItem4Sdk> tradeItem4SdkMap = new HashMap<String, TradeItem4Sdk>();
		for (TradeItem4Sdk tradeItem4Sdk : list) {
			// Items with duplicate uuids collapse to the last one.
			tradeItem4SdkMap.put(tradeItem4Sdk.getTradeItemUuid(), tradeItem4Sdk);
		}
		// 对tradePrivileges进行排序，让涉及商品最少的、优惠金额最小的在最前面
		sortTradePrivilege(privileges);

		// 将additionList封装
		Map<String, AdditionTaxDto> mapAdditions = new HashMap<String, AdditionTaxDto>();
		if (CollectionUtil.isNotEmpty(additions)) {
			for (AdditionTaxDto additionTax : additions) {
				mapAdditions.put(additionTax.getUuid(), additionTax);
			}
		}

		List<TradePrivilegeDetailResp> list2 = new ArrayList<TradePrivilegeDetailResp>();
		for (TradePrivilege4Sdk privilege : privileges) {
			// Each call mutates shared amounts, so the outcome depends on the sorted order.
			List<TradePrivilegeDetailResp> details = getTradePrivilege(tradeItem4SdkMap, privilege, mapAdditions);
			if (CollectionUtil.isNotEmpty(details)) {
				list2.addAll(details);
			}
		}
		return list2;

	}

	/**
	 * Works in two passes. The first sums current amounts and checks every referenced uuid (a
	 * missing item raises DataConflict, a missing addition raises ValidateError) before anything
	 * is mutated. The second allocates shares. Example: items of 60 and 40 with privilege -10 give
	 * a sum of 100 and shares of -6.00 and -4.00, leaving 54 and 36. Each share is rounded to 2
	 * places on its own, so three items of 1 with privilege 1 get 0.33 each, 0.99 in total.
	 */
	private static List<TradePrivilegeDetailResp> getTradePrivilege(Map<String, TradeItem4Sdk> tradeItem4SdkMap,
			TradePrivilege4Sdk privilege, Map<String, AdditionTaxDto> mapAdditions) {
		List<TradePrivilegeDetailResp> list = new ArrayList<TradePrivilegeDetailResp>();
		// 计算涉及菜品和附加费总金额
		BigDecimal sumActualAmount = BigDecimal.ZERO;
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
			// A zero base or a zero privilege produces no rows and mutates nothing.
			return Collections.emptyList();
		}

		// 如果有商品
		if (CollectionUtil.isNotEmpty(itemUuids)) {
			for (String tradeItemUuid : itemUuids) {
				TradeItem4Sdk remainTradeItem = tradeItem4SdkMap.get(tradeItemUuid);
				TradePrivilegeDetailResp resp = new TradePrivilegeDetailResp();
				// 计算当前商品分摊的优惠金额
				BigDecimal shareAmount = remainTradeItem.getActualAmount().multiply(tradePrivilegeAmount)
						.divide(sumActualAmount, 2, BigDecimal.ROUND_HALF_UP);

				// 生成优惠信息
				resp.setPrivilegeSum(tradePrivilegeAmount);
				resp.setPrivilegeAmount(shareAmount);
				resp.setRelateUuid(remainTradeItem.getTradeItemUuid());
				resp.setRelateType(TradePrivilegeDetailEnum.RelateType.TRADE_ITEM_PRIVILEGE.getCode());
				// Read before the write-back below, so it is the amount before this share.
				resp.setSaleAmount(remainTradeItem.getActualAmount());
				resp.setPrivilegeUuid(privilege.getUuid());

				// Adding the share back is what lets later privileges see the adjusted amount.
				remainTradeItem.setActualAmount(shareAmount.add(remainTradeItem.getActualAmount()));
				list.add(resp);
			}

		}

		// 如果有附加费
		if (CollectionUtil.isNotEmpty(additionUuids)) {
			for (String additionUuid : additionUuids) {
				AdditionTaxDto addition = mapAdditions.get(additionUuid);
				if (addition == null) {
					throw new SdkException(StatusCode.ValidateError);
				}
				TradePrivilegeDetailResp resp = new TradePrivilegeDetailResp();
				// 计算附加费分摊的优惠金额
				BigDecimal shareAmount = addition.getAmount().multiply(tradePrivilegeAmount)
						.divide(sumActualAmount, 2, BigDecimal.ROUND_HALF_UP);

				resp.setPrivilegeSum(tradePrivilegeAmount);
				resp.setPrivilegeAmount(shareAmount);
				resp.setRelateUuid(addition.getUuid());
				resp.setRelateType(TradePrivilegeDetailEnum.RelateType.ADDITION_PRIVILEGE.getCode());
				resp.setSaleAmount(addition.getAmount());
				resp.setPrivilegeUuid(privilege.getUuid());
				// 将分摊优惠之后的金额写回附加费
				addition.setAmount(shareAmount.add(addition.getAmount()));

				list.add(resp);
			}

		}

		return list;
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
				// BigDecimal compareTo ignores scale, so amounts such as 5 and 5.00 tie.
				BigDecimal one = new BigDecimal(PRIVILEGE_WEIGHTS).multiply(new BigDecimal(o1.getTradeItemUuids()
						.size())).add(o1.getPrivilegeAmount());
				BigDecimal two = new BigDecimal(PRIVILEGE_WEIGHTS).multiply(new BigDecimal(o2.getTradeItemUuids()
						.size())).add(o2.getPrivilegeAmount());
				return one.compareTo(two);
			}
		});
	}
}
