/*
 * Adds dishes to the shopping cart held by SelectedDishManager and looks up dish records in the
 * local database. addToShoppingCart turns a DishShop into a trade item and merges it into a
 * matching cart line unless the dish is sold by weight. It stores the item, then applies a
 * membership discount only when no promotion activity covers the item and the customer is a
 * member. The static lookups each run one ORMLite query, print and swallow any exception, and
 * return null when nothing matches or the query fails; the barcode lookup falls back to a separate
 * barcode table.
 */
package com.eldalin.onkioskqsr.common;

import com.j256.ormlite.stmt.QueryBuilder;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeItemPlanActivity;
import com.eldalin.onkioskqsr.common.entity.DishBarcode;
import com.eldalin.onkioskqsr.common.entity.DishBrandMedia;
import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.common.entity.enums.PrivilegeType;
import com.eldalin.onkioskqsr.common.entity.enums.SaleType;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.db.DBManager;
import com.eldalin.onkioskqsr.trade.DishTradeItem;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.eldalin.onkioskqsr.util.LogUtil;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

/**
 * 添加商品到购物车
 */
public class ShoppingCartManager {

    private final static String TAG = ShoppingCartManager.class.getSimpleName();
    
    /**
     * 添加商品到购物车
     *
     * @param dishShop
     */
    public static void addToShoppingCart(DishShop dishShop) {
        // A null quantity makes the other overload add one portion, either as a new line or on top
        // of an existing line.
        addToShoppingCart(dishShop, null);
    }
    
    /**
     * 添加商品到购物车
     * @param dishShop
     * @param quantity 要购买的数量，为null，表示购买1份
     */
    public static void addToShoppingCart(DishShop dishShop, BigDecimal quantity) {
        SelectedDishManager mSelectedDishMgr = SelectedDishManager.getInstance();
        DishTradeItem tradeItem = dishShop.formatTradeItem();
        int index = -1;
        // Weighed items keep index at -1, so every add becomes its own cart line. Other items are
        // matched against the current selection, and index is the position of the match, or -1 if
        // none matches.
        if (tradeItem.getSaleType() != SaleType.WEIGHING) {//如果是称重商品，则不需要判断购物车里面是否有该商品，有则叠加
            index = mSelectedDishMgr.indexOfSameDishTradeItem(tradeItem, mSelectedDishMgr.getSelectedItems());
        }
        // For a new line the quantity is set outright on the freshly formatted item, not added to
        // anything.
        if (index == -1) {//未找到商品
            //新增到购物车中
            if (quantity == null) {//要购买1份
                tradeItem.setQuantity(BigDecimal.ONE);
            } else {
                tradeItem.setQuantity(quantity);
            }
        } else {//已存在购物车中
            //重新赋值tradeItem
            tradeItem = mSelectedDishMgr.getSelectedItems().get(index);
            //累加数量
            if (quantity == null) {//加1份
                // The freshly formatted item is dropped in favour of the cart's existing one,
                // whose quantity grows. A line of 2 with a null quantity becomes 3; with quantity
                // 1.5 it becomes 3.5.
                tradeItem.setQuantity(tradeItem.getQuantity().add(BigDecimal.ONE));
            } else {
                tradeItem.setQuantity(tradeItem.getQuantity().add(quantity));
            }
        }
        // Both paths link the item to the passed DishShop and hand it to addOrEditTradeItem before
        // any discount is worked out. The privilege fields below are set on this same object
        // afterwards.
        tradeItem.setDishShop(dishShop);
        SelectedDishManager.getInstance().addOrEditTradeItem(tradeItem);

        //添加商品后计算商品优惠级别，优先使用促销活动，其次使用会员
        //1.检查活动列表是否为空
        if (TradeManager.getInstance().getTradePlanActivityList() == null
                || TradeManager.getInstance().getTradePlanActivityList().isEmpty()
                || !isTradeItemPlanActivityExist(tradeItem)) {
            //2.检查vip
            CustomerManager mCustomerMgr = CustomerManager.getInstance();
            // Membership pricing is reached only when the trade has no plan activities, or none of
            // them lists this item's uuid. Otherwise the promotion branch below leaves the price
            // untouched here.
            if (mCustomerMgr.isMember()) {
                LogUtil.i(TAG,"【添加商品,商品优先使用会员价计算】");
                    if(!TradeManager.getInstance().isExistSalePromotion(tradeItem)) {//如果没有选中商品和优惠的活动，则可以考虑会员优惠
                        //获取会员信息
                        mCustomerMgr.getLoginCustomer();
                        // A null MemberSpecial means no member rule fits this item, and its
                        // privilege fields are left as they were.
                        MemberSpecial ms = SelectedDishManager.getInstance().getMemberSpecial(tradeItem);
                        if (ms != null) {//有会员优惠信息
                            BigDecimal privilegeCount = SelectedDishManager.getInstance().getPrivilegePriceByLocalItem(ms, tradeItem);
                            tradeItem.setPrivilegeType(PrivilegeType.MEMBERSHIP);
                            tradeItem.setPrivilegeAmount(privilegeCount);
                            //会员单价 = 单价 - 单个的优惠金额
                            BigDecimal memberPrice = tradeItem.getPrice()
                                    .subtract(privilegeCount.divide(tradeItem.getQuantity(), MathContext.DECIMAL128));
                            // The privilege amount covers the whole line, so it is spread per unit
                            // before subtracting: price 20, quantity 2 and privilege 6 give 20 -
                            // 6/2 = 17. DECIMAL128 stops non-terminating quotients such as 10/3
                            // from throwing an ArithmeticException.
                            tradeItem.setMemberPrice(memberPrice);
                        }
                    }
            }
        } else {
            // Promotion pricing is not computed in this method; only the choice is logged.
            LogUtil.i(TAG, "【添加商品,商品优先使用促销活动计算】");
        }

        LogUtil.i(TAG, "【添加商品:】" + tradeItem.getDisplayName() + ", quantity="
                + tradeItem.getQuantity() + ",amount=" + tradeItem.getAmount()

                + ",dishType=" + tradeItem.getType() + " ,saleType=" + tradeItem.getSaleType());
    }

