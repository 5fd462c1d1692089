/*
 * Keeps the kiosk's shopping cart as one shared list of dish lines and turns it into a fast-food
 * order request. The public operations that act on the shared list (add or edit, plus, minus,
 * remove) change quantities and positions, record in focusItemIndex which line the UI should
 * highlight, and then ask the promotion engine to recompute. The engine's callback stores its
 * result in TradeManager and broadcasts a cart-change intent. Totals, box charges and member
 * discounts are worked out from the same list on demand. formatFastFoodOrderingReq computes member
 * privileges before copying lines, feeds and properties into the request, because that pass writes
 * privilege fields onto the cart lines.
 */
package com.eldalin.onkioskqsr.trade;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalsatra.calm.salespromotion.sdk.callbacks.CSPUpdateDishCallback;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeEntity;
import com.eldalin.onkioskqsr.common.DishCache;
import com.eldalin.onkioskqsr.common.MemberSpecial;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.common.entity.ExtraCharge;
import com.eldalin.onkioskqsr.common.entity.TradeCustomerItem;
import com.eldalin.onkioskqsr.common.entity.TradeExtra;
import com.eldalin.onkioskqsr.common.entity.TradeItem;
import com.eldalin.onkioskqsr.common.entity.TradeItemProperty;
import com.eldalin.onkioskqsr.common.entity.enums.BusinessType;
import com.eldalin.onkioskqsr.common.entity.enums.DeliveryType;
import com.eldalin.onkioskqsr.common.entity.enums.DishFreeFlag;
import com.eldalin.onkioskqsr.common.entity.enums.DomainType;
import com.eldalin.onkioskqsr.common.entity.enums.GuestPrinted;
import com.eldalin.onkioskqsr.common.entity.enums.IssueStatus;
import com.eldalin.onkioskqsr.common.entity.enums.PrepareDishFlag;
import com.eldalin.onkioskqsr.common.entity.enums.PrivilegeType;
import com.eldalin.onkioskqsr.common.entity.enums.SaleType;
import com.eldalin.onkioskqsr.common.entity.enums.TradePayForm;
import com.eldalin.onkioskqsr.common.entity.enums.TradePayStatus;
import com.eldalin.onkioskqsr.common.entity.enums.TradeStatus;
import com.eldalin.onkioskqsr.common.entity.enums.TradeType;
import com.eldalin.onkioskqsr.common.entity.reqandresp.OrderingFastFoodReq;
import com.eldalin.onkioskqsr.common.entity.reqandresp.TradePrivilegeReq;
import com.eldalin.onkioskqsr.coupon.CouponManager;
import com.eldalin.onkioskqsr.customer.Customer;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.manager.MemberPriceLimitManager;
import com.eldalin.onkioskqsr.salespromotion.SalesPromotionDataManager;
import com.eldalin.onkioskqsr.util.EnumTypes;
import com.eldalin.onkioskqsr.util.SystemUtil;
import com.eldalin.onkioskqsr.util.Utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 已选择购物车（订单）中菜品管理
 * 对外提供操作接口
 */

public class SelectedDishManager {

	/** 已选购物车菜品 */
	private List<DishTradeItem> selectedItems = new ArrayList<>();

    /**
     * Free-text note for the whole order, copied into the request as its trade memo; clear()
     * resets it to null.
     */
    private String tradeMemo;//就餐备注
    /**
     * Starts as eat-in. CARRY switches on the box extra charge in getSaleAmount and in the
     * privileges list of the request.
     */
    private DeliveryType deliveryType = DeliveryType.HERE;//就餐类型，堂食或带走

    /** UI提示当前要“加号”提示的购物车订单项 */
	private int focusItemIndex = -1;

	/**
	 * Sentinel returned by every index lookup below when nothing matches. Code compares indexes
	 * against it with both != and >.
	 */
	private int notFound = -1;

	/**
	 * Lazily created by getInstance(); there is no public constructor, so every caller shares the
	 * same cart.
	 */
	private static SelectedDishManager mInstance;

    /**
     * Returns the live list, not a copy, so changes made by callers are seen by every other method
     * here.
     */
    public List<DishTradeItem> getSelectedItems() {
        return selectedItems;
    }

