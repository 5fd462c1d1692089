/*
 * Builds a shopping cart from the currently selected dishes and asks the promotion SDK to price
 * it, reporting through the supplied callback. run reads the selection and works out the customer.
 * It converts each selected item into an SDK cart item using the two buildCspDishShop helpers,
 * then passes the cart with the trade uuid to calculationSalesPromotion. When nothing is selected,
 * the callback gets null at once and the SDK is not called.
 */
package com.eldalin.onkioskqsr.salespromotion;

import com.google.gson.Gson;
import com.jalsatra.calm.salespromotion.sdk.CSPSalesPromotion;
import com.jalsatra.calm.salespromotion.sdk.callbacks.CSPUpdateDishCallback;
import com.jalsatra.calm.salespromotion.sdk.datas.dish.CSPDishShop;
import com.jalsatra.calm.salespromotion.sdk.datas.dish.CSPOrderDish;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPCustomer;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShopcartItem;
import com.jalsatra.calm.salespromotion.sdk.datas.shopcart.CSPShoppingCart;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradeEntity;
import com.jalsatra.calm.salespromotion.sdk.datas.trade.CSPTradePrivilege;
import com.jalsatra.calm.salespromotion.sdk.enums.CSPPrivilegeType;
import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.common.entity.DishShop;
import com.eldalin.onkioskqsr.common.entity.enums.PrivilegeType;
import com.eldalin.onkioskqsr.customer.CustomerManager;
import com.eldalin.onkioskqsr.trade.DishTradeItem;
import com.eldalin.onkioskqsr.trade.SelectedDishManager;
import com.eldalin.onkioskqsr.trade.TradeManager;
import com.eldalin.onkioskqsr.util.EnumTypes;
import com.eldalin.onkioskqsr.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 计算营销活动的任务
 */

public class SalesPromotionWorkTask implements Runnable {

    private static final String TAG=SalesPromotionWorkTask.class.getSimpleName();

    private CSPUpdateDishCallback callback=null;

    /**
     * @param callback 回调
     */
    public SalesPromotionWorkTask(CSPUpdateDishCallback callback){
        this.callback=callback;
    }
    @Override
    public void run() {
        //0、判断是否已经选菜了
        final List<DishTradeItem> tradeItems=SelectedDishManager.getInstance().getSelectedItems();
        if(tradeItems==null||tradeItems.isEmpty()){
            callback.updateSalesPromotion(null);
            return;
        }
        //1、账户是否登陆
        CSPCustomer customer=null;
        if(CustomerManager.getInstance().isLogin()){
            LogUtil.i(TAG,"[ SalesPromotionWorkTask 是否是会员="+CustomerManager.getInstance().isMember());
            customer=(CustomerManager.getInstance().isMember())?new CSPCustomer(Long.valueOf(CustomerManager.getInstance().getLoginCustomer().getLevelId())):new CSPCustomer(null);
        }

        //2、CSPShopcartItem
        final List<CSPShopcartItem> cspShopcartItems=new ArrayList<>();
        // The selection is read again on each pass and the index is checked before get, so the
        // items used here may differ from tradeItems checked above if the selection changed in
        // between.
        for(int i=0;i<SelectedDishManager.getInstance().getSelectedItems().size();i++) {
            if (i < SelectedDishManager.getInstance().getSelectedItems().size()) {
                final DishTradeItem dishTradeItem = SelectedDishManager.getInstance().getSelectedItems().get(i);
                // Quantity and price come straight from the selected item; the dish shop and the
                // privilege are converted by the two helpers below.
                final CSPOrderDish cspOrderDish = new CSPOrderDish(buildCspDishShop(dishTradeItem.getDishShop()), dishTradeItem.getQuantity(), dishTradeItem.getPrice());
                final CSPShopcartItem cspShopcartItem=new CSPShopcartItem(dishTradeItem.getUuid(),cspOrderDish, buildCspDishShop(dishTradeItem),dishTradeItem.isCoupon());
                cspShopcartItems.add(cspShopcartItem);
            }
        }

        // The trade entity carries only the current trade uuid.
        CSPTradeEntity cspTradeEntity=new CSPTradeEntity();
        cspTradeEntity.setTradeUuid(TradeManager.getInstance().getTradeUuid());

        CSPShoppingCart cspShoppingCart=new CSPShoppingCart(cspShopcartItems,cspTradeEntity,customer);
        CSPSalesPromotion.getInstance().calculationSalesPromotion(cspShoppingCart,callback);

    }

    /**
     * 构建DishShopInfo
     * @param dishShop
     */
    private CSPDishShop buildCspDishShop(final DishShop dishShop){
        // Converts by a JSON round trip with the EnumTypes Gson setup. Fields are matched by their
        // JSON names, and DishShop fields with no match in CSPDishShop are dropped.
        final Gson gson= EnumTypes.gsonBuilder().create();
        final String dishShopStr=gson.toJson(dishShop);
        return gson.fromJson(dishShopStr,CSPDishShop.class);
    }

    /**
     * 构建菜品的优惠信息
     * @param dishTradeItem 选择的菜品项
     */
    private CSPTradePrivilege buildCspDishShop(final DishTradeItem dishTradeItem){
        // Only a MEMBERSHIP privilege is mapped, to MEMBER_PRICE with the localized member price
        // name; any other type returns an empty CSPTradePrivilege with nothing set.
        final CSPTradePrivilege cspTradePrivilege=new CSPTradePrivilege();
        if(dishTradeItem.getPrivilegeType()== PrivilegeType.MEMBERSHIP){
            cspTradePrivilege.setPrivilegeType(CSPPrivilegeType.MEMBER_PRICE);
            cspTradePrivilege.setPrivilegeName(TowerApplication.getInstance().getResources().getString(R.string.tower_member_price));
        }


        return cspTradePrivilege;
    }
}
