/*
 * Chooses which order products one ticket point prints. productConfig sorts the input into
 * combo-related products (type 12 or 13), network dishes and the configured temporary dish,
 * removes the combo and temporary products from the caller's list, keeps the rest by the point's
 * selection and network switch, drops children whose parent was not kept, optionally drops type-1
 * parents left without children, then appends temporary dishes configured for this point and,
 * last, the combo products. tableConfig separately tests a table id against the point's table
 * filter.
 */
package com.jalsatra.print.util;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.config.PRTCashierPoint;
import com.jalsatra.print.bean.config.PRTTicketPoint;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 分单拆单工具类
 */
public class PRTSplitOrderUtil {

    /**
     * 根据当前出票口的配置过滤菜品
     * <ol>
     * <li>分离出套餐相关菜品、网络菜和临时菜</li>
     * <li>按出票口的菜品过滤开关及网络菜开关筛选菜品</li>
     * <li>剔除父菜品不在当前出票口的子菜品</li>
     * <li>按需剔除无子菜品的父菜品</li>
     * <li>按临时菜出票口配置加入临时菜</li>
     * <li>加回套餐相关菜品</li>
     * </ol>
     *
     * @param products
     * @return
     */
    public static List<PRTProduct> productConfig(boolean removeEmptyParents,
                                                 List<PRTProduct> products,
                                                 PRTCashierPoint cashierPoint) {
        List<PRTProduct> returnProductList = new ArrayList<>();

        //当前出票口最终产品的uuid列表
        Set<String> currentFilterUuidSet = new HashSet<>();

        // 如果菜品为空直接返回
        if (PRTUtil.isEmpty(products)) {
            // An empty input returns a new empty list and leaves the caller's list untouched.
            return returnProductList;
        }

        printSkUUIDListLog(products, true);
        //套餐相关菜品
        final List<PRTProduct> comboInfoProducts = new ArrayList<>();

        //设置出票点后，虚拟的网络菜需要打印出来，所以创建一个单独的菜品集合网络菜(如果开关状态未开启则不处理)
        final List<PRTProduct> networkProducts = new ArrayList<>();

        final List<PRTProduct> tempProducts = new ArrayList<>();

        // uuids of combo products; their children survive the parent checks below even though
        // combo products skip filtering.
        final Set<String> parentSkuUuidSet = new HashSet<>();

        for (PRTProduct prtProduct : products) {
            // Branch order decides each product's single group: a type 12 or 13 product counts as
            // combo even if it is a network dish, and a network dish matching the temporary sku
            // stays a network dish.
            if (prtProduct.productInfo.type == 12 || prtProduct.productInfo.type == 13) {
                parentSkuUuidSet.add(prtProduct.productInfo.uuid);
                comboInfoProducts.add(prtProduct);
                //如果是网络菜，过滤出来
            } else if (prtProduct.productInfo.isNetWorkDish) {
                PLog.d("PRT_LogData", "当前菜品：" + prtProduct.productInfo.skuName + "为网络菜");
                // Overwrites the brand label on the product object itself, so the change outlives
                // this call.
                prtProduct.productInfo.brandTypeName = PRTUtil.getString(R.string.print_third_party_sources);
                networkProducts.add(prtProduct);
            } else if (!TextUtils.isEmpty(PrintConfigManager.getInstance().tempDishSkuUuid)//处理临时菜不支持分单口打印
                    && PrintConfigManager.getInstance().tempDishSkuUuid.equals(prtProduct.productInfo.skuUuid)) {
                PLog.d("PRT_LogData", "当前菜品：" + prtProduct.productInfo.skuName + "为临时菜");
                tempProducts.add(prtProduct);
            }
        }
        //后厨列表中剔除临时菜和套餐相关菜品
        products.removeAll(tempProducts);
        // The caller's list is changed here: after both removals it lacks temporary and combo
        // products, while network dishes stay in it.
        products.removeAll(comboInfoProducts);

        // 开启过滤
        if (cashierPoint.filterGoods) {
            // Matching uses the sku uuid, but the kept set records the line uuid. An empty
            // selection keeps no regular products, so only network dishes can come through, and
            // only when that switch is on.
            PLog.d("PRT_LogData", "当前出票口: " + cashierPoint.name + ",开启过滤菜品开关");
            // 选中的商品是否是自己的子商品都要打印
            if (!cashierPoint.selectGoodsUuids.isEmpty()) {
                for (PRTProduct product : products) {
                    if (cashierPoint.selectGoodsUuids.contains(product.skUuid())) {
                        currentFilterUuidSet.add(product.uuid());
                        returnProductList.add(product);

                    }
                }
            }

            //设置出票点后，虚拟的网络菜需要打印出来，所以创建一个单独的菜品集合网络菜(如果开关状态未开启则不处理)
            if (cashierPoint.isPrintNetworkGoods) {
                PLog.d("PRT_LogData", "当前出票口: " + cashierPoint.name + ",开启打印网络菜开关");
                PLog.d("PRT_LogData", "当前出票口: " + cashierPoint.name + ",将虚拟菜品加入到过滤后的菜品中,菜品个数:%s", networkProducts.size());
                // Network dishes join without any selection check whenever this switch is on.
                returnProductList.addAll(networkProducts);
                //过滤后的所有新uuid
                for (PRTProduct product : networkProducts) {
                    currentFilterUuidSet.add(product.uuid());
                }

            } else {
                PLog.d("PRT_LogData", "当前出票口: " + cashierPoint.name + ",未开启打印网络菜开关");
            }

        } else {
            PLog.d("PRT_LogData", "当前出票口: " + cashierPoint.name + ",未开启过滤菜品开关");
            // With filtering off every remaining product is kept, network dishes included.
            for (PRTProduct product : products) {
                returnProductList.add(product);
                currentFilterUuidSet.add(product.uuid());
            }
        }

        //将当前出票口符合的菜品集合过滤一遍，把那些不在该出票口而只是因为有选项才进来的children移除出去
        Iterator<PRTProduct> productsIterator = returnProductList.iterator();
        // A child stays only if its parent line was kept or is a combo product; e.g. an option
        // whose sku is selected is dropped when its parent dish was not selected.
        while (productsIterator.hasNext()) {
            PRTProduct product = productsIterator.next();
            if (!TextUtils.isEmpty(product.productInfo.parentUuid)) {
                //该child不在父亲分单口内
                if (!currentFilterUuidSet.contains(product.productInfo.parentUuid)
                        //不是套餐类菜品，剔除
                        && !parentSkuUuidSet.contains(product.productInfo.parentUuid)) {
                    productsIterator.remove();
                }
            }
        }

        //是否剔除无子商品的父商品
        if (removeEmptyParents) {
            // Groups kept children by parentUuid, skipping children of combo products, then
            // removes each type-1 product whose uuid has no group. Children were already pruned
            // above, so only surviving children count.
            Map<String, List<PRTProduct>> childGroupMap = new HashMap<>();
            for (PRTProduct product : returnProductList) {
                String parentSkuUuid = product.productInfo.parentUuid;
                //父商品不为空且不是套餐
                if (null != parentSkuUuid && !parentSkuUuidSet.contains(parentSkuUuid)) {
                    if (childGroupMap.containsKey(parentSkuUuid)) {
                        childGroupMap.get(parentSkuUuid).add(product);
                    } else {
                        List<PRTProduct> temp = new ArrayList<>();
                        temp.add(product);
                        childGroupMap.put(parentSkuUuid, temp);
                    }
                }
            }

            Iterator<PRTProduct> iterator = returnProductList.iterator();
            while (iterator.hasNext()) {
                PRTProduct product = iterator.next();
                //类型为1的菜品
                if (product.productInfo.type == 1
                        //没有子商品则剔除
                        && PRTUtil.isEmpty(childGroupMap.get(product.productInfo.uuid))) {
                    iterator.remove();
                }
            }
        }
        // The config maps a temporary dish's skuName to the ticket point ids that print it; a
        // temporary dish is added only when its name maps to a list containing this point's id.
        // They are added after the parent checks, so those checks never apply to them.
        Map<String, List<Long>> mTempDishMapGroup = PrintConfigManager.getInstance().getTempDishKitchenPointConfig();
        //判断是否有临时菜
        if (PRTUtil.isNotEmpty(tempProducts)) {
            PLog.d("PRT_LogData", "订单中有临时菜，需按照指定出票口出票");
            //判断是否有配置临时菜
            if (mTempDishMapGroup != null && mTempDishMapGroup.size() > 0) {
                for (PRTProduct tempProduct : tempProducts) {
                    //后台未配置临时菜skuName
                    if (!mTempDishMapGroup.containsKey(tempProduct.productInfo.skuName)) {
                        PLog.d("PRT_LogData", "当前临时菜菜品：" + tempProduct.productInfo.skuName + "，未配置出票口");
                        continue;
                    }
                    List<Long> tempDishKitchenId = mTempDishMapGroup.get(tempProduct.productInfo.skuName);
                    if (tempDishKitchenId != null && tempDishKitchenId.contains(cashierPoint.id)) {
                        PLog.d("PRT_LogData", "当前临时菜菜品：" + tempProduct.productInfo.skuName + "，已配置当前出票口：" + cashierPoint.name);
                        returnProductList.add(tempProduct);
                    } else {
                        PLog.d("PRT_LogData", "当前临时菜菜品：" + tempProduct.productInfo.skuName + "，所配置出票口中未包含当前出票口");
                    }
                }
            } else {
                PLog.d("PRT_LogData", "商户未配置过临时菜出票口");
            }
        }

        //将套餐相关的菜品添加到最终的打印菜品中
        if (PRTUtil.isNotEmpty(returnProductList) && comboInfoProducts.size() > 0) {
            // Combo products are appended unfiltered to any point whose list is not empty, and
            // never to an empty one.
            returnProductList.addAll(comboInfoProducts);
        }
        printSkUUIDListLog(returnProductList, false);
        return returnProductList;
    }


