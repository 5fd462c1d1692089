/*
 * Builds the cancellation ticket for beauty-service orders and sends it line by line to a printer
 * driver. doPrint sets the page width, then preDealProduct turns the order's flat product list
 * into parent/child hierarchies, and then the header, the item section and the footer are written
 * in that order. Fields carry state between these steps: group-meal uuids and combo children are
 * collected during preprocessing and read while printing, the header sets the table count used by
 * the item lines, and the item counter numbers entries across the whole ticket. doPrint returns
 * null on success, or an error text after logging the stack trace.
 */
package com.jalsatra.print.ticket;

import android.content.res.Resources;
import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.PRTProductExtra;
import com.jalsatra.print.bean.basics.PRTProductProperty;
import com.jalsatra.print.bean.basics.PRTTable;
import com.jalsatra.print.bean.disassembly.ProductHierarchy;
import com.jalsatra.print.bean.ticket.PRTBaseOrder;
import com.jalsatra.print.bean.ticket.PRTDinnerCancelOrder;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.PRTUtil;
import com.jalsatra.print.util.PrintUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 美容业务作废单据。
 */
public class BeautyCancelTicket extends AbstractTicket {

    private static final String TAG = "BeautyCancelTicket";
    /**
     * Set by preDealProduct; each entry is one top-level printed item with its children, and group
     * or buffet meals are appended after all other entries.
     */
    private ArrayList<ProductHierarchy> mEntityTradeItemList; //菜品实体
    private PRTDinnerCancelOrder order;
    /**
     * Keyed by the uuid of a combo that sits inside a group or buffet meal; the value is that
     * combo's own children, so printSubDish can go one level deeper.
     */
    private Map<String, List<PRTProduct>> groupMealCombChildMap = new HashMap<>();//子项套餐集合
    /**
     * Holds the uuid of every product that PrintUtils.isGroupOrBuffetMeal accepts; it decides
     * indentation and per-table quantity formatting while printing.
     */
    private List<String> groupMealUuidList = new ArrayList<>();//套餐uuid的集合

    /**
     * Five-space indent placed before the "[" of property, memo and extra lines.
     */
    private String defaultBlank = "     ";

    /**
     * Incremented once per top-level entry in printDish, so numbering runs across the whole item
     * list and not per meal.
     */
    private int mTradeNum = 1; //菜品序号

    /**
     * Meaningful only after preDealProduct sets it from the order's business type.
     */
    private boolean isOnlyGroupMeal = false;
    /**
     * Stays 0 unless printHeader runs with tables while isOnlyGroupMeal is true; a value of 0
     * turns off the per-table quantity format in printDish and printSubDish.
     */
    private int tableCount = 0; //仅团餐业务单据，单据桌台数


    /**
     * The cast makes any order that is not a PRTDinnerCancelOrder fail here with
     * ClassCastException.
     */
    public BeautyCancelTicket(PRTBaseOrder order) {
        this.order = (PRTDinnerCancelOrder) order;
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.CANCEL.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }

    @Override
    public String getTicketName() {
        return TicketTypeEnum.CANCEL.getName();
    }

    @Override
    public String doPrint(GP_Base_Driver mDriver) {
        // The order of calls matters: preDealProduct sets isOnlyGroupMeal, which printHeader
        // reads, and printHeader sets tableCount, which printDish reads.
        try {
            getPageWidth();
            preDealProduct();
            printHeader(mDriver);
            printDish(mDriver);
            printFooter(mDriver);
        } catch (Exception e) {
            // The full stack trace is written into a string so it can go into a single log entry;
            // the caller gets the exception message, or its toString when the message is null.
            StringWriter errorsWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(errorsWriter, true));
            PLog.e("PRT_LogData", "订单uuid:" + PrintUtils.getOrderUuid(order) + ";info:正餐作废单据组装票据样式异常,原因:" + errorsWriter.toString() + ";position:" + TAG + "->doPrint");
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
        return null;
    }


