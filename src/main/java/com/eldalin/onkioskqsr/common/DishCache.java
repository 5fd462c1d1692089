/*
 * Process-wide singleton that caches member pricing for the logged-in customer's level, plus the
 * box fee charge. getMemberSpecialByDishId looks up level rights, then the price template, then,
 * unless the template is a global discount, the per-dish detail. It stores rights by level id,
 * templates by template id and built results by dish and level, so later calls can skip those
 * queries. clearMemberPriceTempletData empties these three caches, and the box fee is searched for
 * lazily on first request.
 */
package com.eldalin.onkioskqsr.common;

import android.util.LongSparseArray;

import com.eldalin.onkioskqsr.common.entity.CrmCustomerLevelRights;
import com.eldalin.onkioskqsr.common.entity.ExtraCharge;
import com.eldalin.onkioskqsr.common.entity.MemberPriceTemplet;
import com.eldalin.onkioskqsr.common.entity.MemberPriceTempletDetail;
import com.eldalin.onkioskqsr.common.entity.enums.Bool;
import com.eldalin.onkioskqsr.common.entity.enums.ExtraChargeCalcWay;
import com.eldalin.onkioskqsr.customer.CustomerManager;

import java.util.HashMap;
import java.util.Map;

public class DishCache {

	/**
	 * Outer key is the dish id; the inner array is keyed by customer level id.
	 */
	private Map<Long, LongSparseArray<MemberSpecial>> cacheDishIdAndLevelKeyMemberSpecial = new HashMap<>();
	/**
	 * Keyed by price template id.
	 */
	private LongSparseArray<MemberPriceTemplet> memberPriceTempletMap = new LongSparseArray<>();
	/**
	 * Keyed by customer level id; a stored null still reads back as null, so that level is queried
	 * again.
	 */
	private LongSparseArray<CrmCustomerLevelRights> crmCustomerLevelRightsMap = new LongSparseArray<>();


	private static DishCache instance;

	private DishCache() {
	}

	public static DishCache getInstance() {
		if (instance == null) {
			instance = new DishCache();
		}
		return instance;
	}

	
	private ExtraCharge boxExtraCharge;
	
	/**
	 * If several enabled fixed-amount charges carry that name, the last one in list order wins.
	 */
	private void initExtraCharge(){
		for (ExtraCharge extraCharge : ExtraCharge.getExtraCharges()) {
	    	if(extraCharge.getCalcWay() == ExtraChargeCalcWay.FIXED_AMOUNT && "餐盒费".equals(extraCharge.getName())
	    			&& extraCharge.getEnabledFlag() == Bool.YES ){

				boxExtraCharge = extraCharge;
			}
	    }
	}

	/**
	 * While no matching charge exists, every call runs the search again.
	 */
	public ExtraCharge getBoxExtraCharge() {
		if(boxExtraCharge == null){
			initExtraCharge();
		}
		return boxExtraCharge;
	}

	/**
	 * Returns null when no customer is logged in, the level has no rights or template, or a
	 * per-dish template has no detail row for this dish; none of these null results go into the
	 * per-dish cache.
	 */
	public MemberSpecial getMemberSpecialByDishId(long dishId){

		if(!CustomerManager.getInstance().isLogin()){
			return null;
		}
		long customerLevelId = CustomerManager.getInstance().getLoginCustomer().getLevelId();

		// A cache hit needs both the dish entry and, inside it, the entry for this level.
		if(cacheDishIdAndLevelKeyMemberSpecial.get(dishId) != null && cacheDishIdAndLevelKeyMemberSpecial.get(dishId).get(customerLevelId) != null){
			return cacheDishIdAndLevelKeyMemberSpecial.get(dishId).get(customerLevelId);
		}

		CrmCustomerLevelRights crmCustomerLevelRights = crmCustomerLevelRightsMap.get(customerLevelId);
		if(null == crmCustomerLevelRights){

			crmCustomerLevelRights = CrmCustomerLevelRights.queryByLevelId(customerLevelId);
			crmCustomerLevelRightsMap.put(customerLevelId, crmCustomerLevelRights);
		}

		MemberPriceTemplet memberPriceTemplet = null;
		if(null != crmCustomerLevelRights){

			long priceTempletId = crmCustomerLevelRights.getPriceTempletId();
			memberPriceTemplet = memberPriceTempletMap.get(priceTempletId);

			if(null == memberPriceTemplet){
				memberPriceTemplet = MemberPriceTemplet.queryMemberPriceTempletBytempletId(priceTempletId);
				memberPriceTempletMap.put(priceTempletId, memberPriceTemplet);
			}
		}

		if (memberPriceTemplet != null) {

			MemberSpecial memberSpecial = new MemberSpecial();
			memberSpecial.setLevelId(new Long(customerLevelId));
			memberSpecial.setPriceType(memberPriceTemplet.getPriceType());
			memberSpecial.setPriceTempletName(memberPriceTemplet.getName());
			// A type-3 template gives one discount to every dish, so it is recorded as price type
			// 1 with the template's discount and no per-dish lookup.
			if (memberPriceTemplet.getPriceType() == 3) {//全局折扣

				memberSpecial.setPriceType(1);
				memberSpecial.setDiscount(memberPriceTemplet.getDiscount());
			} else {

				MemberPriceTempletDetail memberPriceTempletDetail = MemberPriceTempletDetail.queryByDishId(
						memberPriceTemplet.getId(), dishId);
				if (memberPriceTempletDetail == null) {
					// Leaves without caching, so this dish is queried again on the next call.
					return null;
				}
				memberSpecial.setDiscount(memberPriceTempletDetail.getDiscount());
				memberSpecial.setMemberPrice(memberPriceTempletDetail.getMemberPrice());
			}


			LongSparseArray<MemberSpecial> cacheKeyMemberSpecial = cacheDishIdAndLevelKeyMemberSpecial.get(dishId);
			if(null == cacheKeyMemberSpecial){
				cacheKeyMemberSpecial = new LongSparseArray<>();
				cacheDishIdAndLevelKeyMemberSpecial.put(dishId, cacheKeyMemberSpecial);
			}
			cacheKeyMemberSpecial.put(customerLevelId, memberSpecial);


			return memberSpecial;

		} else {
			return null;
		}

	}

	/**
	 * Cached entries are not refreshed any other way, so this must run when rights or templates
	 * change; boxExtraCharge is kept.
	 */
	public void clearMemberPriceTempletData(){
		cacheDishIdAndLevelKeyMemberSpecial.clear();
		memberPriceTempletMap.clear();
		crmCustomerLevelRightsMap.clear();
	}
	
}