    /**
     * Logs the skuUuid and skuName of each product, tagged as before or after filtering.
     */
    private static void printSkUUIDListLog(List<PRTProduct> products, boolean isBefore) {
        List<String> uuidList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        for (PRTProduct product : products) {
            uuidList.add(product.productInfo.skuUuid);
            nameList.add(product.productInfo.skuName);
        }
        if (isBefore) {
            PLog.d("PRT_LogData", "后厨菜品过滤:过滤前的菜品uuid:%s --->菜品名称:%s", uuidList, nameList);
        } else {
            PLog.d("PRT_LogData", "后厨菜品过滤:过滤后的菜品uuid:%s ---> 菜品名称:%s}", uuidList, nameList);
        }

    }

    /**
     * tableId 为空或当前出票口未开启桌台过滤时返回 true，否则查看传进来的 tableId 是否在当前出票口配置的桌台范围内
     *
     * @param tableId      桌台id
     * @param ticketPoint  出票口信息
     * @return :true 表示切合当前订单，false 反之
     */
    public static boolean tableConfig(Long tableId, PRTTicketPoint ticketPoint) {
        // A null tableId or a point with table filtering off always matches; otherwise the boxed
        // id must be among the selected table ids.
        return tableId == null || !ticketPoint.filterTable || ticketPoint.selectTableIds.contains(tableId);
    }

}