    private void printHeader(final GP_Base_Driver mDriver) throws Resources.NotFoundException, IOException {
        // Shop name and title are both printed centered with size byte 17; a reprint adds a suffix
        // to the title.
        mDriver.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopName, (byte) 17);
        String title = mRes.getString(R.string.print_ticket_zuofeidan);
        if (isRePrint) {
            title += mRes.getString(R.string.print_ticket_bu);
        }
        mDriver.printlnCenterAlignLine(title, (byte) 17);

        mDriver.printlnFullRepeatLine("-", pageWidth);

        StringBuilder sb = new StringBuilder();
        if (PRTUtil.isNotEmpty(order.tables)) {
            //团餐业务单据显示总桌数
            if (isOnlyGroupMeal) {
                sb.append("(");
                sb.append(mRes.getString(R.string.print_total_desk, order.tables.size()));
                sb.append(")");
                tableCount = order.tables.size();
            }
            // Area and table names are each cut to their first 6 characters and joined as
            // area-table, ending with "、"; for example area "MainHall" and table "A12" give
            // "MainHa-A12、". tradeTableName ends up holding the last table's full, uncut name.
            for (PRTTable pOrderTables : order.tables) {
                tradeTableName = pOrderTables.tableName;
                String ordertableName = pOrderTables.tableName;
                if (pOrderTables.tableName.length() > 6) {
                    ordertableName = pOrderTables.tableName.substring(0, 6);
                }
                if (!TextUtils.isEmpty(pOrderTables.areaName)) {
                    String areaName = pOrderTables.areaName;
                    if (pOrderTables.areaName.length() > 6) {
                        areaName = pOrderTables.areaName.substring(0, 6);
                    }
                    sb.append(areaName).append("-").append(ordertableName).append("、");
                } else {
                    sb.append(ordertableName).append("、");
                }
            }

            // Removes the trailing "、" added after the last table.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }

        // Without a serial number the label is still printed, followed by an empty string.
        String serialNM = "";
        if (order.extra != null && !TextUtils.isEmpty(order.extra.serialNumber)) {
            serialNM = order.extra.serialNumber;
            setSerialNumber(serialNM);
        }

        List<PRTFixedWidthLineItem> fwItems = new ArrayList<>();
        // A table-or-number-plate pair needs both name and value; when present it replaces the
        // joined table list on this line.
        if (order.tableOrNumberPlate != null && !TextUtils.isEmpty(order.tableOrNumberPlate.name)
                && !TextUtils.isEmpty(order.tableOrNumberPlate.value)) {
            fwItems.add(new PRTFixedWidthLineItem(order.tableOrNumberPlate.name + ":"
                    + order.tableOrNumberPlate.value, (byte) 0, (byte) 0,
                    65));
        } else if (!TextUtils.isEmpty(sb)) {
            fwItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_room_number_include_colon) + sb.toString(), (byte) 0, (byte) 0, 65));
        }
        fwItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_serial_no_colon) + serialNM, (byte) 2, (byte) 0, 35));
        mDriver.printlnFixedWidthItemLine(fwItems, pageWidth);
        fwItems.clear();

        // The second header line pairs the order number with the order's people count.
        fwItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_order_no) + orderNum,
                (byte) 0, (byte) 0, 65));
        fwItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_people_count) + order.orderInfo.tradePeopleCount,
                (byte) 2, (byte) 0, 35));
        mDriver.printlnFixedWidthItemLine(fwItems, pageWidth);
        fwItems.clear();

        mDriver.printlnFullRepeatLine("-", pageWidth);
    }


    private void printDish(GP_Base_Driver mDriver) throws IOException {
        // Each entry prints a numbered name line with quantity and unit, its properties and
        // tradeItemUser, then extras and memo for type 0, or memo and children for type 1 and
        // group or buffet meals; other types stop after tradeItemUser.
        if (PRTUtil.isNotEmpty(mEntityTradeItemList)) {
            for (ProductHierarchy disassemblyOrder : mEntityTradeItemList) {
                PRTProduct parentEntity = disassemblyOrder.parent;
                String commodityName = parentEntity.productInfo.skuName + PrintUtils.getStandard(parentEntity);
                commodityName = mTradeNum + "." + commodityName;
                mTradeNum++;
                String unitName;
                if (!TextUtils.isEmpty(parentEntity.productInfo.unitName)) {
                    unitName = parentEntity.productInfo.unitName;
                } else {
                    unitName = mRes.getString(R.string.print_default_unit);
                }
                BigDecimal saleNum = parentEntity.productInfo.quantity;
                // A missing quantity is treated as 1.
                if (saleNum == null) {
                    saleNum = BigDecimal.ONE;
                }
                String saleNumUnit = "";
                // Group meals in group-only orders show the per-table share times the table count;
                // for example quantity 12 with 4 tables gives "3/unit" followed by "X4" and the
                // desk word.
                if (groupMealUuidList.contains(parentEntity.productInfo.uuid) && tableCount != 0 && isOnlyGroupMeal) {
                    saleNumUnit = PRTUtil.formatAbsQuantity(PRTUtil.div(saleNum, BigDecimal.valueOf(tableCount))) + "/" + unitName;
                    saleNumUnit = saleNumUnit + "X" + tableCount + mRes.getString(R.string.print_desk);
                } else {
                    saleNumUnit = PRTUtil.formatAbsQuantity(saleNum) + "/" + unitName;
                }

                List<PRTFixedWidthLineItem> fwItems = new ArrayList<>();
                fwItems.add(new PRTFixedWidthLineItem(commodityName, (byte) 0, (byte) 0, 65));
                fwItems.add(new PRTFixedWidthLineItem(saleNumUnit + "  ", (byte) 2, (byte) 0, 35));
                mDriver.printlnFixedWidthItemLine(fwItems, pageWidth);
                fwItems.clear();
                // Properties print right after the name line, before the memo and children.
                printProperty(mDriver, parentEntity, defaultBlank + "[");
                List<PRTProduct> subList = disassemblyOrder.child;
                // Children are reordered by comboSort only when there are any; a null child list
                // is passed on unchanged.
                if (PRTUtil.isNotEmpty(subList)) {
                    // 子项排序
                    subList = comboSort(subList);
                }
                printTradeItemUser(mDriver, parentEntity);
                //单品
                if (parentEntity.productInfo.type == 0) {
                    printExtras(mDriver, parentEntity);
                    printMemo(mDriver, parentEntity, defaultBlank + "[");
                } else if (parentEntity.productInfo.type == 1 || PrintUtils.isGroupOrBuffetMeal(parentEntity.productInfo)) {  //组合商品 && 团餐菜品
                    printMemo(mDriver, parentEntity, defaultBlank + "[");
                    printSubDish(mDriver, subList, parentEntity);
                }
            }
            // The closing separator is printed only when there were items, while the order memo
            // below is printed either way.
            mDriver.printlnFullRepeatLine("-", pageWidth);
        }
        if (!TextUtils.isEmpty(order.orderInfo.tradeMemo)) {
            mDriver.printlnLeftAlignLine("  " + mRes.getString(R.string.print_whole_memo) + order.orderInfo.tradeMemo, (byte) 0);
            mDriver.printlnFullRepeatLine("-", pageWidth);
        }
    }

    /**
     * 带parentUuid的子项倒序排在其后第一个无parentUuid的项之前
     */
    private List<PRTProduct> comboSort(List<PRTProduct> subList) {
        // Items with a parentUuid are buffered in temp, and each item without one flushes the
        // buffer in reverse before being added; for example [a*, b*, C, d*] with * marking a
        // parentUuid becomes [b, a, C, d].
        List<PRTProduct> retList = new ArrayList<>();
        List<PRTProduct> temp = new ArrayList<>();
        for (PRTProduct tradeItemDTO : subList) {
            if (!TextUtils.isEmpty(tradeItemDTO.productInfo.parentUuid)) {
                temp.add(tradeItemDTO);
            } else {
                for (int i = temp.size() - 1; i >= 0; i--) {
                    retList.add(temp.get(i));
                }
                temp.clear();
                retList.add(tradeItemDTO);
            }
        }

        // A run of parentUuid items at the end has no following plain item, so it is flushed here,
        // also in reverse.
        if (!temp.isEmpty()) {
            for (int i = temp.size() - 1; i >= 0; i--) {
                retList.add(temp.get(i));
            }
            temp.clear();
        }

        return retList;
    }

    /**
     * 打印属性
     */
    private void printProperty(GP_Base_Driver mDriver, PRTProduct product, String separators) throws IOException {
        // Only properties with propertyType 1 are collected; when none match, no line is printed.
        StringBuilder sb = new StringBuilder();

        if (PRTUtil.isNotEmpty(product.properties)) {
            for (PRTProductProperty property : product.properties) {
                if (property.propertyType == 1)
                    sb.append(property.propertyName).append(" ");
            }
            if (sb.length() > 0) {
                // Each name is followed by a space, so removing the last space leaves single
                // spaces between the names.
                sb.deleteCharAt(sb.lastIndexOf(" ")); //去掉最后一个空格
                mDriver.printlnLeftAlignLine(separators + sb.toString() + "]", (byte) 0);
            }
        }
    }

    /**
     * 菜品备注
     */
    private void printMemo(final GP_Base_Driver mDriver, PRTProduct itemDTO, String separators) throws IOException {
        // No line is printed when the product has no memo.
        String memo = PrintUtils.getProductMemo(itemDTO);
        if (!TextUtils.isEmpty(memo)) {
            mDriver.printlnLeftAlignLine(separators + memo + "]", (byte) 0);
        }
    }

    /**
     * 打印商品的tradeItemUser
     */
    private void printTradeItemUser(final GP_Base_Driver mDriver, PRTProduct itemDTO) throws IOException {
        if (itemDTO != null && itemDTO.productInfo != null) {
            String tradeItemUser = itemDTO.productInfo.tradeItemUser;
            if (!TextUtils.isEmpty(tradeItemUser)) {
                mDriver.printlnLeftAlignLine(tradeItemUser, (byte) 0);
            }
        }
    }

    /**
     * 子项
     */
    private void printSubDish(final GP_Base_Driver mDriver, List<PRTProduct> subList, PRTProduct parentEntity) throws IOException {
        // A null or empty list ends the recursion, which is needed because
        // groupMealCombChildMap.get can return null for a combo with no recorded children.
        if (PRTUtil.isEmpty(subList)) {
            return;
        }
        for (PRTProduct subEntity : subList) {
            String subComm;
            //组合商品
            if (subEntity.productInfo.type == 1) {
                subComm = "  " + subEntity.productInfo.skuName + PrintUtils.getStandard(subEntity);
            } else if (groupMealUuidList.contains(parentEntity.productInfo.parentUuid)) {
                subComm = "    --" + subEntity.productInfo.skuName + PrintUtils.getStandard(subEntity);
            } else {
                subComm = "   --" + subEntity.productInfo.skuName + PrintUtils.getStandard(subEntity);
            }
            BigDecimal subNum;
            // saleType 2 turns the child's total into a per-parent-unit amount, for example child
            // 6 under parent 2 gives x3; saleType 1 uses the child's total; any other parent
            // saleType skips the child entirely, including its properties, extras and memo.
            if (parentEntity.productInfo.saleType == 2) {
                subNum = PRTUtil.div(subEntity.productInfo.quantity, parentEntity.productInfo.quantity);
            } else if (parentEntity.productInfo.saleType == 1) {
                subNum = subEntity.productInfo.quantity;
            } else {
                continue;
            }
            String mealCountSub = "x" + PRTUtil.formatAbsQuantity(subNum);
            // A quantity of exactly one is hidden for children with saleType 2, except in
            // group-only orders.
            if (subNum.abs().compareTo(BigDecimal.ONE) == 0 && subEntity.productInfo.saleType == 2 && !isOnlyGroupMeal) {
                mealCountSub = "";
            }
            //团餐套餐菜品数量为单桌数量X桌数
            if (!TextUtils.isEmpty(mealCountSub) && tableCount != 0 && mealCountSub.contains("x") && isOnlyGroupMeal &&
                    (groupMealUuidList.contains(parentEntity.productInfo.parentUuid) || groupMealUuidList.contains(subEntity.productInfo.parentUuid))) {
                mealCountSub = mealCountSub.substring(1) + "X" + tableCount + mRes.getString(R.string.print_desk);
            }
            // The child line is padded to a fixed 48 columns instead of pageWidth.
            mDriver.printlnLeftAlignLine(inflateMiddle(subComm, mealCountSub + "  ", 48), (byte) 0);
            printProperty(mDriver, subEntity, defaultBlank + "[");
            printSubDishExtra(mDriver, subEntity, parentEntity);
            printMemo(mDriver, subEntity, defaultBlank + "[");

            //组合商品
            if (subEntity.productInfo.type == 1) {
                printSubDish(mDriver, groupMealCombChildMap.get(subEntity.productInfo.uuid), subEntity);
            }
        }
    }


    /**
     * 打印加料
     */
    private void printExtras(final GP_Base_Driver mDriver, PRTProduct parentEntity) throws IOException {
        // Each extra prints as name "X" quantity; saleType 2 divides by the parent quantity (extra
        // 4 under parent 2 gives X2), saleType 1 uses the extra's total, and any other saleType
        // prints 0.
        if (PRTUtil.isNotEmpty(parentEntity.extras)) {
            StringBuilder extraString = new StringBuilder();
            for (PRTProductExtra extra : parentEntity.extras) {
                String name = extra.skuName;
                BigDecimal num = BigDecimal.ZERO;
                if (parentEntity.productInfo.saleType == 2) {
                    num = PRTUtil.div(extra.quantity, parentEntity.productInfo.quantity);
                } else if (parentEntity.productInfo.saleType == 1) {
                    num = extra.quantity;
                }
                extraString.append(name + "X" + PRTUtil.formatAbsQuantity(num)).append(" ");
            }
            if (extraString.length() > 0) {
                extraString.deleteCharAt(extraString.lastIndexOf(" ")); //去掉最后一个空格
                mDriver.printlnLeftAlignLine(defaultBlank + "[" + extraString.toString() + "]", (byte) 0);
            }
        }
    }


    private void printSubDishExtra(final GP_Base_Driver mDriver, PRTProduct subEntity, PRTProduct parentEntity) throws IOException {
        if (PRTUtil.isNotEmpty(subEntity.extras)) {
            StringBuilder extraString = new StringBuilder();
            // The divisor depends on both sale types: a child with saleType 2 always divides by
            // its own quantity, a child with saleType 1 divides by the parent quantity under a
            // saleType 2 parent and otherwise uses the total, and every other combination prints
            // 0.
            for (PRTProductExtra extra : subEntity.extras) {
                String name = extra.skuName;
                BigDecimal num = BigDecimal.ZERO;
                if (parentEntity.productInfo.saleType == 2) {
                    if (subEntity.productInfo.saleType == 2) {
                        num = PRTUtil.div(extra.quantity, subEntity.productInfo.quantity);
                    } else if (subEntity.productInfo.saleType == 1) {
                        num = PRTUtil.div(extra.quantity, parentEntity.productInfo.quantity);
                    }
                } else if (parentEntity.productInfo.saleType == 1) {
                    if (subEntity.productInfo.saleType == 2) {
                        num = PRTUtil.div(extra.quantity, subEntity.productInfo.quantity);
                    } else if (subEntity.productInfo.saleType == 1) {
                        num = extra.quantity;
                    }
                }
                extraString.append(name + "X" + PRTUtil.formatAbsQuantity(num)).append(" ");
            }
            if (extraString.length() > 0) {
                extraString.deleteCharAt(extraString.lastIndexOf(" ")); //去掉最后一个空格
                mDriver.printlnLeftAlignLine(defaultBlank + "[" + extraString.toString() + "]", (byte) 0);
            }
        }
    }

    /**
     * 预处理
     */
    private void preDealProduct() {
        // The first pass records every group or buffet meal as an empty hierarchy and collects its
        // uuid for the later passes.
        List<ProductHierarchy> showGrandpacretGroup = new ArrayList<>();//存放套餐收费层次关系
        mEntityTradeItemList = new ArrayList<>();
        isOnlyGroupMeal = PrintUtils.isOnlyGroupMeal(order.orderInfo.businessType);
        //获取所有的显示套餐
        for (PRTProduct product : order.products) {
            if (PrintUtils.isGroupOrBuffetMeal(product.productInfo)) {
                groupMealUuidList.add(product.productInfo.uuid);
                showGrandpacretGroup.add(new ProductHierarchy(product, new ArrayList<>()));
            }
        }

        // The later passes remove and regroup entries in this separate list, so the order.products
        // list keeps its size and order.
        List<PRTProduct> allProducts = new ArrayList<>();
        //克隆products
        for (PRTProduct product : order.products) {
            allProducts.add(product.clone());
        }

        //区分父项菜品
        for (int i = 0; i < allProducts.size(); i++) {
            PRTProduct parentItem = allProducts.get(i);
            if (PrintUtils.isGroupOrBuffetMeal(parentItem.productInfo)) {
                // Group meals are taken out here because they are re-added from
                // showGrandpacretGroup; i-- keeps the index on the item that moved into the freed
                // slot.
                allProducts.remove(i--);
                continue;
            }
            List<PRTProduct> childItems = null;
            //单品、收费的子项、没有显示子项的主项
            if (TextUtils.isEmpty(parentItem.productInfo.parentUuid) || groupMealUuidList.contains(parentItem.productInfo.parentUuid)) {
                for (PRTProduct tradeItemDTO : allProducts) {
                    if (TextUtils.equals(parentItem.productInfo.uuid, tradeItemDTO.productInfo.parentUuid)) {
                        if (childItems == null) {
                            childItems = new ArrayList<>();
                        }
                        childItems.add(tradeItemDTO);
                    }
                }
                mEntityTradeItemList.add(new ProductHierarchy(parentItem, childItems));
            }
        }

        if (PRTUtil.isNotEmpty(showGrandpacretGroup)) {
            //添加显示套餐的父子关系
            for (ProductHierarchy parentEntity : showGrandpacretGroup) {
                // Entries whose parent is this group meal move under it: type 0 items become
                // children, type 1 items become children and store their own children in
                // groupMealCombChildMap, and every match is removed from the top-level list, even
                // when its type is neither.
                for (Iterator<ProductHierarchy> it = mEntityTradeItemList.iterator(); it.hasNext(); ) {
                    ProductHierarchy subEntity = it.next();
                    if (TextUtils.equals(parentEntity.parent.productInfo.uuid, subEntity.parent.productInfo.parentUuid)) {
                        if (subEntity.parent.productInfo.type == 0) {
                            parentEntity.child.add(subEntity.parent);
                        } else if (subEntity.parent.productInfo.type == 1) {
                            parentEntity.child.add(subEntity.parent);
                            groupMealCombChildMap.put(subEntity.parent.productInfo.uuid, subEntity.child);
                        }
                        it.remove();
                    }
                }
                // Each group meal is appended after its children are attached, so meals print
                // after all standalone items.
                mEntityTradeItemList.add(parentEntity);
            }
        }


    }

    private void printFooter(final GP_Base_Driver mDriver) throws IOException {

        // The updater's name is preferred, and the creator's name is used when the updater is
        // empty.
        String operatorName = "";
        if (!TextUtils.isEmpty(order.orderInfo.updaterName)) {
            operatorName += order.orderInfo.updaterName;
        } else {
            operatorName += order.orderInfo.creatorName;
        }

        String createTime = DateTimeUtil.getConfigFormatTimeHHmm(order.orderInfo.serverCreateTime);
        String waiterName = "";
        // The waiter is taken only from the first table.
        if (PRTUtil.isNotEmpty(order.tables) && order.tables.get(0) != null && !TextUtils.isEmpty(order.tables.get(0).waiterName)) {
            waiterName = order.tables.get(0).waiterName;
        }

        // The footer has two lines: waiter with operator, then order creation time with the
        // current print time, both spread across pageWidth by inflateMiddle.
        mDriver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_waiter) + waiterName, mRes.getString(R.string.print_operator) + operatorName, pageWidth), (byte) 0);
        mDriver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_create_time) + " "
                + createTime, mRes.getString(R.string.print_time_print) + " " + DateTimeUtil.getConfigFormatTimeHHmm(), pageWidth), (byte) 0);
    }
}
