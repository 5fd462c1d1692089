/*
 * Turns the order and print settings carried by a PRTOriginData into the strings and grouped dish
 * lists that ticket layouts print. Most public methods read one or two fields of data.mOrder or
 * data.mConfig and fall back to an empty string, null or a default when a field is missing. The
 * dish-list path starts in the public initCategoryBeanList, which deep-copies the products and
 * collects group-meal ids. It then has ExKt pair combos with their children, fills an
 * insertion-ordered map keyed by category name through the split or merge builder, and turns that
 * map into PRTMiddleCategoryBean entries sorted by category or by order. initGoodsTotalAmount then
 * sums quantities over that finished list; every method is static and keeps no state between
 * calls.
 */
package com.jalsatra.print.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jalsatra.print.R;
import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.PRTPayTimesCardItem;
import com.jalsatra.print.bean.basics.PRTProductExtra;
import com.jalsatra.print.bean.basics.PRTReason;
import com.jalsatra.print.bean.basics.PRTTable;
import com.jalsatra.print.bean.ticket.PRTBaseOrder;
import com.jalsatra.print.bean.ticket.PRTKitchenOrder;
import com.jalsatra.print.bean.ticket.PRTTableOrNumberPlate;
import com.jalsatra.print.constant.PRTConstant;
import com.jalsatra.print.custom.data.PRTGroupDishBean;
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean;
import com.jalsatra.print.custom.data.PRTOriginData;
import com.jalsatra.print.custom.data.foreground.ForegroundDish;
import com.jalsatra.print.custom.data.foreground.bean.PRTPayTimesCardItemBean;
import com.jalsatra.print.custom.data.product.DishItemTypeAndSort;
import com.jalsatra.print.manager.PrintConfigManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PRTCustomBeanUtil {

    /**
     * 初始化台号或叫号盘号
     */
    public static PRTTableOrNumberPlate initTableOrNumberPlate(PRTOriginData data,boolean addAreaName){
        // A kitchen order that already carries a plate with both a name and a value is returned as
        // it is; a plate missing either part falls through to a table-number plate built from the
        // order's tables.
        if(data.mOrder instanceof PRTKitchenOrder){
            PRTKitchenOrder order = (PRTKitchenOrder) data.mOrder;
            if(order.tableOrNumberPlate!=null&&
               !TextUtils.isEmpty(order.tableOrNumberPlate.name)&&
               !TextUtils.isEmpty(order.tableOrNumberPlate.value)){
                return order.tableOrNumberPlate;
            }
        }
        // The fallback always uses the table-number label, even when the table text comes back
        // empty because the order has no tables.
        String tableNumber = initTableNumber(data,addAreaName);
        PRTTableOrNumberPlate tableOrNumberPlate = new PRTTableOrNumberPlate();
        tableOrNumberPlate.name = PRTUtil.getString(R.string.print_table_number);
        tableOrNumberPlate.value = tableNumber;
        return tableOrNumberPlate;
    }

    /**
     * 初始化台号
     */
    public static String initTableNumber(PRTOriginData data, boolean addAreaName){
        PRTBaseOrder order = data.mOrder;
        StringBuilder builder = new StringBuilder();

        // 业务类型为15时显示拼台数量
        if (data.mOrder.orderInfo.businessType == 15
                && PRTUtil.isNotEmpty(order.tables)) {
            builder.append("(");
            //2桌、多桌
            builder.append(PRTUtil.getString(R.string.print_total_desk, order.tables.size()));
            builder.append(")");
        }
        // Each table adds one entry followed by the separator "、", so the last separator has to be
        // stripped once the loop ends.
        if(PRTUtil.isNotEmpty(order.tables)){
            for(PRTTable table :order.tables){
                String number = table.tableName;
                String area = table.areaName;
                //区域和桌号均取前6个字
	            if (!TextUtils.isEmpty(number) && number.length() > 6) {
                    number = number.substring(0, 6);
                }
                if(!TextUtils.isEmpty(area)&&area.length()>6) {
                    area = area.substring(0, 6);
                }
                // The area prefix is used only when the area is non-empty and addAreaName is set;
                // for example, table "A1" in area "Hall" gives "Hall-A1、", while with addAreaName
                // false it gives "A1、".
                if (!TextUtils.isEmpty(area)&&addAreaName) {
	                builder.append(area);
                    builder.append("-");
                    builder.append(number);
                    builder.append("、");
                } else {
	                builder.append(number);
                    builder.append("、");
                }
            }
        }
        // Drops the trailing "、" from the last table, so two tables give "Hall-A1、Hall-A2"; an
        // order without tables leaves the builder empty and returns "".
        if(builder.length()>0){
            builder.deleteCharAt(builder.length()-1);
        }
        return builder.toString();
    }
    /**
     * Keeps the area prefix by default.
     */
    public static String initTableNumber(PRTOriginData data) {
    	return initTableNumber(data,true);
    }

    /**
     * 初始化就餐类型
     */
    public static String initDeliverType(PRTOriginData data){
        PRTBaseOrder order = data.mOrder;
        Integer deliverType = order.orderInfo.deliveryType;
        String deliverTypeStr = null;
        // deliveryType is an Integer that the switch unboxes, so a null value throws a
        // NullPointerException instead of reaching the default branch.
        switch (deliverType){
            case 1:
                deliverTypeStr = PRTUtil.getString(R.string.print_here);
                break;
            case 2:
                deliverTypeStr = PRTUtil.getString(R.string.print_send);
                break;
            case 3:
                deliverTypeStr = PRTUtil.getString(R.string.print_take);
                break;
            case 4:
                deliverTypeStr = PRTUtil.getString(R.string.print_carry);
                break;
            default:
        }
        // Only codes 1 to 4 map to the here, send, take and carry strings; any other code returns
        // null.
        return deliverTypeStr;
    }
    /**
     * 初始化人数
     */
    public static String initPeopleCount(PRTOriginData data){
        PRTBaseOrder order = data.mOrder;
	    Integer count = order.getOrderInfo().tradePeopleCount;
	    // Only dinner orders with a missing or zero trade count fall back to adding up the
	    // per-table counts. Null table counts are skipped, so tables with 2, null and 3 give 5.
	    if(order.isDinner()){
	    	if(count==null||count==0) {
			    List<PRTTable> tables = order.getTables();
			    if (PRTUtil.isNotEmpty(tables)) {
				    for (PRTTable table : tables) {
					    Integer num = table.peopleCount;
					    if (num != null) {
						    count = (count == null ? 0 : count) + num;
					    }
				    }
			    }
		    }
	    }
	    // The count is still null only when nothing above supplied a number; orders that must have
	    // a count print "1", and all others print an empty string.
	    if(count==null){
		    return order.mustHasPeopleCount() ? "1" : "";
	    }
        return String.valueOf(count);

    }
    /**
     * 初始化外卖送达或到店时间
     */
    public static String initDeliveryTime(PRTOriginData data){
        PRTBaseOrder order = data.mOrder;
        Integer deliverType = order.orderInfo.deliveryType;
        Long deliveryTime = null;
        StringBuilder builder = new StringBuilder();
        // Dinner orders get null, while all other orders get a string that may be empty.
        if(!order.isDinner()){
            deliveryTime = order.extra.expectTime;
            // For code 2 the delivery hint is appended after either the formatted time or the
            // "now" text, so "hint:12:30" plus the hint when a time is set.
            if(deliverType==2){
                if(deliveryTime!=null){
                    builder.append(PRTUtil.getString(R.string.print_delivery_time_hint));
                    builder.append(":");
                    builder.append(DateTimeUtil.getConfigFormatTimeHHmm(deliveryTime));
                }else{
                    builder.append(PRTUtil.getString(R.string.print_order_delivery_time_now));
                }
                builder.append(PRTUtil.getString(R.string.print_delivery_hint));
            }else if(deliverType==3){
                if(deliveryTime!=null) {
                    builder.append(DateTimeUtil.getConfigFormatTimeHHmm(deliveryTime));
                    builder.append(PRTUtil.getString(R.string.print_to_shop_hint));
                }else{
                    builder.append(PRTUtil.getString(R.string.print_instant_take_hint));
                }
            }else{
                // Any other code prints the time and the to-shop hint only when a time is set;
                // otherwise the result is an empty string.
                if(deliveryTime!=null){
                    builder.append(DateTimeUtil.getConfigFormatTimeHHmm(deliveryTime));
                    builder.append(PRTUtil.getString(R.string.print_to_shop_hint));
                }
            }
            return builder.toString();
        }else{
            return null;
        }
    }

    /**
     * 初始化整单备注
     */
    public static String initWholeTradeMemo(PRTOriginData data){
        PRTBaseOrder order = data.mOrder;
        return order.orderInfo.tradeMemo;
    }

    /**
     * 初始化操作人
     */
    public static String initActor(PRTOriginData data){
        PRTBaseOrder order = data.mOrder;
        String actor;
        String updater =order.orderInfo.updaterName;
        String creator =order.orderInfo.creatorName;
        // An empty or null updater falls back to the creator, which may itself be null.
        if(!TextUtils.isEmpty(updater)){
            actor = updater;
        }else{
            actor = creator;
        }
        return actor;
    }

    /**
     * 初始化服务员
     */
    public static String initWaiter(PRTOriginData data){
        PRTBaseOrder order = data.mOrder;
	    List<PRTTable> tables = order.tables;
	    if(PRTUtil.isNotEmpty(tables)){
	    	// Returns the first non-empty waiter name in table order; later tables are not
	    	// checked, and "" means no table has one.
	    	for(PRTTable table:tables){
	    		String waiterName = table.waiterName;
	    		if(!TextUtils.isEmpty(waiterName)){
				    return waiterName;
			    }
		    }
	    }
	    return "";
    }

    /**
     * 初始化订单创建时间
     * 创建时间 格式 (08:08)
     */
    public static String initTableCreateTime(PRTOriginData data){
        PRTBaseOrder order = data.mOrder;
        Long serverCreateTime= order.orderInfo.serverCreateTime;
        Long clientCreateTime=order.orderInfo.clientCreateTime;
        // The server time is preferred and the client time is used only when the server time is
        // null.
        if(serverCreateTime==null){
            return DateTimeUtil.getConfigFormatTimeHHmm(clientCreateTime);
        }else{
            return DateTimeUtil.getConfigFormatTimeHHmm(serverCreateTime);
        }
    }

    /**
     * 初始化打印时间
     * 打印时间 格式 (08:08)
     */
    public static String initPrintTime(){
        return DateTimeUtil.getConfigFormatTimeHHmm();
    }

    /**
     * 初始化操作时间
     */
    public static String initOperationTime(PRTOriginData data){
        PRTBaseOrder order = data.mOrder;
        Long serverUpdateTime =order.orderInfo.serverUpdateTime;
        Long clientUpdateTime = order.orderInfo.clientUpdateTime;
        // A missing client time is replaced with the current time, so a time is still printed when
        // both stored times are null; the server time still takes priority.
        if(clientUpdateTime==null){
            clientUpdateTime = System.currentTimeMillis();
        }
        if(serverUpdateTime==null){
            return DateTimeUtil.getConfigFormatTimeHHmm(clientUpdateTime);
        }else{
            return DateTimeUtil.getConfigFormatTimeHHmm(serverUpdateTime);
        }
    }
    /**
     * Returns the third-party name from the order extra, or "" when the order has no extra.
     */
    public static String initThirdPartySource(PRTOriginData data){
    	//第三方订单来源
	    if(data.mOrder.extra != null) {
		    return data.mOrder.extra.thirdName;
	    }
	    return "";
    }
    /**
     * 初始化第三方序列号
     */
    public static String initThirdSerialNumber(PRTOriginData data){
        // Returns "" only when extra itself is missing; a present extra with a null serial number
        // returns null.
        if(data.mOrder.extra!=null){
            return data.mOrder.extra.thirdSerialNo;
        }
        return "";
    }

    /**
     * 交易订单号
     *
     * @param data data
     * @return String
     */
    public static String initTradeOrderNumber(PRTOriginData data) {
        if (data.mOrder.orderInfo != null) {
            return data.mOrder.orderInfo.tradeNo;
        }
        return "";
    }

	/**
	 * 交易订单类型
	 *
	 * @param data data
	 * @return Integer
	 */
	public static Integer initTradeBusinessType(PRTOriginData data) {
		// Returns null rather than a default when orderInfo is absent, unlike the string getters
		// nearby, which return "".
		if (data.mOrder.orderInfo != null) {
			return data.mOrder.orderInfo.businessType;
		}
		return null;
	}

    /**
     * 初始化产品的批次号，取第一个非空的批次号
     */
    public static String initBatchNumber(PRTOriginData data) {
        List<PRTProduct> allProducts = data.mOrder.products;
        if (PRTUtil.isNotEmpty(allProducts)) {
            // Walks the products in order and returns the first non-empty batch number, so later
            // batch numbers are ignored.
            for (PRTProduct prtProduct : allProducts) {
                String batchNo = prtProduct.productInfo.batchNo;
                if (!TextUtils.isEmpty(batchNo)) {
                    return batchNo;
                }
            }
        }
        return "";
    }

    /**
     * 初始化小票厨房名称
     */
    public static String initKitchenName(String kitchenName,PRTOriginData data){
        // Builds "[pointName-kitchenName]" with an optional reprint suffix first, then inserts the
        // print-type title at position 0. For example, point "P", kitchen "K" and printType 0
        // without a reprint give the place-order title followed by "[P-K]".
        StringBuilder builder = new StringBuilder();
        String from  =data.mConfig.pointName;
        builder.append("[");
        builder.append(from);
        builder.append("-");
        builder.append(kitchenName);
        builder.append("]");
        builder.append(data.isReprint? PRTUtil.getString(R.string.print_front_ticket_reprint) : "");
        String title = "";
        // printType 2 and 3 share the refund title, -1 lets the product flags decide, and any code
        // not listed leaves the title empty.
        switch (data.printType){
            case 2:
            case 3:
                title = PRTUtil.getString(R.string.print_refund_order);
                break;
            case -1:
                title = getPrefixTitle(data);
                break;
            case 0:
                title = PRTUtil.getString(R.string.print_place_order);
                break;
            case -2:
                title = PRTUtil.getString(R.string.print_modify_order);
                break;
            case -3:
                title = PRTUtil.getString(R.string.print_ticket_wake_up);
                break;
            case -4:
                title = PRTUtil.getString(R.string.print_ticket_cancel_wake_up);
                break;
            case -5:
                title = PRTUtil.getString(R.string.print_ticket_rise_dish);
                break;
            case -6:
                title = PRTUtil.getString(R.string.print_ticket_cancel_rise_dish);
                break;
            case -7:
                title = PRTUtil.getString(R.string.print_ticket_remind);
                break;
            default:
                break;
        }
        builder.insert(0,title);
        return builder.toString();
    }

    /**
     * Chooses between the first-order title and the add-order title. Only kitchen orders are
     * inspected, and a null or other kind of order goes straight to the add-order title.
     */
    private static String getPrefixTitle(PRTOriginData data){
        String title = "";
        if(data.mOrder==null||!(data.mOrder instanceof PRTKitchenOrder)){
            title = PRTUtil.getString(R.string.print_add_order);
        }else{
            PRTKitchenOrder order = (PRTKitchenOrder) data.mOrder;
            // The added list is checked only when the order reports isAdd; any product there with
            // the hotpot-first-add flag returns the first-order title at once.
            if(order.isAdd()){
                List<PRTProduct> prtProducts = order.mAddPRTProductList;
                for(PRTProduct product:prtProducts){
                    if(product.appendProperty!=null){
                        if(product.appendProperty.isHotpotFirstAdd){
                            title = PRTUtil.getString(R.string.print_first_order);
                            return title;
                        }
                    }
                }
            }
            // The modified list is checked in the same way, but only when the order reports
            // isModify.
            if(order.isModify()){
                List<PRTProduct> prtProducts = order.mModPRTProductList;
                for(PRTProduct product:prtProducts){
                    if(product.appendProperty!=null){
                        if(product.appendProperty.isHotpotFirstAdd){
                            title = PRTUtil.getString(R.string.print_first_order);
                            return title;
                        }
                    }
                }
            }
            // The full product list is checked last, so a flag on any product in the order can
            // still turn the title into the first-order title.
            if(order.products!=null){
                List<PRTProduct> prtProducts = order.products;
                for(PRTProduct product:prtProducts){
                    if(product.appendProperty!=null){
                        if(product.appendProperty.isHotpotFirstAdd){
                            title = PRTUtil.getString(R.string.print_first_order);
                            return title;
                        }
                    }
                }
            }
            // Reached only when no checked product carries the flag.
            title = PRTUtil.getString(R.string.print_add_order);
        }
        return title;
    }
    /**
     * 初始化流水号
     */
    public static String initSerialNumber(PRTOriginData data){
        PRTBaseOrder order = data.mOrder;
        // Returns "" only when the order has no extra; an extra with a null serial number returns
        // null.
        if(order.extra!=null){
            return order.extra.serialNumber;
        }else{
            return "";
        }
    }

	/**
	 * 初始化来源设备
	 */
	public static String initOrderSourceDevice(PRTOriginData data){
    	if(data.mOrder.orderInfo !=null) {
    		// The source code is mapped to a display name by CashBeanUtilKt with the second
    		// argument set to false.
    		return CashBeanUtilKt.getThirdOriginName(data.mOrder.orderInfo.source,false);
	    }
	    return "";
	}

    /**
     * 初始化退菜原因或退单原因
     */
    public static String initReason(PRTOriginData data){
        PRTBaseOrder order = data.mOrder;
        // Only kitchen orders carry a reason list, and only its first entry is used.
        if((order instanceof PRTKitchenOrder)){
            PRTKitchenOrder kitchenOrder = (PRTKitchenOrder) order;
            if(PRTUtil.isNotEmpty(kitchenOrder.mReasonList)){
                PRTReason reason = kitchenOrder.mReasonList.get(0);
                String reasonText = reason.reasonContent;
                // Operate types 1, 2, 5 and 6 return the reason text, with null or empty text
                // turned into ""; every other type returns "".
                if(reason.operateType==1||
                  reason.operateType==2){
                    reasonText = TextUtils.isEmpty(reasonText) ? "" : reasonText;
                    return reasonText;
                }else if(reason.operateType==5||
                  reason.operateType==6){
                    reasonText = TextUtils.isEmpty(reasonText) ? "" : reasonText;
                    return reasonText;
                }else{
                    return "";
                }
            }else{
                return "";
            }
        }else{
            return "";
        }
    }

    /**
     * 初始化中类列表
     */
    public static List<PRTMiddleCategoryBean> initCategoryBeanList(PRTOriginData data,boolean isModBefore){
        // The cast requires a kitchen order; any other order type throws a ClassCastException
        // here.
        PRTKitchenOrder order = (PRTKitchenOrder) data.mOrder;
        List<PRTMiddleCategoryBean> groupList = new ArrayList<>();
        List<PRTGroupDishBean> allDishList = new ArrayList<>();
        Map<String,List<PRTGroupDishBean>> groupMap = new LinkedHashMap<>();
        Map<String,Integer> sortMap = new HashMap<>();
	    List<PRTProduct> products = null;
	    // isModBefore selects the product list from before the modification instead of the current
	    // products.
	    if(isModBefore){
		    products = order.mModBeforePRTProductList;
	    }else{
		    products = order.products;
	    }
    	// An empty or null product list returns an empty list without building or sorting
    	// anything.
    	if(PRTUtil.isEmpty(products)){
    		return groupList;
	    }
	    //深拷贝，后续处理会修改商品数据
	    List<PRTProduct> copyProducts = PRTJsonUtil.deepCopyObjectList(products,new TypeToken<List<PRTProduct>>(){}.getType());
	    //待处理成组成套餐ids
	    List<String> groups = filterGroupProduct(products,order.orderInfo.businessType);
	    // Only business types 15 and 16 collect group-dish ids. That call removes type 12 and 13
	    // products from copyProducts and, for type 15, divides quantities, so it has to run before
	    // copyProducts is grouped below.
	    List<String> groupDishChild;
	    if(order.orderInfo.businessType == 15||order.orderInfo.businessType == 16) {
		    groupDishChild = filterGroupDishUUid(copyProducts,order.tables.size(),order.orderInfo.businessType);
	    }else {
		    groupDishChild = new ArrayList<>();
	    }
	    // ExKt builds the ForegroundDish entries from the copy, each holding a product and its
	    // child list, with groupDishChild passed to filterSingleAndComb.
	    List<ForegroundDish> comboList = ExKt.foreGroundGroupByComb(copyProducts, ExKt.filterSingleAndComb(copyProducts, groupDishChild));
	    // Combos are split into separate lines only when splitting is enabled and productSort is
	    // 2; every other setting keeps each combo as one dish with nested children.
	    if(data.mConfig.isComboSplit&&data.mConfig.productSort == 2){
		    initComboSplitMap(data,comboList,groupMap,allDishList,sortMap,isModBefore,groups, data.mConfig.isOpenShortName);
	    }else{
		    initComboMergeMap(data,comboList, groupMap, allDishList, sortMap,isModBefore,groups, data.mConfig.isOpenShortName);
	    }
	    // Category beans come out in the order their names were first added to the LinkedHashMap.
	    initCategoryBeanList(groupMap,groupList);
	    // productSort 2 orders the categories by their recorded sort; any other value collapses
	    // everything into one unnamed category in the order the dishes were added.
	    if(data.mConfig.productSort == 2){
		    //按中类排序
		    sortByMiddleCategory(groupList,sortMap);
	    }else{
		    //按下单顺序打印
		    sortByTime(groupList,allDishList);
	    }
        return groupList;
    }

    /**
     * Numbers every dish 1 to n in the order it was added to allDishList, so three dishes get
     * orderNum 1, 2 and 3.
     */
    private static void sortByTime(List<PRTMiddleCategoryBean> groupList, List<PRTGroupDishBean> allDishList) {
    	int sort = 1;
    	for(PRTGroupDishBean dishBean:allDishList){
    		dishBean.orderNum = sort;
    		sort++;
	    }
	    // Clears the name and total price of the nested child categories that merged combos carry.
	    for(PRTGroupDishBean prtGroupDishBean:allDishList){
    		List<PRTMiddleCategoryBean> dishCategoryBeans = prtGroupDishBean.categoryBeanList;
    		if(dishCategoryBeans!=null){
    			for(PRTMiddleCategoryBean categoryBean:dishCategoryBeans){
    				categoryBean.name = null;
    				categoryBean.totalPrice = null;
			    }
		    }
	    }
	    // Replaces all existing categories with a single bean that has no name and holds every
	    // dish.
	    PRTMiddleCategoryBean categoryBean = new PRTMiddleCategoryBean();
	    categoryBean.dishes = allDishList;
	    groupList.clear();
	    groupList.add(categoryBean);
    }

    /**中类分单打印，中类按主产品中类排序
     * @param list list
     * @param sortMap key 中类名称 value 主商品中类
     */
    private static void sortByMiddleCategory(List<PRTMiddleCategoryBean> list, Map<String, Integer> sortMap) {
    	// Each category takes the sort recorded for its name, and names missing from sortMap get
    	// 0.
    	for(PRTMiddleCategoryBean categoryBean:list){
    		String name = categoryBean.name;
    		if(sortMap.containsKey(name)){
    			Integer sort = sortMap.get(name);
    			categoryBean.sort = sort;
		    }else {
			    categoryBean.sort = 0;
		    }
	    }
	    // Collections.sort is stable, so categories with equal sort values keep their map order.
	    // For example, sorts 3, -1 and 5 print in the order -1, 3, 5.
	    Collections.sort(list, new Comparator<PRTMiddleCategoryBean>() {
		    @Override public int compare(PRTMiddleCategoryBean o1, PRTMiddleCategoryBean o2) {
			    return o1.sort.compareTo(o2.sort);
		    }
	    });
	    // Only dishes still marked S_ORDER_NORMAL are renumbered, from 1 upward across all
	    // categories in sorted order; dishes with any other marker keep it.
	    int num = 0;
	    for(PRTMiddleCategoryBean categoryBean:list){
		    List<PRTGroupDishBean> dishBeans = categoryBean.getDish();

		    for(PRTGroupDishBean dishBean:dishBeans){
			    if(dishBean.orderNum== PRTConstant.S_ORDER_NORMAL){
				    num+=1;
				    dishBean.orderNum = num;
			    }
		    }
	    }
    }
	
	/**记录中类排序并加入全部菜品列表
	 * @param allDishList allDishList
	 * @param sortMap sortMap
	 * @param typeSort typeSort
	 * @param bean bean
	 */
    private static void generateSort(List<PRTGroupDishBean> allDishList,Map<String,Integer> sortMap, DishItemTypeAndSort typeSort, PRTGroupDishBean bean) {
	    // The first dish seen for a category fixes that category's sort, and later dishes in the
	    // same category do not overwrite it. The dish is added to allDishList in every case.
	    if(!sortMap.containsKey(typeSort.itemType)){
		    sortMap.put(typeSort.itemType,typeSort.itemSort);
	    }
	    allDishList.add(bean);
    }

    /**
     * Splits each combo into its parent line and its child lines. Parents go into one combo
     * category with sort -1, and children are listed like single dishes.
     */
    private static void initComboSplitMap(PRTOriginData data,List<ForegroundDish> comboList, Map<String,List<PRTGroupDishBean>> groupMap, List<PRTGroupDishBean> allDishList, Map<String, Integer> sortMap,
		    boolean isModBefore,List<String> groups, boolean isOpenShortName) {
	    List<PRTProduct> groupProducts = new ArrayList<>();
	    List<PRTProduct> singleProducts = new ArrayList<>();
	    // An entry with children adds its product to the combo parents and its children to the
	    // singles; an entry without children adds only its product to the singles.
	    for(ForegroundDish foregroundDish:comboList){
		    List<PRTProduct> comboDishChild = foregroundDish.getChild();
		    if(!comboDishChild.isEmpty()){
			    PRTProduct comboDish = foregroundDish.getProduct();
			    groupProducts.add(comboDish);
			    singleProducts.addAll(comboDishChild);
		    }else{
			    singleProducts.add(foregroundDish.getProduct());
		    }
	    }

	    // Every combo parent goes under the combo-hint category name, so all parents share one
	    // category.
	    for(PRTProduct groupProduct:groupProducts){
		    DishItemTypeAndSort typeAndSort = new DishItemTypeAndSort(-1,PRTUtil.getString(R.string.print_combo_hint));
		    PRTGroupDishBean dishBean = ExKt.convertToKitchenGroupDishBean(groupProduct, data, true, isModBefore, isOpenShortName);
		    dishBean.orderNum = PRTConstant.S_ORDER_WEST;
            dishBean.isGroupMeal = groups.contains(groupProduct.productInfo.uuid);
		    initGroupDishBeanMap(groupMap,dishBean,typeAndSort.itemType);
		    generateSort(allDishList,sortMap,typeAndSort,dishBean);
	    }

	    // If any single or child dish has a non-zero serving order, every one of them is grouped
	    // by serving-order name; otherwise all are grouped by brand type name and sort.
	    boolean isContainsOrder = isContainsOrder(singleProducts);

	    for(PRTProduct singleProduct:singleProducts){
		    DishItemTypeAndSort ticketItemSort;
		    if(isContainsOrder){
			    ticketItemSort = getOrderItemSort(singleProduct.productInfo.servingOrder);
		    }else{
			    ticketItemSort = new DishItemTypeAndSort(singleProduct.productInfo.brandTypeSort,singleProduct.productInfo.brandTypeName);
		    }
		    PRTGroupDishBean dishBean = ExKt.convertToKitchenGroupDishBean(singleProduct, data, true, isModBefore, isOpenShortName);
		    // All split dishes are marked S_ORDER_WEST, so sortByMiddleCategory does not renumber
		    // them.
		    dishBean.orderNum = PRTConstant.S_ORDER_WEST;
            dishBean.isGroupMeal = groups.contains(singleProduct.productInfo.uuid);
		    initGroupDishBeanMap(groupMap,dishBean,ticketItemSort.itemType);
		    generateSort(allDishList,sortMap,ticketItemSort,dishBean);
	    }
    }

    /**
     * Keeps each combo as one dish under its own brand type. Its children are grouped by their
     * brand type name into the dish's nested categoryBeanList.
     */
    private static void initComboMergeMap(PRTOriginData data,List<ForegroundDish> comboList, Map<String,List<PRTGroupDishBean>> groupMap, List<PRTGroupDishBean> allDishList, Map<String, Integer> sortMap,
				    boolean isModBefore,List<String> groups, boolean isOpenShortName) {
	    for(ForegroundDish foregroundDish:comboList){
		    DishItemTypeAndSort typeAndSort = new DishItemTypeAndSort(foregroundDish.getProduct().productInfo.brandTypeSort,foregroundDish.getProduct().productInfo.brandTypeName);
		    PRTGroupDishBean prtGroupDishBean = ExKt.convertToKitchenGroupDishBean(foregroundDish.getProduct(), data, true, isModBefore, isOpenShortName);
            // Group-meal membership is checked against the parent's own uuid.
            prtGroupDishBean.isGroupMeal = groups.contains(foregroundDish.getProduct().productInfo.uuid);
		    if(!foregroundDish.getChild().isEmpty()){
			    List<PRTProduct> mChildProducts = foregroundDish.getChild();
			    if(PRTUtil.isNotEmpty(mChildProducts)){
				    List<PRTMiddleCategoryBean> categoryBeans = new ArrayList<>();
				    Map<String,List<PRTGroupDishBean>> groupDishBeanMap = new LinkedHashMap<>();
				    for(PRTProduct mChildProduct:mChildProducts){
					    String childTabName = mChildProduct.productInfo.brandTypeName;
					    PRTGroupDishBean childGroupDishBean = ExKt.convertToKitchenGroupDishBean(mChildProduct, data, true, isModBefore, isOpenShortName);
					    // Child dishes are marked S_ORDER_CHILD and take their group-meal flag
					    // from the parent uuid, not from their own uuid.
					    childGroupDishBean.orderNum = PRTConstant.S_ORDER_CHILD;
	                    childGroupDishBean.isGroupMeal = groups.contains(foregroundDish.getProduct().productInfo.uuid);
					    initGroupDishBeanMap(groupDishBeanMap,childGroupDishBean,childTabName);
				    }
				    initCategoryBeanList(groupDishBeanMap,categoryBeans);
				    prtGroupDishBean.categoryBeanList = categoryBeans;
			    }
		    }
		    // The parent dish is added to the outer map after its children are attached, so it
		    // keeps its nested list.
		    initGroupDishBeanMap(groupMap,prtGroupDishBean,typeAndSort.itemType);
		    generateSort(allDishList,sortMap,typeAndSort,prtGroupDishBean);
	    }
    }


    /**
     * Returns true at the first product with a non-null, non-zero serving order, and false for an
     * empty list.
     */
    private static boolean isContainsOrder(List<PRTProduct> singleProducts) {
    	for(PRTProduct product:singleProducts){
    		if(product.productInfo.servingOrder!=null&&product.productInfo.servingOrder!=0){
    			return true;
		    }
	    }
    	return false;
    }

    /**
     * A null serving order is treated as 0, and 0 gets sort Integer.MAX_VALUE so that those dishes
     * come last. For example, serving order 2 gets sort 2 and the name paired with key 2.
     */
    private static DishItemTypeAndSort getOrderItemSort(Integer servingOrder){
    	DishItemTypeAndSort typeAndSort = new DishItemTypeAndSort();
    	int order = servingOrder==null?0:servingOrder;
    	typeAndSort.itemType = getServingOrderName(order);
    	typeAndSort.itemSort = order==0?Integer.MAX_VALUE:order;
    	return typeAndSort;
    }

	/**
	 * Finds the position of order in the key array from the first-language resources and returns
	 * the value at the same position. This requires both arrays to line up.
	 */
	private static String getServingOrderName(int order) {
		Resources res  = PrintConfigManager.getInstance().getFirstLanguageResources();
		int[] dishSequenceKey = res.getIntArray(R.array.print_dish_sequence_key);
		String[] dishSequenceValue = res.getStringArray(R.array.print_dish_sequence_value);
		// When no key matches, index stays 0, so an unknown order gets the first value in the
		// array.
		int index = 0;
		for (int i = 0; i < dishSequenceKey.length; i++) {
			if (dishSequenceKey[i] == order) {
				index = i;
				break;
			}
		}
		return dishSequenceValue[index];
	}

	/**
     * @param groupMap  key dishType
     * @param groupList groupList
     */
    private static void initCategoryBeanList(Map<String, List<PRTGroupDishBean>> groupMap,
                                             List<PRTMiddleCategoryBean> groupList) {
        // Keys are read in the map's iteration order, which is insertion order for the
        // LinkedHashMaps used in this file.
        Set<String> keys = groupMap.keySet();
        for (String key : keys) {
            PRTMiddleCategoryBean middleCategoryBean = new PRTMiddleCategoryBean();
            middleCategoryBean.name = key;
            middleCategoryBean.dishes = groupMap.get(key);
            // For the category named like the third-party-sources string, a placeholder dish with
            // the ticket-memo name and S_ORDER_THIRD is inserted at position 0. This changes the
            // map's own list too.
            if(PRTUtil.getString(R.string.print_third_party_sources).equals(key)){
            	PRTGroupDishBean extraBean = new PRTGroupDishBean();
            	extraBean.name = PRTUtil.getString(R.string.print_ticket_memo);
            	extraBean.orderNum = PRTConstant.S_ORDER_THIRD;
            	middleCategoryBean.dishes.add(0,extraBean);
            }
            groupList.add(middleCategoryBean);
        }
    }

    /**
     * Map<MedialCategory, List<PRTGroupDishBean>> groupMap , 装有中类名称和 中类下的PRTGroupDishBean
     *
     * @param groupMap     groupMap
     * @param dish         dish
     * @param dishCategory String
     */
    private static void initGroupDishBeanMap(Map<String, List<PRTGroupDishBean>> groupMap,
                                             PRTGroupDishBean dish, String dishCategory) {
        // Adds the dish to the existing list for the category, or starts a new list, so dishes
        // keep the order in which they were added.
        boolean containsKey = groupMap.containsKey(dishCategory);
        if (containsKey) {
            List<PRTGroupDishBean> groupDishList = groupMap.get(dishCategory);
            groupDishList.add(dish);
            groupMap.put(dishCategory, groupDishList);
        } else {
            List<PRTGroupDishBean> dishList = new ArrayList<>();
            dishList.add(dish);
            groupMap.put(dishCategory, dishList);
        }
    }

    /**
     * 商品总数量 不包含套餐子数量
     * @param groupList groupList
     * @return BigDecimal
     */
    public static BigDecimal initGoodsTotalAmount(List<PRTMiddleCategoryBean> groupList) {
        // Adds up only the dishes placed directly in each category, so children nested under
        // merged combos are not counted. Dishes with a null quantity are skipped.
        BigDecimal totalCount = BigDecimal.ZERO;
        for (PRTMiddleCategoryBean bean : groupList) {
            for (PRTGroupDishBean dish : bean.dishes) {
                if (dish.quantity == null) {
                    continue;
                }
                // Group-meal dishes count once per table, so quantity 2 with tableCount 3 adds 6.
                if (dish.isGroupMeal){
                    totalCount = totalCount.add(dish.quantity.multiply(BigDecimal.valueOf(dish.tableCount)));
                }else {
                    totalCount = totalCount.add(dish.quantity);
                }
            }
        }
        return totalCount;
    }

    /**
     * 找到属于成组菜品的商品ID
     *
     * @param productList productList
     * @return List<String>
     */
    private static List<String> filterGroupProduct(List<PRTProduct> productList, int businessType) {
        // Business types that are not group-meal only get an empty list, so no dish is flagged as
        // a group meal.
        List<String> groupList = new ArrayList<>();
        if (!PrintUtils.isOnlyGroupMeal(businessType)) {
            return groupList;
        }
        List<String> set = new ArrayList<>();
        // groupList collects single and combo dishes, and set collects type 12 and 13 products, in
        // one pass.
        for (PRTProduct product : productList) {
            if (PrintUtils.isSingleDish(product.productInfo) ||
                    PrintUtils.isComboDish(product.productInfo)) {
                groupList.add(product.productInfo.uuid);
            }
            if(product.productInfo.type== 12||product.productInfo.type==13){
                set.add(product.productInfo.uuid);
            }
        }

        // 计算组成套餐子商品ID
        for (PRTProduct product : productList) {
            // A second pass adds child dishes whose parent is already in groupList, so the parents
            // are found whatever order the products come in.
            if (PrintUtils.isChildDish(product.productInfo)) {
                if (groupList.contains(product.productInfo.parentUuid)) {
                    groupList.add(product.productInfo.uuid);
                }
            }
        }
        // The result starts with the type 12 and 13 ids, then adds every other product id that is
        // not in groupList. Each id appears once, and this list is what marks dishes as group
        // meals.
        List<String> groups = new ArrayList<>();
        if(PRTUtil.isNotEmpty(set)){
            groups.addAll(set);
        }
        for(PRTProduct product:productList){
            if(!groupList.contains(product.productInfo.uuid)&&!groups.contains(product.productInfo.uuid)){
                groups.add(product.productInfo.uuid);
            }
        }
        return groups;
    }

    /**
     * 找到属于成组菜品的商品ID
     * @param productList productList
     * @return List<String>
     */
    private static List<String> filterGroupDishUUid(List<PRTProduct> productList,int tableCount, int businessType) {
        // Collects the ids of type 12 and 13 products and returns them. It also changes
        // productList in place: removing those products and, for type 15, dividing quantities.
        List<String> groupList = new ArrayList<String>();

        // Each removal shifts the later items down, so i is stepped back to recheck the same
        // index; without that, the product right after a removed one would be skipped.
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).productInfo.type == 12 || productList.get(i).productInfo.type == 13) {
                groupList.add(productList.get(i).productInfo.uuid);
                productList.remove(i);
                i--;
            }
        }
        List<String> childUUIDList = new ArrayList<>();
        // 根据成组ID，取得成组下的主菜idList
        for (PRTProduct product : productList) {
            if (!TextUtils.isEmpty(product.productInfo.parentUuid)) {
                if (groupList.contains(product.productInfo.parentUuid)) {
                    childUUIDList.add(product.productInfo.uuid);
                }
            }
        }
        // Adds products whose parent was collected above. Because the list grows during this pass,
        // a deeper level is reached only when its parent comes earlier in the product order.
        for(PRTProduct product : productList) {
            if (!TextUtils.isEmpty(product.productInfo.parentUuid)) {
                if (childUUIDList.contains(product.productInfo.parentUuid)) {
                    childUUIDList.add(product.productInfo.uuid);
                }
            }
        }
        // For type 15 the quantities of collected products and their extras are divided by the
        // table count; for example, 6 across 3 tables becomes 2 per table.
        if(businessType == 15){
            //成组菜品数量按拼台数分摊到每一台
            for(PRTProduct product : productList){
                if(childUUIDList.contains(product.productInfo.uuid)){
                    product.productInfo.quantity = PRTUtil.div(product.productInfo.quantity, BigDecimal.valueOf(tableCount));
                    if(PRTUtil.isNotEmpty(product.extras)){
                        for(PRTProductExtra extra : product.extras){
                            extra.quantity = PRTUtil.div(extra.quantity, BigDecimal.valueOf(tableCount));
                        }
                    }
                }
            }
        }
        return groupList;
    }

    /**
     * A null or empty input returns an empty list; otherwise each card item becomes one bean whose
     * products copy the converted card type, name and times before and after.
     */
    public static ArrayList<PRTPayTimesCardItemBean> convertPayTimesCardToBean(List<PRTPayTimesCardItem> list) {
        ArrayList<PRTPayTimesCardItemBean> result = new ArrayList<>();
        if (list == null || list.size() <= 0) {
            return result;
        }
        for (PRTPayTimesCardItem item : list) {
            PRTPayTimesCardItemBean itemBean = new PRTPayTimesCardItemBean();
            itemBean.cardType = getPrintCardType(item.cardType);
            itemBean.timesCardName = item.cardName;
            itemBean.payTimesCardProductBeanList = new ArrayList<>();
            // An item with no product list still gets an empty, non-null product bean list.
            if (!PRTUtil.isEmpty(item.payTimesCardProductList)) {
                for (PRTPayTimesCardItem.PRTPayTimesCardProduct product : item.payTimesCardProductList) {
                    PRTPayTimesCardItemBean.PRTPayTimesCardProductBean productBean =
                            new PRTPayTimesCardItemBean.PRTPayTimesCardProductBean();
                    productBean.cardType = itemBean.cardType;
                    productBean.productName = product.productName;
                    productBean.productTimesBefore = product.productTimesBefore;
                    productBean.productTimesAfter = product.productTimesAfter;
                    itemBean.payTimesCardProductBeanList.add(productBean);
                }
            }
            result.add(itemBean);
        }
        return result;
    }

    /**
     * pos端次卡类型转换成前台小票次卡类型
     * @param cardType pos端的类型
     * @return Integer
     */
    private static Integer getPrintCardType(int cardType) {
        Integer printCardType;
        switch (cardType) {
            case 1:
                printCardType = 1;
                break;
            case 2:
                printCardType = 2;
                break;
            case 3:
                printCardType = 3;
                break;
            default:
                printCardType = 1;
                break;
        }
        return printCardType;
    }
}