    public void setDeliveryType(DeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setTradeMemo(String tradeMemo) {
        this.tradeMemo = tradeMemo;
    }

    public String getTradeMemo() {
        return tradeMemo;
    }

    /**
     * 是否为带走类型
     * @return false 为堂食， true 为带走
     */
    public boolean isCarry() {
        if (deliveryType == DeliveryType.CARRY) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts the boxes the cart needs and prices them. For a single dish it works out quantity ×
     * bixQty / dishQty, rounded up to a whole box. For example, quantity 3, bixQty 1, dishQty 2
     * gives 1.5, which becomes 2. A combo sums this per sub-dish, then multiplies by the combo
     * quantity. The box count is then multiplied by the configured charge content, parsed as a
     * double.
     */
    public BigDecimal getTotalCarryExtraCharge() {
        BigDecimal totalExtraCharge = BigDecimal.ZERO;
        for (DishTradeItem dishTradeItem: selectedItems) {
            if (dishTradeItem instanceof SingleTradeItem) {
                SingleTradeItem singleTradeItem = (SingleTradeItem) dishTradeItem;
                totalExtraCharge = totalExtraCharge.add(
                        singleTradeItem.getQuantity()
                        .multiply(BigDecimal.valueOf(singleTradeItem.getDishShop().getBixQty().intValue()))
                        .divide(singleTradeItem.getDishShop().getDishQty(), 0, BigDecimal.ROUND_UP));
            } else if (dishTradeItem instanceof ComboTradeItem) {
                ComboTradeItem comboTradeItem = (ComboTradeItem) dishTradeItem;
                BigDecimal everyBixCount = BigDecimal.ZERO;
                for (SingleTradeItem singleTradeItem : comboTradeItem.getSubItems()) {
                    everyBixCount = everyBixCount.add(
                            singleTradeItem.getQuantity()
                            .multiply(BigDecimal.valueOf(singleTradeItem.getDishShop().getBixQty().intValue()))
                            .divide(singleTradeItem.getDishShop().getDishQty(), 0, BigDecimal.ROUND_UP));
                }
                // Sub-dish box counts are for one combo portion, so they are scaled here by how
                // many combos were ordered.
                totalExtraCharge = totalExtraCharge
                        .add(comboTradeItem.getQuantity()
                        .multiply(everyBixCount)
                        );
            }
        }
        ExtraCharge extraChargeConfig = DishCache.getInstance().getBoxExtraCharge();
        BigDecimal finalExtraCharge = BigDecimal.ZERO;
        // If the configured content is not a number, the exception is printed and the charge stays
        // zero, so the order still goes through with no box fee.
        try {
            finalExtraCharge = totalExtraCharge.multiply(BigDecimal.valueOf(Double.valueOf(extraChargeConfig.getContent())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return finalExtraCharge;
    }

	private SelectedDishManager() {

	}

	/**
	 * Double-checked lazy creation: the lock is only taken while the instance is still missing.
	 */
	public static SelectedDishManager getInstance() {
		if (mInstance == null) {
			synchronized (SelectedDishManager.class) {
				if (mInstance == null) {
					mInstance = new SelectedDishManager();
				}
			}
		}
		return mInstance;
	}

    /**
     * Empties only the item list. Unlike clear(), it keeps the memo and the focus index.
     */
    public void initData() {
        selectedItems.clear();
    }
    /**
     * Sends the cart-changed broadcast. removeTradeItem(DishTradeItem) sends it itself; the other
     * cart operations send it through calculateSalesPromotion once the promotions are worked out.
     */
    public void sendNotifyUI(){
        TowerApplication.getInstance().sendBroadcast(new Intent("com.eldalin.onkioskfsr.action.SHOPPING_CART_DATA_CHANGE"));
    }

    /**
     * 购物车变化后重新计算促销，结果交给 TradeManager，再通知界面刷新
     */
    private void calculateSalesPromotion() {
        // The result comes back through the callback. The UI is notified only after TradeManager
        // holds the new promotion state, so a redraw reads current discounts.
        SalesPromotionDataManager.getInstance().calculateSalesPromotion(new CSPUpdateDishCallback() {
            @Override
            public void updateSalesPromotion(CSPTradeEntity trade) {
                // A null trade means no promotion applies, so any earlier promotion is dropped
                // rather than left in place.
                if (trade == null) {
                    TradeManager.getInstance().clearSalesPromotion();
                } else {
                    TradeManager.getInstance().setSalesPromotion(trade);
                }
                sendNotifyUI();
            }
        });
    }

	/**
	 * -1 means no line is highlighted. Other values are positions in selectedItems as set by the
	 * last add, remove or quantity change.
	 */
	public int getFocusItemIndex() {
		return focusItemIndex;
	}

	/**
	 * 清空购物车及备注
	 */
	public void clear() {
        selectedItems.clear();
        tradeMemo = null;
		focusItemIndex = -1;
	}


	/**
	 * 当前购物车中订单菜品的总数量
	 *
	 */
	public int totalNumOfCart() {
		// A weighed line counts as one piece whatever its weight. Other lines add their quantity
		// cut to an int, so 2.5 counts as 2.
		int total = 0;
		for (TradeItem each : selectedItems) {
            if (each.getSaleType() == SaleType.WEIGHING) {
                total++;
            } else {
                total += each.getQuantity().intValue();
            }
		}
		return total;
	}

    /**
     * 当前购物车中订单菜品总价格
     *
     * @return
     */
    public BigDecimal totalPriceOfCart() {
        BigDecimal sumPrice = BigDecimal.ZERO;
        for (DishTradeItem item : selectedItems) {
            // Free lines add nothing. Each other line supplies its own recalculated price.
            if (item.isFree()) {
                continue;
            }
            sumPrice = sumPrice.add(item.recalcPrice());
        }
        return sumPrice;
    }
    /**
	 * 增加或修改已选菜品购物车订单项
	 *
	 * @param newItem
	 */
	public void addOrEditTradeItem(DishTradeItem newItem) {
        // Uses the variant that puts the line at the front of the cart, then recomputes
        // promotions, which also sends the UI refresh.
        addOrEditTradeItemNew(newItem, selectedItems);
        calculateSalesPromotion();
	}

    /**
     * 移除已选菜品购物车订单项并通知界面刷新
     *
     * @param newItem
     */
    public void removeTradeItem(DishTradeItem newItem) {
        // The broadcast goes out right away and again once promotions are recalculated.
        removeTradeItem(newItem, selectedItems);
        sendNotifyUI();
        calculateSalesPromotion();
    }

	/**
	 * 增加菜品购物车的订单项
	 *
	 * @param newItem
	 */
	public void addNumOfTradeItem(DishTradeItem newItem) {
		// Only the line's quantity changes here. The line's position is then found again by uuid,
		// so focus is -1 if the line is not in the cart.
		addNumOfTradeItem(newItem, selectedItems);
		// Focus is looked up again after the change.
		focusItemIndex = indexOfSameItem(newItem, selectedItems);
		calculateSalesPromotion();
	}

	/**
	 * 减少菜品购物车的订单项
	 *
	 * @param newItem
	 */
	public void descNumOfTradeItem(DishTradeItem newItem) {
	    // Default minus: a line that drops below its increase unit is taken out of the cart.
	    descNumOfTradeItem(newItem, false);
	}

    /**
     * 减少菜品购物车的订单项
     *
     * @param newItem 当前要减数量的item
     * @param keepZero {@code true} 为当数量减到低于起卖量时，不删除购物车项，只把购物车项置为0
     *                 {@code false} 数量减到低于起卖量时删除购物车项
     */
    public void descNumOfTradeItem(DishTradeItem newItem, boolean keepZero) {
        // When the line was removed, the lookup returns -1 and focus keeps the value
        // removeTradeItem set, which is the line just before the removed one.
        descNumOfTradeItem(newItem, selectedItems, keepZero);
        int oldIndex = indexOfSameItem(newItem, selectedItems);
        if (oldIndex > notFound) {
            focusItemIndex = oldIndex;
        }
        calculateSalesPromotion();
    }

	/**
	 * 清除所有数量为0的已选项
	 */
	public void clearZeroQuantityTradeItems() {
		// Removes through the iterator so the list can shrink while it is walked. Negative
		// quantities are dropped too.
		Iterator<DishTradeItem> itemsIt = selectedItems.iterator();
		while (itemsIt.hasNext()) {
			DishTradeItem each = itemsIt.next();
			if (each.getQuantity().floatValue() <= 0) {
				itemsIt.remove();
			}
		}
	}

	/**
	 * 是否含有同时多份的菜品
	 */
	public boolean isExistMultiQuantityDish() {
		for (DishTradeItem item : selectedItems) {
			// compareTo == 1 means quantity is above one. Weighed lines never count, since their
			// quantity is a weight.
			if (item.getQuantity().compareTo(BigDecimal.ONE) == 1 && item.getSaleType() != SaleType.WEIGHING) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取菜品对应菜品菜品的所有订单项（在做法界面看到的所有的购物车项）
	 *
	 * @param dishShop
	 * @return
	 */
	public List<DishTradeItem> tradeItemsOfDishShop(DishShop dishShop) {
		// A dish's lines may use the dish's own sku or any of its standard (spec) variants. All
		// those uuids are collected and matched against each line's skuUuid.
		List<DishTradeItem> sameItems = new ArrayList<>();
		List<String> skuUuids = new ArrayList<>();
		// 子规格的sku，通过uuid关联
		skuUuids.add(dishShop.getUuid());
		// dishShop 子规格 sku list
		List<DishShop> standardList = dishShop.getStandardList();
		if(standardList != null && !standardList.isEmpty()) {
			for (DishShop standard : standardList) {
				skuUuids.add(standard.getUuid());
			}
		}
		for (DishTradeItem each : selectedItems) {
            if (skuUuids.contains(each.getSkuUuid())) {
                sameItems.add(each);
            }
		}
		return sameItems;
	}

	/**
	 * Returns every cart line whose skuUuid is in the given list, in cart order. An empty list
	 * returns no lines.
	 */
	public List<DishTradeItem> tradeItemsOfSelectItems(List<String> selectItems) {
		List<DishTradeItem> sameItems = new ArrayList<>();
		for (DishTradeItem each : selectedItems) {
            if (selectItems.contains(each.getSkuUuid())) {
                sameItems.add(each);
            }
		}
		return sameItems;
	}

	/**
	 * Sums raw quantities of the matching lines, weights included. An empty cart or no match gives
	 * zero.
	 */
	public BigDecimal totalQuantityOfDishShop(List<String> skuUuids) {
		BigDecimal total = BigDecimal.ZERO;
		for (DishTradeItem each : selectedItems) {
            if (skuUuids.contains(each.getSkuUuid())) {
                total = total.add(each.getQuantity());
            }
		}
		return total;
	}
	/**
	 * 增加或修改已选菜品购物车订单项，需符合以下要求：
	 * <ul>
	 * <li>1.应该插入到已选列表的末尾，同一菜品的列表末尾</li>
	 * <li>2.这次要加号等动作的相同项的下标需要记住，便于UI提示加号部分</li>
	 * <li>3.若两菜品可合并时，两件合二为一，只取一份，加号提示这份</li>
	 * </ul>
	 *
	 * @param item          这次要加号操作的订单项
	 * @param cartTradeItem 点餐界面的购物车或订单
	 * @see TradeItem
	 */
	public void addOrEditTradeItem(DishTradeItem item,
								   List<DishTradeItem> cartTradeItem) {
		// A quantity below the dish's increase unit removes the line instead of saving it.
		if (item.getQuantity().compareTo(item.getDishIncreaseUnit()) < 0) {
			removeTradeItem(item, cartTradeItem);
			return;

		}

		// 计算传入菜品的修改操作在当前已加入购物车或订单的索引
		// （修改口味、单双份在这里不认为不同，只认为是同一个菜品不同份的订单项，在实体中默认份量为1份）

		int oldIndex = indexOfSameItem(item, cartTradeItem);
		// 1、本次操作为修改数量时处理方法
		if (oldIndex != notFound) {
			// An edit of a line already in the cart replaces it at the same position, so list
			// order does not change.
			cartTradeItem.remove(oldIndex);
			cartTradeItem.add(oldIndex, item);
		}

		// 2、若两菜品可合并时，两件合二为一，只取一份，加号提示这份
		int canMerged = indexOfCanMergedItem(item, cartTradeItem);
		if (canMerged != notFound) {
			TradeItem toEditItem = cartTradeItem.get(canMerged);
			toEditItem.setQuantity(toEditItem.getQuantity().add(item.getQuantity()));
			// The merged quantity is capped: 1000 or more becomes 999.
			if (toEditItem.getQuantity().floatValue() >= 1000) {
				toEditItem.setQuantity(new BigDecimal(999));
			}
			// When the edited line was already in the cart and was merged into another, its own
			// copy is dropped so it is not counted twice.
			if (oldIndex != notFound) {
				cartTradeItem.remove(oldIndex);
			}
			focusItemIndex = canMerged;
		}
		// 3、已在购物车中的项，加号提示原位置的这份
		else if(oldIndex != notFound) {
            focusItemIndex = oldIndex;
        }
        else {
			// A new line goes next to lines of the same sku. For example, with skus [A, A, B] and
			// a new A, the lookup returns 2 and the new A is placed there, right after the run of
			// A. With [B, A, A] it returns 2, which is the last index, so the line is appended.
			int lastIndexOfSameSku = lastIndexOfSameSku(item, cartTradeItem);
			// 4、相同sku在最后，直接加在末尾，加号提示这份
			if (lastIndexOfSameSku == cartTradeItem.size() - 1
				|| lastIndexOfSameSku == notFound) {
				cartTradeItem.add(item);
				focusItemIndex = cartTradeItem.size() - 1;
			}
			// 5、相同sku菜品累积状态，选择相同菜品加在最后一个同sku菜品后面，加号提示这份
			else {
				cartTradeItem.add(lastIndexOfSameSku,
						item);
				focusItemIndex = lastIndexOfSameSku;
			}
		}
		// Caps the incoming line itself; a merged target was capped above.
		if (item.getQuantity().floatValue() >= 1000) {
			item.setQuantity(new BigDecimal(999));
		}
	}

    /**
     * 增加或修改已选菜品购物车订单项，需符合以下要求：
     * <ul>
     * <li>1.应该插入到已选列表的首部</li>
     * <li>2.这次要加号等动作的相同项的下标需要记住，便于UI提示加号部分</li>
     * <li>3.若两菜品可合并时，两件合二为一，只取一份，加号提示这份</li>
     * </ul>
     *
     * @param item          这次要加号操作的订单项
     * @param cartTradeItem 点餐界面的购物车或订单
     * @see TradeItem
     */
    public void addOrEditTradeItemNew(DishTradeItem item,
                                      List<DishTradeItem> cartTradeItem) {
        // Weighed lines are kept at any weight. Other lines need at least one portion, or they are
        // removed in the else branch.
        if (item.getSaleType() == SaleType.WEIGHING || item.getQuantity().compareTo(BigDecimal.ONE) >= 0) {
            // 计算传入菜品的修改操作在当前已加入购物车或订单的索引
            // （修改口味、单双份在这里不认为不同，只认为是同一个菜品不同份的订单项，在实体中默认份量为1份）

            int oldIndex = indexOfSameItem(item, cartTradeItem);
            // 1、本次操作为修改数量时处理方法
            if (oldIndex != notFound) {
                cartTradeItem.remove(oldIndex);
                // An edited line is taken out and put at index 0, so the most recently touched
                // line shows first.
                cartTradeItem.add(0, item);
            }

            // 2、若两菜品可合并时，两件合二为一，只取一份，加号提示这份
            int canMerged = indexOfCanMergedItem(item, cartTradeItem);
            if (canMerged != notFound) {
                TradeItem toEditItem = cartTradeItem.get(canMerged);
                toEditItem.setQuantity(toEditItem.getQuantity().add(item.getQuantity()));
                if (toEditItem.getQuantity().floatValue() >= 1000) {
                    toEditItem.setQuantity(new BigDecimal(999));
                }
                if (oldIndex != notFound) {
                    // 该项已被移到首部
                    cartTradeItem.remove(0);
                    // Dropping the front copy moves every other line up by one, so the target's
                    // index goes down by one. For example, a target found at 3 ends at 2.
                    canMerged--;
                }
                focusItemIndex = canMerged;
            }
            // 3、已在购物车中的项，加号提示原位置的这份
            else if(oldIndex != notFound) {
                // The edited line was moved to index 0 above, so focus follows it there.
                focusItemIndex = 0;
            }
            else {
                // Both branches below put a new line at the front. The same-sku lookup no longer
                // changes where it goes.
                int lastIndexOfSameSku = lastIndexOfSameSku(item, cartTradeItem);
                // 4、相同sku在最后或不存在，加在首部
                if (lastIndexOfSameSku == cartTradeItem.size() - 1
                        || lastIndexOfSameSku == notFound) {
                    cartTradeItem.add(0, item);
                    focusItemIndex = 0;
                }
                // 5、相同sku菜品累积状态，同样加在首部
                else {
                    cartTradeItem.add(0,
                            item);
                    focusItemIndex = 0;
                }
            }
            // Caps the incoming line's own quantity at 999 once it reaches 1000, whichever branch
            // was taken.
            if (item.getQuantity().floatValue() >= 1000) {
                item.setQuantity(new BigDecimal(999));
            }
        }
        else {
            removeTradeItem(item, cartTradeItem);
        }
    }

	/**
	 * 加号，（这类item只为从某一项上增量1的订单项）
	 *
	 * @param item
	 */
	public void addNumOfTradeItem(DishTradeItem item,
								  List<DishTradeItem> cartTradeItem) {
		// 数量是零时
		if (item.getQuantity().floatValue() <= 0) {
			// 如果是称重菜则在0值基础上加一个变动单位，否则加1
			if (item.getSaleType() == SaleType.WEIGHING) {
				// A weighed line starting from zero gets one increase unit as its weight. For
				// example, a unit of 0.5 gives 0.5, not 1.
				item.setQuantity(item.getDishIncreaseUnit());
			}
			else {
				item.setQuantity(BigDecimal.ONE);
			}
		}
		else {
			// A non-zero quantity always goes up by exactly one, weighed lines included, and it is
			// capped at 999.
			item.setQuantity(item.getQuantity().add(BigDecimal.ONE));
		}
		if (item.getQuantity().floatValue() >= 1000) {
			item.setQuantity(new BigDecimal(999));
		}
	}

    /**
     * 减号，按步进量减少订单项数量
     *
     * @param keepZero {@code true} 为当数量减到低于起卖量时，不删除购物车项，只把购物车项置为0
     *                 {@code false} 数量减到低于起卖量时删除购物车项
     * @param item 当前要减数量的item
     * @param cartTradeItem 点餐界面的购物车或订单
     */
	public void descNumOfTradeItem(DishTradeItem item,
								   List<DishTradeItem> cartTradeItem, boolean keepZero) {
		// At or below one increase unit there is nothing left to take off, so the line is zeroed
		// or removed straight away.
		if (item.getQuantity().compareTo(item.getDishIncreaseUnit()) <= 0) {
			if(keepZero) {
			    item.setQuantity(BigDecimal.ZERO);
            } else {
                removeTradeItem(item, cartTradeItem);
            }
		}
		else {
			// Steps down by stepNum and then checks the floor again. For example, with unit 2 and
			// step 1, quantity 3 becomes 2 and the line stays, while quantity 2 would have been
			// cleared by the branch above.
			item.setQuantity(item.getQuantity().subtract(item.getStepNum()));
			if (item.getQuantity().compareTo(item.getDishIncreaseUnit()) < 0) {
                if(keepZero) {
                    item.setQuantity(BigDecimal.ZERO);
                } else {
                    removeTradeItem(item, cartTradeItem);
                }
            }
		}
	}

    /**
     * 从购物车列表中移除该订单项
     *
     * @param item
     */
    public void removeTradeItem(DishTradeItem item,
                                   List<DishTradeItem> cartTradeItem) {
        // The line is found by uuid, not by equality. A line not in the list leaves both the list
        // and the focus unchanged.
        int oldIndex = indexOfSameItem(item, cartTradeItem);
        if (oldIndex != notFound) {
            TradeItem removeItem = cartTradeItem.get(oldIndex);
            cartTradeItem.remove(removeItem);
            // Focus moves to the line just before the removed one; removing the first line gives
            // -1, meaning no highlight.
            focusItemIndex = oldIndex - 1;
        }
    }

    /**
     * 根据订单项uuid在购物车列表中查询对应项的索引
     *
     * @param cartTradeItem 点餐界面的购物车或订单
     * @return 如果在列表中未找到, 返回{@link #notFound}（-1），否则返回该项的索引
     */
    public int indexOfSameItem(TradeItem item, List<DishTradeItem> cartTradeItem) {
        // Matches on uuid only, so this finds the very same order line even after its quantity or
        // flavour changed.
        for (int i = 0, max = cartTradeItem.size(); i < max; i++) {
            DishTradeItem cartItem = cartTradeItem.get(i);
            if (cartItem.getUuid().equals(item.getUuid())) {
                return i;
            }
        }
        return notFound;
    }


    /**
     * 在购物车列表中查询与该项比较相同（compare）的第一项的索引
     *
     * @param cartTradeItem 点餐界面的购物车或订单
     * @return 如果在列表中未找到, 返回{@link #notFound}（-1），否则返回第一个相同项的索引
     */
    public int indexOfSameDishTradeItem(TradeItem item, List<DishTradeItem> cartTradeItem) {
        for (int i = 0, max = cartTradeItem.size(); i < max; i++) {
            DishTradeItem cartItem = cartTradeItem.get(i);
            // Uses the line's own compare, so two separate lines with the same content count as
            // the same.
            if (cartItem.compare(item)) {
                return i;
            }
        }
        return notFound;
    }

	/**
	 * 已选项订单的可合并项：uuid不同且比较相同（compare）的项，称重项不合并
	 *
	 * @param cartTradeItem 点餐界面的购物车或订单
	 * @return 如果不存在, 返回{@link #notFound}（-1），否则返回可合并项的索引
	 */
	public int indexOfCanMergedItem(TradeItem item, List<DishTradeItem> cartTradeItem) {
        // Weighed lines never merge, since adding two weights into one line is not wanted here.
        if (item.getSaleType() == SaleType.WEIGHING) {
            return notFound;
        }
		for (int i = 0; i < cartTradeItem.size(); i++) {
			DishTradeItem cartItem = cartTradeItem.get(i);
			// Skips the line itself so a line already in the cart is not merged into itself.
			if(cartItem.getUuid().equals(item.getUuid())) {
				continue;
			}
			// 用属性对比
			if (cartItem.compare(item)) {
				return i;
			}
		}
		return notFound;
	}

	/**
	 * 已选项订单的可累积项，
	 *
	 * @param cartTradeItem 点餐界面的购物车或订单
	 * @return 如果不存在, 返回{@link #notFound}（-1）；否则返回同sku连续项之后的索引，
	 *         同sku项位于列表末尾时返回最后那个的索引
	 */
	public int lastIndexOfSameSku(TradeItem item, List<DishTradeItem> cartTradeItem) {
		// Stops at the first line after the first run of the same sku. For [A, B, A] and an A item
		// it returns 1, so later runs are not looked at.
		int returnLast = notFound;
		boolean mentioned = false;
		for (int i = 0; i < cartTradeItem.size(); i++) {
			TradeItem cartItem = cartTradeItem.get(i);
			if (cartItem.getSkuUuid().equals(item.getSkuUuid())) {
				returnLast = i;
				mentioned = true;
			} else if (mentioned) {
				return i;
			}
		}
		return returnLast;
	}


    /**
     * 将点餐界面把订单项转为快餐单据结构
     */
    public OrderingFastFoodReq formatFastFoodOrderingReq(boolean isPayAfter, BigDecimal mCuuentPrepaid) {
        // The trade number is a fixed source prefix, this timestamp down to milliseconds, and then
        // the commercial group id.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmssSSS");
        OrderingFastFoodReq req = new OrderingFastFoodReq();
        try {
            req.setDomainType(DomainType.RETAIL);
            req.setBusinessType(BusinessType.SNACK);
            req.setTradeType(TradeType.SELL);
            req.setTradeStatus(TradeStatus.CONFIRMED);
            req.setTradePayStatus(TradePayStatus.UNPAID);
            req.setTradePayForm(TradePayForm.OFFLINE);
            req.setDeliveryType(deliveryType);
            req.setTradeTime(System.currentTimeMillis());
            req.setClientCreateTime(System.currentTimeMillis());
            req.setClientUpdateTime(System.currentTimeMillis());
            req.setCreatorId(-1L);
            req.setCreatorName("零售Tower");
            req.setUpdatorId(Long.valueOf(-1));
            req.setUpdatorName("零售Tower");



            req.setTradeNo(getOrderSourcePrefix() + sdf.format(new Date())
                    + TowerApplication.getInstance().getPadInfo().commercialGroupId);
            req.setSkuKindCount(selectedItems.size() + "");
            // Selected coupon value is folded into the privilege total below.
            BigDecimal couponDiscount = BigDecimal.ZERO;
            couponDiscount = CouponManager.getInstance().getSelectedCouponAmount();

            //优惠金额
            BigDecimal privilegeAmount = BigDecimal.ZERO;
            // Pay-after orders use the store member price without the member price limit; other
            // orders respect the limit and may get no member discount.
            if (isPayAfter) {
                privilegeAmount = computePrivilegeAmountItemSum(true);
            } else {
                privilegeAmount = computePrivilegeAmountItemSum();
            }
            // Member privilege, prepaid amount and coupon are added as positive values, then
            // negated. For example, sale 50 with member 5, prepaid 0 and coupon 10 gives privilege
            // -15 and a trade amount of 35.
            privilegeAmount = privilegeAmount.add(mCuuentPrepaid);
            privilegeAmount = privilegeAmount.add(couponDiscount);

            req.setPrivilegeAmount(privilegeAmount.negate());
            req.setSaleAmount(getSaleAmount());//未算特权之前的总价
            req.setTradeAmount(req.getSaleAmount().add(req.getPrivilegeAmount()));//订单实收
            req.setTradeAmountBefore(req.getTradeAmount());

            req.setTradeMemo(tradeMemo);

            req.setSource(19);
            req.setSourceChild(191);
            req.setUuid(TradeManager.getInstance().getTradeUuid());
            // Needs the request uuid set on the line above, since the extra record is tied to it.
            createTradeExtra(req);


            // Zero-quantity lines are dropped here so they are not sent as order lines; the
            // privilege pass above already gave them zero discount.
            clearZeroQuantityTradeItems();
            createTradeItemsAndProperties(req);
            // The pay-after flag is passed on as closedMemberPrice, so the privilege records use
            // the same price rule as the totals above.
            createTradePrivilegeAndCustomer(isPayAfter, req);

        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.i(this.getClass().getSimpleName(), e.getMessage());
            }
            e.printStackTrace();
            // Any failure while building the request is logged and rethrown unchecked, so callers
            // get no half-filled request.
            throw new IllegalStateException(e);
        }
        return req;
    }

    /**
     * Shortcut for pay-after orders.
     */
    public OrderingFastFoodReq formatFastFoodOrderingReq(BigDecimal mCuuentPrepaid) {
        return formatFastFoodOrderingReq(true, mCuuentPrepaid);
    }

    private void createTradePrivilegeAndCustomer(boolean closedMemberPrice, OrderingFastFoodReq req) {
        List<TradePrivilegeReq> allTradePrivileges = new ArrayList<>();
        // Member discounts and the customer link are only added for a logged-in member. The carry
        // box charge is added for anyone taking food away.
        if (CustomerManager.getInstance().isMember()) {
            //会员优惠
            List<TradePrivilegeReq> privilegeReq = formatPrivilegesList(closedMemberPrice, req);
            if (privilegeReq != null) {
                allTradePrivileges.addAll(privilegeReq);
            }
            //会员信息
            List<TradeCustomerItem> tradeCustomerItems = formatCustomList(req);
            if (tradeCustomerItems != null && tradeCustomerItems.size() > 0) {
                req.setTradeCustomers(tradeCustomerItems);
            }
        }
        if(isCarry()) {
            allTradePrivileges.add(formatCarryExtraCharge(req));
        }
        // The privileges list is only set when it holds something, so eat-in non-member orders
        // carry none.
        if (allTradePrivileges.size() > 0) {
            req.setTradePrivileges(allTradePrivileges);
        }
    }

    private TradePrivilegeReq formatCarryExtraCharge(OrderingFastFoodReq req) {
        TradePrivilegeReq extraChargeItem = new TradePrivilegeReq();
        ExtraCharge extraChargeConfig = DishCache.getInstance().getBoxExtraCharge();
        // The box charge is computed again from the current cart, so it matches what getSaleAmount
        // added.
        BigDecimal totalCarryExtraCharge = getTotalCarryExtraCharge();
        extraChargeItem.setPrivilegeAmount(totalCarryExtraCharge);
        extraChargeItem.setTradeUuid(req.getUuid());
        extraChargeItem.setUuid(SystemUtil.genOnlyIdentifier());
        extraChargeItem.setPrivilegeType(PrivilegeType.EXTRA_CHARGE);//通用加价特权
        extraChargeItem.setPrivilegeValue(totalCarryExtraCharge.floatValue());
        // Name and promo id come from the same box-charge config that priced the charge.
        extraChargeItem.setStatusFlag(1);
        //加价名称
        extraChargeItem.setPrivilegeName(extraChargeConfig.getName());
        //加价Id
        extraChargeItem.setPromoId(extraChargeConfig.getId());
        extraChargeItem.setClientCreateTime(System.currentTimeMillis());
        return extraChargeItem;
    }

    private List<TradeCustomerItem> formatCustomList(OrderingFastFoodReq req) {
        List<TradeCustomerItem> nList = new ArrayList<TradeCustomerItem>();
        // Builds one customer record from the logged-in customer and the request.
        Customer customer = CustomerManager.getInstance().getLoginCustomer();
        TradeCustomerItem item = new TradeCustomerItem(req, customer);

        nList.add(item);

        return nList;
    }

    /**
     * 生成各菜品的会员优惠特权
     */
    private List<TradePrivilegeReq> formatPrivilegesList(boolean closedMemberPrice, OrderingFastFoodReq req) {
        List<TradePrivilegeReq> nList = new ArrayList<TradePrivilegeReq>();

        // Lines that take part in a sales promotion get no member privilege, so the two discounts
        // never stack on one line.
        for (DishTradeItem each : selectedItems) {
            //此菜没有参加促销活动
            if (!TradeManager.getInstance().isExistSalePromotion(each)) {
                MemberSpecial mMemberSpecial = getMemberSpecial(each);
                BigDecimal privilegePrice = BigDecimal.ZERO;
                //子项特权类型
                if (closedMemberPrice) {
                    privilegePrice = getPrivilegeStorePriceByLocalItem(mMemberSpecial, each);
                } else {
                    privilegePrice = getPrivilegePriceByLocalItem(mMemberSpecial, each);
                }
                //享受会员优惠
                if (privilegePrice.doubleValue() != 0) {
                    each.setPrivilegeAmount(privilegePrice);

                    each.setTradeUuid(req.getUuid());
                    TradePrivilegeReq tpp = new TradePrivilegeReq();
                    tpp.createMemberReq(each, getMemberSpecial(each));
                    nList.add(tpp);
                }
            }
        }
        return nList;
    }

    /**
     * 销售总额：购物车总价，带走时含打包加价
     */
    public BigDecimal getSaleAmount() {
        // Cart total of non-free lines, plus the box charge when taking away, then scaled by
        // Utils.setBigDecimalScale.
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal totalprice = totalPriceOfCart();
        amount = amount.add(totalprice);
        if(isCarry()) {
            amount = amount.add(getTotalCarryExtraCharge());
        }
        return Utils.setBigDecimalScale(amount);
    }

	public BigDecimal computePrivilegeAmountItemSum() {
		return computePrivilegeAmountItemSum(false);
	}

    /**
     * Without a member, no line is touched and zero is returned. Otherwise each line's privilege
     * fields are overwritten: member lines get MEMBERSHIP, promotion lines get SALESPROMOTION with
     * zero amounts.
     */
    public BigDecimal computePrivilegeAmountItemSum(boolean closedMemberPrice) {
        BigDecimal privilegeAmountSum = BigDecimal.ZERO;
        if (CustomerManager.getInstance().isMember()) {
            for (DishTradeItem each : selectedItems) {
                //此菜没有参加促销活动
                if (!TradeManager.getInstance().isExistSalePromotion(each)) {
                    MemberSpecial mMemberSpecial = getMemberSpecial(each);
                    //享受会员优惠
                    if (mMemberSpecial != null) {
                        BigDecimal mPrivilegePrice = BigDecimal.ZERO;
                        if (closedMemberPrice) {
                            mPrivilegePrice = getPrivilegeStorePriceByLocalItem(mMemberSpecial, each);
                        } else {
                            mPrivilegePrice = getPrivilegePriceByLocalItem(mMemberSpecial, each);
                        }
                        privilegeAmountSum = privilegeAmountSum.add(mPrivilegePrice);
                        each.setPrivilegeType(PrivilegeType.MEMBERSHIP);
                        each.setPrivilegeAmount(mPrivilegePrice);
                        // The unit member price is price minus the discount spread over the
                        // quantity. For example, price 20 with a discount of 6 on 3 pieces gives
                        // 18. Zero quantity keeps the list price so nothing is divided by zero.
                        each.setMemberPrice(each.getQuantity().signum() == 0 ? each.getPrice()
                                : each.getPrice().subtract(mPrivilegePrice.divide(each.getQuantity(), MathContext.DECIMAL64)));
                    }
                } else {
                    //此菜享受促销
                    each.setPrivilegeType(PrivilegeType.SALESPROMOTION);
                    each.setPrivilegeAmount(BigDecimal.ZERO);
                    each.setMemberPrice(BigDecimal.ZERO);
                }
            }
        }
        // The sum goes through a double and its absolute value, so the result is returned positive
        // whatever sign the discounts carry.
        double priAmount = Math.abs(privilegeAmountSum.doubleValue());

        Log.i("CashierTower", "优惠总金额：computePrivilegeAmountItemSum = " + priAmount);
        return Utils.setBigDecimalScale(new BigDecimal(priAmount));
    }

    /**
     * Same total as the pay-after path of computePrivilegeAmountItemSum, but it ignores the member
     * price limit and writes nothing onto the lines.
     */
    public BigDecimal computePrivilegeAmountWithMemberPrice() {
        BigDecimal privilegeAmountSum = BigDecimal.ZERO;
        if (CustomerManager.getInstance().isMember()) {
            for (DishTradeItem each : selectedItems) {
                //此菜没有参加促销活动
                if (!TradeManager.getInstance().isExistSalePromotion(each)) {
                    MemberSpecial mMemberSpecial = getMemberSpecial(each);
                    //享受会员优惠
                    if (mMemberSpecial != null) {
                        //子项特权类型
                        BigDecimal mPrivilegePrice = getPrivilegeStorePriceByLocalItem(mMemberSpecial, each);
                        privilegeAmountSum = privilegeAmountSum.add(mPrivilegePrice);
                    }
                }
            }
        }
        double priAmount = Math.abs(privilegeAmountSum.doubleValue());
        Log.i("CashierTower", "优惠总金额：computePrivilegeAmountWithMemberPrice = " + priAmount);
        return Utils.setBigDecimalScale(new BigDecimal(priAmount));
    }

    /**
     * Resets each line's privilege amount and type; member price is left as it was.
     */
    public void clearMemberPrice() {
        if (selectedItems == null || selectedItems.isEmpty()) {
            return;
        }
        for (DishTradeItem dishTradeItem : selectedItems) {
            dishTradeItem.setPrivilegeAmount(BigDecimal.ZERO);
            dishTradeItem.setPrivilegeType(PrivilegeType.__UNKNOWN__);
        }
    }

    /**
     * 通过会员特价查询优惠金额，开启会员价限制时为0
     *
     * @param mSpecial 会员特价
     * @param item     点单项目
     */
    public BigDecimal getPrivilegePriceByLocalItem(MemberSpecial mSpecial, TradeItem item) {
        // When the member price limit is on, no member discount is given.
        if (MemberPriceLimitManager.getInstance().isOpenMemberPriceLimit) {
            return BigDecimal.valueOf(0);
        }
        return getPrivilegeStorePriceByLocalItem(mSpecial, item);
    }

    /**
     * Discount per unit is price minus the member special's price for it, multiplied by quantity.
     * For example, price 20 and special price 18 on 3 pieces give 6. A missing special, a zero
     * price or no difference all give zero.
     */
    public BigDecimal getPrivilegeStorePriceByLocalItem(MemberSpecial mSpecial, TradeItem item) {
        if (mSpecial != null) {
            BigDecimal itemPrice = item.getPrice();//此项单价
            if(itemPrice.compareTo(BigDecimal.ZERO) != 0) {
                MemberSpecial sp = mSpecial;
                BigDecimal privilegePrice = itemPrice.subtract(sp.toPrivilegesPrice(itemPrice));
                if (privilegePrice.compareTo(BigDecimal.ZERO) != 0) {
                    BigDecimal quantity = item.getQuantity();
                    privilegePrice = Utils.setBigDecimalScale(privilegePrice.multiply(quantity));
                    return privilegePrice;
                }
            }
        }
        return new BigDecimal(0);
    }

    /**
     * A customer counts as a member here only if it has a level.
     */
    public boolean isMember(Customer customer){
        if(customer != null) {
            if(customer.getLevel() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询该菜品的会员特价
     *
     * @param itemTrade 本地单品
     */
    public MemberSpecial getMemberSpecial(DishTradeItem itemTrade) {
        // Looks up the special by the line's brand dish id in DishCache. A null line gives null.
        MemberSpecial mMemberSpecial = null;
            if (itemTrade != null) {
                //获得该菜的特权价格
                mMemberSpecial = DishCache.getInstance().getMemberSpecialByDishId(itemTrade.getBrandDishId());
            }
        return mMemberSpecial;
    }

    /**
     * 附加信息
     * @param req
     */
    public void createTradeExtra(OrderingFastFoodReq req){
        // The extra record gets its own identifier but is tied to the trade through the request
        // uuid and shares its creator.
        TradeExtra tradeExtra = new TradeExtra();
        tradeExtra.setTradeUuid(req.getUuid());
        tradeExtra.setUuid(SystemUtil.genOnlyIdentifier());
        tradeExtra.setClientCreateTime(System.currentTimeMillis());
        tradeExtra.setCreatorId(req.getCreatorId());
        tradeExtra.setCreatorName(req.getCreatorName());

        req.setTradeExtra(tradeExtra);
    }

    public void createTradeItemsAndProperties(OrderingFastFoodReq req) {
        List<TradeItem> fastfoodTradeItems = new ArrayList<>();
        Gson gson = EnumTypes.gsonBuilder().create();
        List<TradeItemProperty> aItemProperties = new ArrayList<>();
        // Sort numbers start at 501 and go up by one per cart line, so each line's sort follows
        // its cart order.
        int index = 500;
        //普通项,称重
        for (DishTradeItem each : selectedItems) {
            index++;

            // These fields are set on the cart line before it is copied, so both the line and its
            // copy carry them.
            each.setSort(index);
            each.setTradeUuid(req.getUuid());

            each.setGuestPrinted(GuestPrinted.UNPRINT);
            each.setPrepareFlag(PrepareDishFlag.NO);
            each.setTradeMemo("");
            each.setSkuId(each.getSkuId());
            each.setIsFree(DishFreeFlag.NO);

            if (each instanceof SingleTradeItem) {
                // Works on a Gson copy so feed and property amounts are worked out without
                // changing the single line stored in the cart.
                DishTradeItem item = gson.fromJson(gson.toJson(each), SingleTradeItem.class);
                SingleTradeItem singleTradeItem = (SingleTradeItem) item;
                List<TradeItem> aFitemList = addfress(singleTradeItem, req);
                fastfoodTradeItems.addAll(aFitemList);
                List<TradeItemProperty> aptyItems = addProperty(singleTradeItem);
                aItemProperties.addAll(aptyItems);
                //计算订单项金额
                item.setAmount(item.getQuantity().multiply(item.getPrice()));
                //计算实际金额
                item.setActualAmount(
                        item.getAmount().add(item.getFeedsAmount().add(item.getPropertyAmount())));
                TradeItem mtIitem = createTradeItem(item);
                fastfoodTradeItems.add(mtIitem);
            } else if (each instanceof ComboTradeItem) {
                //计算套餐实发金额
                ComboTradeItem comboTradeItem = (ComboTradeItem) each;

                List<SingleTradeItem> subItems = comboTradeItem.getSubItems();
                BigDecimal actualPrice = BigDecimal.ZERO; //所有子菜的实发金额

                //所有子菜品
                for (SingleTradeItem sItem : subItems) {
                    // Each sub-dish is copied so its quantity can be scaled without changing the
                    // combo held in the cart.
                    SingleTradeItem item = gson.fromJson(gson.toJson(sItem), SingleTradeItem.class);
                    item.setTradeUuid(req.getUuid());
                    //子菜品数量乘以套餐份数
                    item.setQuantity(item.getQuantity().multiply(each.getQuantity()));

                    List<TradeItem> aFitemList = addfress(item, true, each.getQuantity(), req);
                    fastfoodTradeItems.addAll(aFitemList);

                    List<TradeItemProperty> aptyItems = addProperty(item);
                    aItemProperties.addAll(aptyItems);

                    // 计算子菜金额
                    BigDecimal subTotal = item.getPrice().multiply(item.getQuantity());
                    item.setAmount(subTotal);

                    //计算实发金额
                    item.setActualAmount(
                            item.getAmount().add(
                                    item.getPropertyAmount().add(item.getFeedsAmount())));

                    // Sum of the sub-dishes' actual amounts, added to the combo's own amount after
                    // the loop.
                    actualPrice = actualPrice.add(item.getActualAmount());

                    //子菜的父项为套餐
                    item.setClientCreateTime(System.currentTimeMillis());
                    // Sub-dish lines point to the combo line through its uuid and are added to the
                    // request as the copies themselves.
                    item.setParentUuid(each.getUuid());
                    fastfoodTradeItems.add(item);
                }
                //计算订单项金额
                each.setAmount(each.getQuantity().multiply(each.getPrice()));
                each.setActualAmount(each.getAmount().add(actualPrice));
                each.setPropertyAmount(
                        BigDecimal.ZERO
                );
                TradeItem mtIitem = createTradeItem(each);
                fastfoodTradeItems.add(mtIitem);
            }
        }
            // The property list is collected across every line, single and combo sub-dish, and
            // attached to the request once.
            req.setTradeItemProperties(aItemProperties);
        req.setTradeItems(fastfoodTradeItems);
    }

    public TradeItem createTradeItem(DishTradeItem old) {
        Gson gson = EnumTypes.gsonBuilder().create();
        // A Gson round trip turns the cart line into a plain TradeItem copy, keeping only the
        // fields that TradeItem maps.
        TradeItem item = gson.fromJson(gson.toJson(old), TradeItem.class);

        if (item instanceof SingleTradeItem) {
            SingleTradeItem singleItem = (SingleTradeItem) item;
            singleItem.setItemProperties(null);
            singleItem.setFeedItems(null);
        }
        if (item instanceof ComboTradeItem) {
            ComboTradeItem comboTradeItem = (ComboTradeItem) item;
            comboTradeItem.setSubItems(null);
        }

        item.setIssueStatus(IssueStatus.UNDISPOSED);
        item.setCreatorId(Long.valueOf(-1));
        item.setCreatorName("零售Tower");

        item.setClientCreateTime(System.currentTimeMillis());
        // uuid and skuId are set again from the source line, and total quantity copies its
        // quantity.
        item.setUuid(old.getUuid());
        item.setSkuId(old.getSkuId());
        item.setTotalQuantity(old.getQuantity());

        return item;
    }

    /**
     * Deep copy through JSON, so changing the returned property does not touch the one passed in.
     */
    public TradeItemProperty createTradeItemProperty(TradeItemProperty old) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(old), TradeItemProperty.class);
    }

    /**
     * A standalone single dish: feeds use the dish's own feed-count rule.
     */
    public List<TradeItem> addfress(SingleTradeItem cfItem, OrderingFastFoodReq req) {
        return addfress(cfItem, false, BigDecimal.ONE, req);
    }

    /**
     * 添加加料项
     *
     * @param cfItem       计算项的订单项
     * @param needQuantity 如果是套餐的子菜 TRUE
     * @param comboQuntity 套餐数量，套餐中称重子菜的加料按此计数
     * @return
     */
    public List<TradeItem> addfress(SingleTradeItem cfItem, boolean needQuantity, BigDecimal comboQuntity, OrderingFastFoodReq req) {
        BigDecimal focusFeedsAmount = BigDecimal.ZERO;

        List<TradeItem> feedList = new ArrayList<>();

        Gson gson = EnumTypes.gsonBuilder().create();

        List<DishTradeItem> apriceItems = cfItem.getFeedItems();

        // Each feed's own quantity is multiplied by the count from the parent. The copy keeps the
        // stored feed from changing.
        for (DishTradeItem eachf : apriceItems) {
            DishTradeItem item = gson.fromJson(gson.toJson(eachf), DishTradeItem.class);
            BigDecimal quantity = BigDecimal.ONE;
            if (!needQuantity) {
                quantity = cfItem.quantitiyOfCalcFeed();
            } else {
                // Inside a combo, a weighed sub-dish would give its weight as a count, so the
                // combo quantity is used instead. For example, combo quantity 3 gives 3 servings
                // of the feed.
                if(cfItem.getSaleType().equals(SaleType.WEIGHING)) {
                    quantity = comboQuntity;
                } else{
                    quantity = cfItem.quantitiyOfCalcFeed();
                }
            }
            item.setQuantity(item.getQuantity().multiply(quantity));
            //计算订单项金额
            item.setAmount(item.getQuantity().multiply(item.getPrice()));
            //计算实际金额
            item.setActualAmount(item.getAmount());
            item.setPropertyAmount(BigDecimal.ZERO);

            item.setTradeUuid(req.getUuid());

            TradeItem mTradeItem = createTradeItem(item);

            feedList.add(mTradeItem);

            //计算加料总价格
            focusFeedsAmount = focusFeedsAmount.add(item.getAmount());
        }
        // Stores the feed total on the parent line; callers read it straight after this returns to
        // build the actual amount.
        cfItem.setFeedsAmount(focusFeedsAmount);

        return feedList;
    }

    public List<TradeItemProperty> addProperty(SingleTradeItem cfItem) {
        BigDecimal focusPropertyAmount = BigDecimal.ZERO;

        Gson gson = new Gson();
        List<TradeItemProperty> propertyList = new ArrayList<>();

        List<DishTradeItemProperty> apItems = cfItem.getItemProperties();

        // Each property is copied before it is changed, so the stored property is left as it was.
        for (TradeItemProperty eachp : apItems) {
            eachp = gson.fromJson(gson.toJson(eachp), TradeItemProperty.class);
            eachp.setCreatorId(Long.valueOf(-1));
            eachp.setCreatorName("零售Tower");

            eachp.setClientCreateTime(System.currentTimeMillis());
            // Property quantity is scaled by the line's quantity, which for combo sub-dishes
            // already includes the combo count. For example, 1 × 3 pieces at price 2 gives amount
            // 6.
            eachp.setQuantity(eachp.getQuantity().multiply(cfItem.getQuantity()));
            // 计算项总价格
            eachp.setAmount(eachp.getQuantity().multiply(eachp.getPrice()));

            TradeItemProperty mProperty = createTradeItemProperty(eachp);
            propertyList.add(mProperty);

            focusPropertyAmount = focusPropertyAmount.add(eachp.getAmount());
        }
        // Like feeds, the property total is put on the line for the caller's actual amount.
        cfItem.setPropertyAmount(focusPropertyAmount);
        return propertyList;
    }

    /**
     * @return
     */
    public BigDecimal getTotalQuantity() {
        // Like totalNumOfCart but in BigDecimal and without cutting fractions: weighed lines count
        // as one, others add their exact quantity.
        BigDecimal quantity = BigDecimal.ZERO;
        if (selectedItems == null || selectedItems.size() <= 0)
            return quantity;
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).getSaleType() == SaleType.WEIGHING) {
                quantity = quantity.add(BigDecimal.ONE);
            } else {
                quantity = quantity.add(selectedItems.get(i).getQuantity());
            }
        }
        return quantity;
    }

    public DishTradeItem getDishTradeItemByDishId(Long brandDishId) {
        if (selectedItems != null && selectedItems.size() != 0) {
            for (DishTradeItem item : selectedItems) {
                // Returns the first line whose dish has this brand dish id, or null when none does
                // or the cart is empty.
                if (brandDishId.compareTo(item.getDishShop().getBrandDishId()) == 0) {
                    return item;
                }
            }
            return null;
        }
        return null;
    }

    public boolean empty(){
        return selectedItems == null || selectedItems.size() == 0;
    }

    public boolean hasMemberPrice(DishTradeItem item) {
        // True only for a member when the dish has a member special in DishCache.
        return CustomerManager.getInstance().isMember() && getMemberSpecial(item) != null;
    }

    /**
     * Fixed prefix that starts every trade number built in formatFastFoodOrderingReq.
     */
    public String getOrderSourcePrefix() {
        return "108";
    }
    
}
