/*
 * Builds the void (cancellation) ticket for a dine-in order and sends it line by line to a printer
 * driver. doPrint runs the steps in a fixed order: read the page width, restructure the order's
 * products, then print the header, the dishes and the footer. preDealProduct fills the fields that
 * the print methods read: mEntityTradeItemList, groupMealUuidList, groupMealCombChildMap and
 * isOnlyGroupMeal. printHeader sets tableCount, which printDish and printSubDish then use to show
 * group-meal quantities per table. Any exception stops the ticket, and its message is returned
 * instead of null.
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
 * 正餐作废单
 */
public class DinnerCancelTicket extends AbstractTicket {

    /**
     * Used in the log line's position field to identify where an assembly failure happened.
     */
    private static final String TAG = "DinnerCancelTicket";
    private PRTDinnerCancelOrder order;
    /**
     * 套餐子项列表
     */
    private Map<String, List<PRTProduct>> groupMealCombChildMap = new HashMap<>();
    /**
     * 套餐uuid列表
     */
    private List<String> groupMealUuidList = new ArrayList<>();
    /**
     * Top-level rows to print, each a product with its child list; rebuilt on every preDealProduct
     * call.
     */
    private ArrayList<ProductHierarchy> mEntityTradeItemList;
    /**
     * Prefix for the bracketed property, memo and extra lines under a dish.
     */
    private String defaultBlank = "     ";// 5个空格

    /**
     * Running dish number; printDish prefixes each top-level row with it and then increments it,
     * giving "1.", "2." and so on.
     */
    private int mTradeNum = 1;// 订单序号
    /**
     * Taken from the order's business type in preDealProduct; when true, group-meal quantities are
     * split across tables and the header shows a table count.
     */
    private boolean isOnlyGroupMeal = false;
    /**
     * Stays 0 unless printHeader finds a group-meal-only order with tables; every per-table branch
     * checks it is non-zero before dividing by it.
     */
    private int tableCount = 0;

    /**
     * The cast means any other PRTBaseOrder subtype fails here with a ClassCastException.
     */
    public DinnerCancelTicket(PRTBaseOrder order) {
        this.order = (PRTDinnerCancelOrder) order;
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.CANCEL.getCode();
    }

    @Override
    public String getTicketName() {
        return TicketTypeEnum.CANCEL.getName();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }

    @Override
    public String doPrint(GP_Base_Driver driver) {
        // Order matters: pageWidth must be set before any separator is drawn, and preDealProduct
        // must run before printHeader because the header reads isOnlyGroupMeal. printHeader must
        // come before printDish because it sets tableCount.
        try {
            //取得打印纸张宽度
            getPageWidth();
            // 预处理菜品信息
            preDealProduct();
            //打印头
            printHeader(driver);
            //打印菜品
            printDish(driver);
            //打印页尾
            printFooter(driver);
        } catch (Exception e) {
            // The stack trace is copied to a string only so it can go into the log entry below.
            StringWriter errorsWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(errorsWriter, true));

            PLog.e("PRT_LogData", "订单uuid:" + PrintUtils.getOrderUuid(order)
                    + ";info:" + "正餐作废单据组装票据样式异常,原因:" + errorsWriter.toString() + ";position:" + TAG + "->doPrint");
            // Returns null on success and the exception message (or the exception itself when it
            // has no message) on failure. The full stack trace is only logged.
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }

        // Null tells the caller that the whole ticket was assembled without error.
        return null;
    }

    private void printHeader(GP_Base_Driver driver) throws Resources.NotFoundException, IOException {
        // The shop name and the title below use the same size argument, 17.
        driver.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopName, (byte) 17);  //标题
        String headTitle = mRes.getString(R.string.print_ticket_zuofeidan);
        // A reprint appends an extra resource string to the void-ticket title.
        if (isRePrint) {
            driver.printlnCenterAlignLine(headTitle + mRes.getString(R.string.print_ticket_bu), (byte) 17);  //标题补单
        } else {
            driver.printlnCenterAlignLine(headTitle, (byte) 17);  //标题作废单
        }
        driver.printlnFullRepeatLine("-", pageWidth);
        //4.客台名称+流水号
        StringBuilder deskNameStringBuilder = new StringBuilder();
        // Stays empty when the order has no serial number, so the serial label prints with nothing
        // after it.
        String serialNum = "";
        if (PRTUtil.isNotEmpty(order.tables)) {
            // For group-meal-only orders, a table-count phrase such as "(N tables)" goes before
            // the table names, and N is kept for the per-table quantities in printDish.
            if (isOnlyGroupMeal) {
                deskNameStringBuilder.append("(");
                deskNameStringBuilder.append(mRes.getString(R.string.print_total_desk, order.tables.size()));
                deskNameStringBuilder.append(")");
                tableCount = order.tables.size();
            }
            // tradeTableName is overwritten on each pass, so it ends holding the last table's
            // name.
            for (PRTTable tableItem : order.tables) {
                tradeTableName = tableItem.tableName;
                String subTableName = tableItem.tableName;
                // Table and area names are cut to 6 characters, e.g. area "Garden Terrace" with
                // table "A12" becomes "Garden-A12、".
                if (tableItem.tableName.length() > 6) {
                    subTableName = tableItem.tableName.substring(0, 6);
                }
                if (!TextUtils.isEmpty(tableItem.areaName)) {
                    String subAreaName = tableItem.areaName;
                    if (tableItem.areaName.length() > 6) {
                        subAreaName = tableItem.areaName.substring(0, 6);
                    }
                    deskNameStringBuilder.append(subAreaName + "-" + subTableName + "、");
                } else {
                    deskNameStringBuilder.append(subTableName + "、");
                }
            }
            // Drops the trailing "、" left by the last table.
            if (deskNameStringBuilder.length() > 0) {
                deskNameStringBuilder.deleteCharAt(deskNameStringBuilder.length() - 1);
            }
        }
        // The serial number is printed and is also handed to setSerialNumber.
        if (order.extra != null && !TextUtils.isEmpty(order.extra.serialNumber)) {
            serialNum = order.extra.serialNumber;
            setSerialNumber(serialNum);
        }
        List<PRTFixedWidthLineItem> fixedWidthItem = new ArrayList<>();
        //判断门牌号
        if (order.tableOrNumberPlate == null || TextUtils.isEmpty(order.tableOrNumberPlate.name) || TextUtils.isEmpty(order.tableOrNumberPlate.value)) {
            fixedWidthItem.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_table_no) + deskNameStringBuilder.toString(), (byte) 0, (byte) 0, 65));
        } else {
            fixedWidthItem.add(new PRTFixedWidthLineItem(order.tableOrNumberPlate.name + ":" + order.tableOrNumberPlate.value, (byte) 0, (byte) 0, 65));
        }

        fixedWidthItem.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_serial_no_colon) + serialNum, (byte) 2, (byte) 0, 35));
        driver.printlnFixedWidthItemLine(fixedWidthItem, pageWidth);
        fixedWidthItem.clear();
        //5.订单号 + 就餐人数
        fixedWidthItem.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_order_no) + orderNum, (byte) 0, (byte) 0, 65));//订单号
        // The order number comes from the inherited orderNum, and the guest count comes from the
        // order info.
        fixedWidthItem.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_people_count) + order.orderInfo.tradePeopleCount, (byte) 2, (byte) 0, 35));//就餐人数
        driver.printlnFixedWidthItemLine(fixedWidthItem, pageWidth);
        fixedWidthItem.clear();
        //6.分割线
        driver.printlnFullRepeatLine("-", pageWidth);
    }

    private void printDish(GP_Base_Driver driver) throws IOException {
        //7.菜品遍历
        if (PRTUtil.isNotEmpty(mEntityTradeItemList)) {
            // Each entry is one top-level dish, shown as its number, SKU name and standard, e.g.
            // "3.Noodles(Large)".
            for (ProductHierarchy product : mEntityTradeItemList) {
                PRTProduct parentProduct = product.parent;
                String itemName = parentProduct.productInfo.skuName + PrintUtils.getStandard(parentProduct);//菜名 + 规格
                String itemNum = mTradeNum + "." + itemName;
                mTradeNum++;
                //单位
                String itemNumString = "";
                // A missing unit name falls back to a default unit string, and a missing quantity
                // counts as 1.
                String company = TextUtils.isEmpty(parentProduct.productInfo.unitName) ? mRes.getString(R.string.print_default_unit) : parentProduct.productInfo.unitName;
                BigDecimal quantity = parentProduct.productInfo.quantity == null ? BigDecimal.ONE : parentProduct.productInfo.quantity;
                // For a group meal in a group-meal-only order with tables, the quantity is divided
                // by tableCount, e.g. quantity 6 with 3 tables gives "2/unit" + "X3" + the desk
                // word.
                if (groupMealUuidList.contains(parentProduct.productInfo.uuid) && tableCount != 0 && isOnlyGroupMeal) {
                    BigDecimal div = PRTUtil.div(quantity, BigDecimal.valueOf(tableCount));
                    itemNumString = PRTUtil.formatAbsQuantity(div) + "/" + company;
                    itemNumString += "X" + tableCount + mRes.getString(R.string.print_desk);
                } else {
                    itemNumString = PRTUtil.formatAbsQuantity(quantity) + "/" + company;
                }

                List<PRTFixedWidthLineItem> dinnerCancelLine = new ArrayList<>();
                dinnerCancelLine.add(new PRTFixedWidthLineItem(itemNum, (byte) 0, (byte) 0, 65));
                // The two trailing spaces keep the quantity away from the right edge.
                dinnerCancelLine.add(new PRTFixedWidthLineItem(itemNumString + "  ", (byte) 2, (byte) 0, 35));
                driver.printlnFixedWidthItemLine(dinnerCancelLine, pageWidth);
                //属性
                printProperty(driver, parentProduct, defaultBlank + "[");
                List<PRTProduct> child = product.child;
                if (PRTUtil.isNotEmpty(child)) {
                    // Children are reordered so that items with a parentUuid come right before the
                    // next item without one.
                    child = comboSort(child);
                }
                // Type 0 (single item) prints extras and a memo. Type 1 and group or buffet meals
                // print a memo and then their children. Any other type prints only its name line
                // and properties.
                if (parentProduct.productInfo.type == 0) {
                    //单品
                    //附加项
                    printExtras(driver, parentProduct);
                    //菜品备注
                    printMemo(driver, parentProduct, defaultBlank + "[");
                } else if (parentProduct.productInfo.type == 1 || PrintUtils.isGroupOrBuffetMeal(parentProduct.productInfo)) {
                    //套餐或自助套餐
                    //菜品备注
                    printMemo(driver, parentProduct, defaultBlank + "[");
                    //套餐子项
                    printSubDish(driver, child, parentProduct);
                }
            }

            //8.分割线
            driver.printlnFullRepeatLine("-", pageWidth);
        }
        //9.订单备注（如果有）
        if (!TextUtils.isEmpty(order.orderInfo.tradeMemo)) {
            // The order memo prints even when there are no dishes, followed by its own separator.
            driver.printlnLeftAlignLine("  " + mRes.getString(R.string.print_whole_memo) + order.orderInfo.tradeMemo, (byte) 0);
            driver.printlnFullRepeatLine("-", pageWidth);
        }
    }

    /**
     * Example: for [A, b1, b2, C], where b1 and b2 have a parentUuid, the result is [A, b2, b1,
     * C]. Held items still pending at the end are appended in reverse order.
     */
    private List<PRTProduct> comboSort(List<PRTProduct> fixProducts) {
        // 带父项的商品先暂存，遇到无父项的商品时倒序放在其前面
        List<PRTProduct> resultProducts = new ArrayList<>();
        List<PRTProduct> subProductList = new ArrayList<>();
        for (PRTProduct prtProduct : fixProducts) {
            if (!TextUtils.isEmpty(prtProduct.productInfo.parentUuid)) {
                subProductList.add(prtProduct);
                continue;
            }

            for (int i = subProductList.size() - 1; i >= 0; i--) {
                resultProducts.add(subProductList.get(i));
            }
            subProductList.clear();
            resultProducts.add(prtProduct);
        }
        if (!subProductList.isEmpty()) {
            for (int i = subProductList.size() - 1; i >= 0; i--) {
                resultProducts.add(subProductList.get(i));
            }
            subProductList.clear();
        }
        return resultProducts;
    }

    /**
     * Only properties with propertyType 1 are shown, joined by spaces in one bracket, e.g. "
     * [Spicy Large]". Nothing is printed when no property qualifies.
     */
    private void printProperty(GP_Base_Driver driver, PRTProduct parentProduct, String blankSpace) throws IOException {
        //属性
        StringBuilder propertyStringBuilder = new StringBuilder();
        if (PRTUtil.isNotEmpty(parentProduct.properties)) {
            for (PRTProductProperty propertysItem : parentProduct.properties) {
                if (propertysItem.propertyType == 1) {
                    propertyStringBuilder.append(propertysItem.propertyName + " ");
                }
            }
            if (propertyStringBuilder.length() > 0) {
                // Removes the space added after the last property name.
                propertyStringBuilder.deleteCharAt(propertyStringBuilder.lastIndexOf(" "));
                driver.printlnLeftAlignLine(blankSpace + propertyStringBuilder.toString() + "]", (byte) 0);
            }
        }
    }

    /**
     * Prints nothing when the product has no memo; blankSpace supplies the indentation and the
     * opening bracket.
     */
    private void printMemo(GP_Base_Driver driver, PRTProduct parentProduct, String blankSpace) throws IOException {
        String productMemo = PrintUtils.getProductMemo(parentProduct);//菜品备注
        if (!TextUtils.isEmpty(productMemo)) {
            driver.printlnLeftAlignLine(blankSpace + productMemo + "]", (byte) 0);
        }
    }

    /**
     * Prints the children of a combo or group meal and recurses into nested combos, with deeper
     * indentation for children of a combo that sits inside a group meal.
     */
    private void printSubDish(GP_Base_Driver driver, List<PRTProduct> subProducts, PRTProduct parentProduct) throws IOException {
        if (PRTUtil.isEmpty(subProducts)) {
            return;
        }
        for (PRTProduct subProduct : subProducts) {
            String itemInfo = "";
            // A child that is itself a combo is indented by 2 spaces without dashes. A child whose
            // parent belongs to a group meal gets "    --", and any other child gets "   --".
            if (subProduct.productInfo.type == 1) {
                itemInfo = "  " + subProduct.productInfo.skuName + PrintUtils.getStandard(subProduct);
            } else if (groupMealUuidList.contains(parentProduct.productInfo.parentUuid)) {
                itemInfo = "    --" + subProduct.productInfo.skuName + PrintUtils.getStandard(subProduct);
            } else {
                itemInfo = "   --" + subProduct.productInfo.skuName + PrintUtils.getStandard(subProduct);
            }
            BigDecimal quantity;
            // With parent saleType 2 the child quantity is per parent unit, e.g. child 4 under
            // parent 2 gives x2. With saleType 1 it is taken as is, and any other sale type skips
            // the child entirely, including its properties, extras and memo.
            if (parentProduct.productInfo.saleType == 2) {
                quantity = PRTUtil.div(subProduct.productInfo.quantity, parentProduct.productInfo.quantity);
            } else if (parentProduct.productInfo.saleType == 1) {
                quantity = subProduct.productInfo.quantity;
            } else {
                continue;
            }
            String quantityInfo = "x" + PRTUtil.formatAbsQuantity(quantity);
            // The quantity is hidden when it is ±1, the child's saleType is 2 and the order is not
            // group-meal-only. In group-meal-only orders, children tied to a group meal show the
            // table split instead, e.g. "x2" becomes "2X3" plus the desk word.
            if (quantity.abs().compareTo(BigDecimal.ONE) == 0 && subProduct.productInfo.saleType == 2 && !isOnlyGroupMeal) {
                quantityInfo = "";
            } else if (!TextUtils.isEmpty(quantityInfo) && tableCount != 0 && quantityInfo.contains("x") && isOnlyGroupMeal &&
                    (groupMealUuidList.contains(parentProduct.productInfo.parentUuid) || groupMealUuidList.contains(subProduct.productInfo.parentUuid))) {
                quantityInfo = quantityInfo.substring(1) + "X" + tableCount + mRes.getString(R.string.print_desk);
            }
            // The line is laid out with inflateMiddle at a fixed width of 48, not pageWidth.
            driver.printlnLeftAlignLine(inflateMiddle(itemInfo, quantityInfo + "  ", 48), (byte) 0);
            //属性
            printProperty(driver, subProduct, defaultBlank + "[");
            //附加项
            printSubDishExtra(driver, subProduct, parentProduct);
            //菜品备注
            printMemo(driver, subProduct, defaultBlank + "[");
            // Nested combo children come from groupMealCombChildMap, filled in preDealProduct. The
            // combo becomes the parent, so its own saleType and quantity drive the next level's
            // division.
            if (subProduct.productInfo.type == 1) {
                printSubDish(driver, groupMealCombChildMap.get(subProduct.productInfo.uuid), subProduct);
            }
        }
    }

    /**
     * Prints a single item's extras on one bracketed line, e.g. "     [EggX2 RiceX1]".
     */
    private void printExtras(GP_Base_Driver driver, PRTProduct parentProduct) throws IOException {
        StringBuilder extraStringBuilder = new StringBuilder();
        if (PRTUtil.isNotEmpty(parentProduct.extras)) {
            for (PRTProductExtra extrasItem : parentProduct.extras) {
                String itemInfo = extrasItem.skuName;
                BigDecimal quantity = BigDecimal.ZERO;
                // Extra quantities follow the parent's saleType: 2 divides by the parent quantity
                // (extra 4 with parent 2 gives X2), 1 uses the raw value, and any other value
                // leaves 0.
                if (parentProduct.productInfo.saleType == 2) {
                    quantity = PRTUtil.div(extrasItem.quantity, parentProduct.productInfo.quantity);
                } else if (parentProduct.productInfo.saleType == 1) {
                    quantity = extrasItem.quantity;
                }

                itemInfo += "X" + PRTUtil.formatAbsQuantity(quantity);
                extraStringBuilder.append(itemInfo + " ");
            }

            if (extraStringBuilder.length() > 0) {
                extraStringBuilder.deleteCharAt(extraStringBuilder.lastIndexOf(" "));
                driver.printlnLeftAlignLine(defaultBlank + "[" + extraStringBuilder.toString() + "]", (byte) 0);
            }
        }
    }

    /**
     * Prints a combo child's extras in the same bracketed form as printExtras.
     */
    private void printSubDishExtra(GP_Base_Driver driver, PRTProduct entityExtras, PRTProduct parentProduct) throws IOException {
        StringBuilder extraStringBuilder = new StringBuilder();
        if (PRTUtil.isNotEmpty(entityExtras.extras)) {
            for (PRTProductExtra extrasItem : entityExtras.extras) {
                String itemInfo = extrasItem.skuName;
                BigDecimal quantity = BigDecimal.ZERO;
                // A child with saleType 2 always divides by its own quantity. A child with
                // saleType 1 divides by the parent quantity under parent saleType 2, and keeps the
                // raw value under parent saleType 1. Every other pair of sale types leaves 0.
                if (parentProduct.productInfo.saleType == 2) {
                    if (entityExtras.productInfo.saleType == 2) {
                        quantity = PRTUtil.div(extrasItem.quantity, entityExtras.productInfo.quantity);
                    } else if (entityExtras.productInfo.saleType == 1) {
                        quantity = PRTUtil.div(extrasItem.quantity, parentProduct.productInfo.quantity);
                    }
                } else if (parentProduct.productInfo.saleType == 1) {
                    if (entityExtras.productInfo.saleType == 2) {
                        quantity = PRTUtil.div(extrasItem.quantity, entityExtras.productInfo.quantity);
                    } else if (entityExtras.productInfo.saleType == 1) {
                        quantity = extrasItem.quantity;
                    }
                }

                itemInfo += "X" + PRTUtil.formatAbsQuantity(quantity);
                extraStringBuilder.append(itemInfo + " ");
            }

            if (extraStringBuilder.length() > 0) {
                extraStringBuilder.deleteCharAt(extraStringBuilder.lastIndexOf(" "));
                driver.printlnLeftAlignLine(defaultBlank + "[" + extraStringBuilder.toString() + "]", (byte) 0);
            }
        }
    }

    /**
     * Builds mEntityTradeItemList in three passes. First, every group or buffet meal uuid is
     * recorded. Next, top-level items and direct children of those meals get a hierarchy entry
     * holding their own children. Last, entries whose parentUuid is a group meal uuid are moved
     * under their own group meal. Sets isOnlyGroupMeal, which printHeader and printDish read.
     */
    private void preDealProduct() {
        // Pass one: records every group or buffet meal uuid and gives each meal an empty child
        // list to be filled in pass three.
        List<ProductHierarchy> groupOrBuffetProducts = new ArrayList<>();
        mEntityTradeItemList = new ArrayList<>();
        isOnlyGroupMeal = PrintUtils.isOnlyGroupMeal(order.orderInfo.businessType);
        for (int i = 0; i < order.products.size(); i++) {
            PRTProduct orderProduct = order.products.get(i);
            if (PrintUtils.isGroupOrBuffetMeal(orderProduct.productInfo)) {
                //套餐
                groupMealUuidList.add(orderProduct.productInfo.uuid);
                ProductHierarchy productHierarchy = new ProductHierarchy(orderProduct, new ArrayList<PRTProduct>());
                groupOrBuffetProducts.add(productHierarchy);
            }
        }

        // The later passes work on a new list of clones, so removing entries from it leaves
        // order.products as it was.
        List<PRTProduct> products = new ArrayList<>();
        for (PRTProduct orderProduct : order.products) {
            products.add(orderProduct.clone());
        }
        for (int i = 0; i < products.size(); i++) {
            PRTProduct orderProduct = products.get(i);
            if (PrintUtils.isGroupOrBuffetMeal(orderProduct.productInfo)) {
                // 将套餐排除
                products.remove(i);
                // Stepping i back after remove keeps the loop from skipping the element that moved
                // into slot i.
                i -= 1;
            } else if (TextUtils.isEmpty(orderProduct.productInfo.parentUuid) || groupMealUuidList.contains(orderProduct.productInfo.parentUuid)) {
                // 单品或套餐子项，收集其下的子项
                List<PRTProduct> child = null;
                for (PRTProduct itemInfoEntity : products) {
                    if (TextUtils.equals(orderProduct.productInfo.uuid, itemInfoEntity.productInfo.parentUuid)) {
                        if (child == null) {
                            child = new ArrayList<>();
                        }
                        child.add(itemInfoEntity);
                    }
                }
                ProductHierarchy nestingProduct = new ProductHierarchy(orderProduct, child);
                mEntityTradeItemList.add(nestingProduct);
            }
        }

        // Pass three: entries that belong to a group meal leave the top level. Type 0 and type 1
        // entries join that meal's child list, and type 1 entries also record their own children
        // in groupMealCombChildMap for printSubDish.
        if (PRTUtil.isNotEmpty(groupOrBuffetProducts)) {
            for (ProductHierarchy parentProduct : groupOrBuffetProducts) {
                Iterator<ProductHierarchy> iterator = mEntityTradeItemList.iterator();
                while (iterator.hasNext()) {
                    ProductHierarchy itemInfoEntity = iterator.next();
                    // The check is against the current parentProduct's uuid only.
                    if (TextUtils.equals(parentProduct.parent.productInfo.uuid, itemInfoEntity.parent.productInfo.parentUuid)) {
                        if (itemInfoEntity.parent.productInfo.type == 0) {
                            //0单品
                            //1套餐
                            parentProduct.child.add(itemInfoEntity.parent);
                        } else if (itemInfoEntity.parent.productInfo.type == 1) {
                            parentProduct.child.add(itemInfoEntity.parent);
                            groupMealCombChildMap.put(itemInfoEntity.parent.productInfo.uuid, itemInfoEntity.child);
                        }
                        iterator.remove();
                    }
                }
                // Each group meal is appended after the remaining top-level items, so meals print
                // last, in order-product order.
                mEntityTradeItemList.add(parentProduct);
            }
        }
    }

    private void printFooter(GP_Base_Driver driver) throws IOException {
        String operator = "";

        //操作员
        if (!TextUtils.isEmpty(order.orderInfo.updaterName)) {
            operator += order.orderInfo.updaterName;
        } else {
            operator += order.orderInfo.creatorName;
        }

        //下单时间
        String createTime = DateTimeUtil.getConfigFormatTimeHHmm(order.orderInfo.serverCreateTime);

        String waiter = "";
        // The waiter is read from the first table only and stays empty if that table has none.
        if (PRTUtil.isNotEmpty(order.tables) && order.tables.get(0) != null && !TextUtils.isEmpty(order.tables.get(0).waiterName)) {
            //取桌台里面的服务员
            waiter = order.tables.get(0).waiterName;
        }

        // Waiter on the left and operator on the right, spread across the full page width. The
        // next line pairs the order's creation time with the current print time.
        driver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_waiter) + waiter, mRes.getString(R.string.print_operator) + operator, pageWidth), (byte) 0);
        //下单时间 + 打印时间
        driver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_create_time) + " " + createTime,
                mRes.getString(R.string.print_time_print) + " " + DateTimeUtil.getConfigFormatTimeHHmm(),
                pageWidth), (byte) 0);
    }
}