    /**
     * 添加商品之前，先判断商品是否已经包含在活动中
     * @param tradeItem
     * @return
     */
    private static boolean isTradeItemPlanActivityExist(DishTradeItem tradeItem) {
        // Scans the trade's item-to-activity links and returns true at the first one whose trade
        // item uuid equals this item's uuid. A null or empty list gives false.
        boolean isExist = false;
        List<CSPTradeItemPlanActivity> tradeItemPlanActivityList = TradeManager.getInstance().getTradeItemPlanActivityList();
        if(tradeItemPlanActivityList !=null && !tradeItemPlanActivityList.isEmpty()){
            for(CSPTradeItemPlanActivity itemPlanActivity : tradeItemPlanActivityList){
                String tradeItemUuid = itemPlanActivity.getTradeItemUuid();
                if(tradeItemUuid.equals(tradeItem.getUuid())){
                    LogUtil.i(TAG,"【添加商品,促销已经包含该商品："+tradeItem.getDisplayName());
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * Looks in the dish table's barcode column first. If no row has the barcode, it finds it in
     * the DishBarcode table and loads the dish whose brand_dish_id equals that record's dish id.
     * Returns null when neither finds a match or a query throws.
     */
    public static DishShop getDishShopByBarCode(String barCode) {
        QueryBuilder<DishShop, Long> queryBuilder = DBManager.getBaseClassDao(DishShop.class).queryBuilder().distinct();
        try {
            queryBuilder.where().eq("barcode", barCode);
            DishShop dishShop = queryBuilder.queryForFirst();
            if(dishShop == null){
                DishBarcode dishBarcode = getDishBarcodeByBarcode(barCode);
                if(dishBarcode != null){
                    dishShop = getDishShopByBrandDishId(dishBarcode.getDishId());
                }
            }
            return dishShop;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first dish with the given uuid, or null when there is none or the query fails.
     */
    public static DishShop getDishShopByUuid(String uuid) {
        QueryBuilder<DishShop, Long> queryBuilder = DBManager.getBaseClassDao(DishShop.class).queryBuilder().distinct();
        try {
            queryBuilder.where().eq("uuid", uuid);
            return queryBuilder.queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    
    /**
     * Used only by getDishShopByBarCode as its fallback; gives null when the barcode is unknown.
     */
    private static DishBarcode getDishBarcodeByBarcode(String barCode) {
        QueryBuilder<DishBarcode, Long> queryBuilder = DBManager.getBaseClassDao(DishBarcode.class).queryBuilder().distinct();
        try {
            queryBuilder.where().eq("barcode", barCode);
            return queryBuilder.queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives the file URL of the first media row for the brand dish, or null when the dish has no
     * media or the query fails.
     */
    public static String getDishShopImageUrl(long brandDishId){
        QueryBuilder<DishBrandMedia, Long> queryBuilder = DBManager.getBaseClassDao(DishBrandMedia.class).queryBuilder().distinct();
        try {
            queryBuilder.where().eq("brand_dish_id", brandDishId);
            DishBrandMedia dishBrandMedia = queryBuilder.queryForFirst();
            if(dishBrandMedia != null){
                return dishBrandMedia.getFileUrl();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
    
    /**
     * Returns the first dish row for this brand dish id. The barcode fallback passes DishBarcode's
     * dish id here.
     */
    public static  DishShop getDishShopByBrandDishId(Long brandDishId){
        QueryBuilder<DishShop, Long> queryBuilder = DBManager.getBaseClassDao(DishShop.class).queryBuilder().distinct();
        try {
            queryBuilder.where().eq("brand_dish_id", brandDishId);
            return queryBuilder.queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
