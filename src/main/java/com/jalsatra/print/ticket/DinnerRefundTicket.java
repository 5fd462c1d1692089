/*
 * Builds a refund receipt from a PRTDinnerRefundOrder and sends it line by line to a
 * GP_Base_Driver. doPrint first regroups the flat product list into a parent/child tree in
 * preDealTradeItem. It then prints the header, products, amounts due, payments, refund reasons and
 * footer in that fixed order. Any exception stops the run and comes back as its message instead of
 * being thrown. The tree, the group-meal uuid list, the combo-child map and tableCount are
 * instance state written by the early steps and read by the later ones, so the steps only work in
 * this order. Widths, mRes, isRePrint and orderNum are inherited from AbstractTicket.
 */
package com.jalsatra.print.ticket;

import android.content.res.Resources;
import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.ExciseTax;
import com.jalsatra.print.bean.basics.PRTCustomer;
import com.jalsatra.print.bean.basics.PRTMacaoPayItem;
import com.jalsatra.print.bean.basics.PRTPayment;
import com.jalsatra.print.bean.basics.PRTPaymentItem;
import com.jalsatra.print.bean.basics.PRTPrivilege;
import com.jalsatra.print.bean.basics.PRTProductExtra;
import com.jalsatra.print.bean.basics.PRTProductProperty;
import com.jalsatra.print.bean.basics.PRTPromotion;
import com.jalsatra.print.bean.basics.PRTReason;
import com.jalsatra.print.bean.basics.PRTTable;
import com.jalsatra.print.bean.disassembly.ProductHierarchy;
import com.jalsatra.print.bean.ticket.PRTBaseOrder;
import com.jalsatra.print.bean.ticket.PRTDinnerRefundOrder;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.ExKt;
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
 * 正餐退货单据
 */
public class DinnerRefundTicket extends AbstractTicket {
    private static final String TAG = "DinnerRefundTicket";

    /**
     * Set once by the constructor; every print step reads amounts, tables, payments and reasons
     * from it.
     */
    private PRTDinnerRefundOrder order;
    /**
     * Top-level rows for printDish, rebuilt on each preDealTradeItem call. Each holds a product
     * and its child list, which may be null when the product has no children.
     */
    private ArrayList<ProductHierarchy> mEntityTradeItemList;
    /**
     * Taken from the order's business type in preDealTradeItem. It switches on the per-table
     * quantity format in printDish and printSubDish and the table-count prefix in getTableNo.
     */
    private boolean isOnlyGroupMeal = false;
    /**
     * Uuids of every product that isGroupOrBuffetMeal accepts. They are collected in
     * preDealTradeItem and used later to decide nesting, indentation and per-table quantities.
     */
    private List<String> groupMealUuidList = new ArrayList<>();
    /**
     * Stays 0 unless getTableNo runs with isOnlyGroupMeal set. getTableNo is only reached from
     * printHeader when the table-or-plate label is unusable, so in every other case the per-table
     * quantity branches in printDish and printSubDish are skipped.
     */
    private int tableCount = 0;
    //套餐子品映射关系，key为套餐组合下的组合子品uuid,value为该组合子品的子菜品
    private Map<String, List<PRTProduct>> groupMealCombChildMap = new HashMap<>();
    /**
     * Five-space indent put before the bracketed property, extra and memo lines so they sit under
     * the product name.
     */
    private String defaultBlank = "     ";

    /**
     * The argument must be a PRTDinnerRefundOrder at run time; any other PRTBaseOrder makes this
     * cast throw ClassCastException.
     */
    public DinnerRefundTicket(PRTBaseOrder order) {
        this.order = (PRTDinnerRefundOrder) order;
    }

    /**
     * Returns null on success and an error text on failure, so callers test the result rather than
     * catch exceptions. getWidth runs first, ahead of all the layout code that uses the width
     * fields.
     */
    @Override
    public String doPrint(GP_Base_Driver PRT_DRIVER) {
        try {
            getWidth();
            preDealTradeItem();
            printHeader(PRT_DRIVER);
            printDish(PRT_DRIVER);
            printNeedPay(PRT_DRIVER);
            printPay(PRT_DRIVER);
            // The first reason's operateType alone picks the kind (2 or 4). printRefundReason then
            // prints every reason of that same kind, and any other first value prints no reasons.
            if (PRTUtil.isNotEmpty(order.reasons)) {
                if (order.reasons.get(0).operateType == 2) {
                    printRefundReason(PRT_DRIVER, 2);
                } else if (order.reasons.get(0).operateType == 4) {
                    printRefundReason(PRT_DRIVER, 4);
                }
            }
            printFooter(PRT_DRIVER);

        } catch (Exception e) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer, true));
            PLog.e("PRT_LogData", "订单uuid：" + PrintUtils.getOrderUuid(order) + "是否为补打：" + isRePrint + ";info:正餐退货单据组装票据样式异常,原因:" + writer.toString() + ";position:" + TAG + "->" + "doPrint");
            // Falls back to toString when the exception has no message, so a failed print never
            // returns null and is never mistaken for success.
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
        return null;
    }

    /**
     * 预处理订单品项数据
     * 对品项数据过滤重组，生成2层树状结构
     */
    private void preDealTradeItem() {
        // Rebuilt from scratch each call. groupMealUuidList and groupMealCombChildMap are not
        // reset here and keep adding to what earlier calls stored.
        mEntityTradeItemList = new ArrayList<ProductHierarchy>();

        // Computed before any table or quantity text is built, because getTableNo, printDish and
        // printSubDish all read it.
        isOnlyGroupMeal = PrintUtils.isOnlyGroupMeal(this.order.orderInfo.businessType);

        //首先从品项中将套餐组合筛选出来
        List<ProductHierarchy> groupMealList = new ArrayList<ProductHierarchy>();
        // First pass over the originals: each group or buffet meal becomes an empty-child
        // hierarchy, and its uuid is recorded so the next pass can tell which parentUuids point at
        // a group.
        for (PRTProduct entity : this.order.products) {
            if (PrintUtils.isGroupOrBuffetMeal(entity.productInfo)) {
                groupMealUuidList.add(entity.productInfo.uuid);
                ProductHierarchy thl = new ProductHierarchy(entity, new ArrayList<PRTProduct>());
                groupMealList.add(thl);
            }
        }

        //深拷贝临时品项数据
        List<PRTProduct> copyOfProducts = new ArrayList<>();
        // The regrouping runs on a separate list of clones, so removing entries below leaves
        // order.products unchanged.
        for (PRTProduct p : order.products) {
            copyOfProducts.add(p.clone());
        }
        // Second pass. A product becomes a top-level row if it has no parent or its parent is a
        // group meal. Products whose parent is anything else only appear as children of that
        // parent. Example: A (no parent), G (group), C (combo, parent G), D (parent C) and S
        // (single, parent G) give rows A, C with child D, and S; D is skipped.
        for (int i = 0; i < copyOfProducts.size(); i++) {
            PRTProduct entity = copyOfProducts.get(i);
            if (PrintUtils.isGroupOrBuffetMeal(entity.productInfo)) {
                //套餐组合已单独处理，此处移除
                copyOfProducts.remove(i);
                i--;
                continue;
            } else if (TextUtils.isEmpty(entity.productInfo.parentUuid) || groupMealUuidList.contains(entity.productInfo.parentUuid)) {
                //把子品数据关联到父品上
                List<PRTProduct> childList = null;
                // Scans the copy list as it stands now, with group meals at earlier indexes
                // already removed. childList stays null when nothing matches.
                for (PRTProduct cEntity : copyOfProducts) {
                    if (TextUtils.equals(entity.productInfo.uuid, cEntity.productInfo.parentUuid)) {
                        if (childList == null) {
                            childList = new ArrayList<PRTProduct>();
                        }
                        childList.add(cEntity);
                    }
                }
                ProductHierarchy thl = new ProductHierarchy(entity, childList);
                this.mEntityTradeItemList.add(thl);
            }
        }
        //最后把套餐组合连带子菜品数据集合添加进来
        if (PRTUtil.isNotEmpty(groupMealList)) {
            // Third pass: rows whose product's parentUuid is this group meal move out of the top
            // level and into the group's child list. Continuing the example, C and S move under G,
            // C's child list [D] is stored under C's uuid, and the final rows are A then G.
            for (ProductHierarchy item : groupMealList) {
                Iterator<ProductHierarchy> it = this.mEntityTradeItemList.iterator();
                while (it.hasNext()) {
                    ProductHierarchy cItem = it.next();
                    // Only rows whose own product points at the group are moved. Deeper children
                    // stay inside their combo row and are reached later through
                    // groupMealCombChildMap.
                    if (TextUtils.equals(item.parent.productInfo.uuid, cItem.parent.productInfo.parentUuid)) {
                        if (cItem.parent.productInfo.type == 0) {
                            item.child.add(cItem.parent);
                        } else if (cItem.parent.productInfo.type == 1) {
                            item.child.add(cItem.parent);
                            // Combo children keep their own children here, keyed by the combo's
                            // uuid, because only the combo product itself goes into the group's
                            // flat child list; printSubDish looks this map up to recurse.
                            groupMealCombChildMap.put(cItem.parent.productInfo.uuid, cItem.child);
                        }
                        // The row is removed once it matches the group, whatever its type, so a
                        // product never prints both at the top level and under its group.
                        it.remove();
                    }
                }
                // Group meals go in after the loop, so they always print after all other top-level
                // products, in the order they appeared in order.products.
                mEntityTradeItemList.add(item);
            }
        }
    }

    /**
     * 打印头部
     * １、商铺名称
     * ２、类型（退货单）及补打标识
     * ３、桌台信息
     */
    private void printHeader(GP_Base_Driver PRT_DRIVER) throws Resources.NotFoundException, IOException {
        //打印商铺名称
        String shopName = PrintConfigManager.getInstance().getShopInfo().shopName;
        PRT_DRIVER.printlnCenterAlignLine(shopName, (byte) 17);

        String ticketName;
        // tradeStatus 10 picks a different title string; the isRePrint suffix below is appended to
        // whichever title was chosen.
        if (this.order.orderInfo.tradeStatus == 10) {
            ticketName = mRes.getString(R.string.print_refund_repeated_receipt);
        } else {
            ticketName = mRes.getString(R.string.print_ticket_tuihuodan);
        }
        if (isRePrint) {
            ticketName += mRes.getString(R.string.print_ticket_bu);
        }
        //打印单据类型
        PRT_DRIVER.printlnCenterAlignLine(ticketName, (byte) 17);
        //打印分割线
        PRT_DRIVER.printlnFullRepeatLine("-", this.pageWidth);

        // 打印流水号及桌号
        String serialNo = "";
        // When the extra serial number is present it is both printed and handed to
        // setSerialNumber. Otherwise the line still prints its label with an empty value.
        if (order.extra != null && !TextUtils.isEmpty(order.extra.serialNumber)) {
            serialNo = order.extra.serialNumber;
            //收银上记录的流水号
            setSerialNumber(serialNo);
        }
        List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
        // The table-or-plate pair is used only when both its name and value are non-empty.
        // Otherwise the desk label and getTableNo are used, which is also the only path that sets
        // tableCount and tradeTableName.
        if (order.tableOrNumberPlate != null && !TextUtils.isEmpty(order.tableOrNumberPlate.name) && !TextUtils.isEmpty(order.tableOrNumberPlate.value)) {
            lineItems.add(new PRTFixedWidthLineItem(order.tableOrNumberPlate.name + ":" + order.tableOrNumberPlate.value,
                    (byte) 0, (byte) 0, 65));
        } else {
            String tableNo = getTableNo();
            lineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_desk_no) + tableNo,
                    (byte) 0, (byte) 0, 65));
        }
        lineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_serial_no_colon) + serialNo,
                (byte) 2, (byte) 0, 35));
        // Each two-item row is printed and the list cleared before the next row is built, so items
        // never carry over between rows.
        PRT_DRIVER.printlnFixedWidthItemLine(lineItems, this.pageWidth);
        lineItems.clear();

        // 打印单号及人数
        lineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_order_no) + this.orderNum,
                (byte) 0, (byte) 0, 65));
        lineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_people_count) + order.orderInfo.tradePeopleCount,
                (byte) 2, (byte) 0, 35));
        PRT_DRIVER.printlnFixedWidthItemLine(lineItems, this.pageWidth);
        lineItems.clear();
        // 打印税号
        ExKt.addTaxNumItem(mRes.getString(R.string.print_tax_num), order.orderInfo.taxNum, lineItems);
        PRT_DRIVER.printlnFixedWidthItemLine(lineItems, this.pageWidth);
        lineItems.clear();

        //打印原流水号
        if (!TextUtils.isEmpty(order.originSerialNumber)) {
            PRT_DRIVER.printlnLeftAlignLine(mRes.getString(R.string.print_sn_repeated_to) + order.originSerialNumber, (byte) 0);
        }
        //打印会员信息
        if (PRTUtil.isNotEmpty(order.customers)) {
            String vipCardNos = PrintUtils.getCustomerInfo(order.customers);
            if (!TextUtils.isEmpty(vipCardNos)) {
                PRT_DRIVER.printlnLeftAlignLine(mRes.getString(R.string.print_member) + vipCardNos, (byte) 0);
            }
        }

        //打印分割线
        PRT_DRIVER.printlnFullRepeatLine("-", this.pageWidth);
    }

    /**
     * Joins the order's tables as "area-name" or just "name", separated by "、". Area and table
     * names are cut to their first 6 characters. Example: tables (Hall, A1) and (no area, B2) give
     * "Hall-A1、B2". In group-meal-only mode a bracketed total-desk count is put in front.
     */
    private String getTableNo() {
        StringBuilder tableNo = new StringBuilder();

        if (PRTUtil.isNotEmpty(order.tables)) {
            if (isOnlyGroupMeal) {
                // The only place tableCount is set; printDish and printSubDish later divide or
                // multiply by it.
                this.tableCount = order.tables.size();
                tableNo.append("(");
                tableNo.append(mRes.getString(R.string.print_total_desk, tableCount));
                tableNo.append(")");
            }
            String tN = "";
            for (PRTTable table : order.tables) {
                if (!TextUtils.isEmpty(table.tableName)) {
                    // tradeTableName ends up holding the last non-empty table name. When a table
                    // has an empty name, tN keeps the previous table's truncated name, so that
                    // name is repeated for this table.
                    tradeTableName = table.tableName;
                    tN = table.tableName.length() > 6 ? table.tableName.substring(0, 6) : table.tableName;
                }
                if (!TextUtils.isEmpty(table.areaName)) {
                    String temp = table.areaName.length() > 6 ? table.areaName.substring(0, 6) : table.areaName;
                    tableNo.append(temp);
                    tableNo.append("-");
                    tableNo.append(tN);
                    tableNo.append("、");
                } else {
                    tableNo.append(tN);
                    tableNo.append("、");
                }
            }
            // Every table appends a trailing "、", so removing the last character only drops the
            // final separator.
            if (tableNo.length() > 0) {
                tableNo.deleteCharAt(tableNo.length() - 1);
            }
        }

        return tableNo.toString();
    }


    /**
     * 打印菜品信息
     * １、菜品
     * ２、属性
     * ３、加料
     * ４、备注
     * ５、子品
     *
     * @param PRT_DRIVER
     * @throws IOException
     */
    private void printDish(GP_Base_Driver PRT_DRIVER) throws IOException {
        // Returns before the header when there are no rows, so neither the whole-order memo nor
        // the deposit lines print in that case.
        if (!PRTUtil.isNotEmpty(mEntityTradeItemList)) {
            return;
        }

        //1.打印表头
        PRT_DRIVER.printlnLeftAlignLine(mRes.getString(R.string.print_refund_product), (byte) 17);

        //2.打印每一道菜
        int i = 1;
        for (ProductHierarchy thl : mEntityTradeItemList) {
            PRTProduct entity = thl.parent;
            //2.1打印菜品名、数量、单位、合计
            String name = i++ + "." + entity.productInfo.skuName;
            String unitName = entity.productInfo.unitName;
            //如果单位为空，使用默认单位
            if (TextUtils.isEmpty(unitName)) {
                unitName = mRes.getString(R.string.print_default_unit);
            }
            BigDecimal quantity = entity.productInfo.quantity;
            String quantityTotal = PRTUtil.formatAbsQuantity(quantity) + "/" + unitName;
            // In group-meal-only mode with a known table count, a group meal's quantity is shown
            // per table. Example: quantity 6 across 3 tables prints "2/unit" followed by "X3" and
            // the desk word.
            if (this.groupMealUuidList.contains(entity.productInfo.uuid) && tableCount != 0 && isOnlyGroupMeal) {
                BigDecimal tmpTotal = PRTUtil.div(quantity, BigDecimal.valueOf(tableCount));
                quantityTotal = PRTUtil.formatAbsQuantity(tmpTotal) + "/" + unitName;
                quantityTotal = quantityTotal + "X" + tableCount + mRes.getString(R.string.print_desk);
            }
            String amount = entity.productInfo.amount.toString();
            // The row is built from four padded columns: name plus the standard from getStandard
            // at leftWidth, a blank middleWidth gap, the quantity at rightWidth and the amount at
            // rightWidth.
            PRT_DRIVER.printlnLeftAlignLine(inflateRight(name + PrintUtils.getStandard(entity), this.leftWidth) + inflateRight(" ", this.middleWidth) + inflateRight(quantityTotal, this.rightWidth) + inflateLeft(amount, this.rightWidth), (byte) 0);

            //2.2打印规格属性
            printProperty(PRT_DRIVER, entity);
            /**
             * 2.3打印菜品的其它信息
             * 次卡信息、加料、菜品备注、子品
             */
            if (entity.productInfo.type == 0) {
                printTimesCardInfo(PRT_DRIVER, entity);
                printExtras(PRT_DRIVER, entity);
                printMemo(PRT_DRIVER, entity);
            } else if (entity.productInfo.type == 1 || PrintUtils.isGroupOrBuffetMeal(entity.productInfo)) {
                printTimesCardInfo(PRT_DRIVER, entity);
                printMemo(PRT_DRIVER, entity);
                List<PRTProduct> childList = thl.child;
                if (PRTUtil.isNotEmpty(childList)) {
                    childList = comboSort(childList);
                    printSubDish(PRT_DRIVER, childList, entity);
                }
            }
        }

        //整单备注
        if (!TextUtils.isEmpty(this.order.orderInfo.tradeMemo)) {
            PRT_DRIVER.printlnLeftAlignLine(mRes.getString(R.string.print_whole_memo) + this.order.orderInfo.tradeMemo, (byte) 0);
        }
        //打印分割线
        PRT_DRIVER.printlnFullRepeatLine("-", this.pageWidth);
        //押金信息
        if (printDeposit(PRT_DRIVER, order)) {
            //打印菜品分割线
            PRT_DRIVER.printlnFullRepeatLine("-", this.pageWidth);
        }
    }


    /**
     * 押金收取、押金退款
     */
    private boolean printDeposit(GP_Base_Driver PRT_DRIVER, PRTDinnerRefundOrder order) throws IOException {
        // Collection and refund are checked separately, so both lines can appear. The boolean
        // tells printDish whether to close the section with another separator.
        boolean hasDeposit = false;
        //押金收取
        if (order.orderInfo.depositPay != null) {
            hasDeposit = true;
            String key = mRes.getString(R.string.print_deposit);
            String value = order.orderInfo.depositPay.toString();
            PRT_DRIVER.printlnLeftAlignLine(inflateMiddle(key, value, this.pageWidth), (byte) 0);
        }
        //押金退款
        if (order.orderInfo.depositRefund != null) {
            hasDeposit = true;
            String key = mRes.getString(R.string.print_deposit_refund);
            String value = order.orderInfo.depositRefund.toString();
            PRT_DRIVER.printlnLeftAlignLine(inflateMiddle(key, value, this.pageWidth), (byte) 0);
        }
        return hasDeposit;
    }

    /**
     * 排序
     *
     * @param combList
     * @return
     */
    private List<PRTProduct> comboSort(List<PRTProduct> combList) {
        List<PRTProduct> sortedList = new ArrayList<>();
        List<PRTProduct> tempList = new ArrayList<>();
        for (PRTProduct item : combList) {
            if (!TextUtils.isEmpty(item.productInfo.parentUuid)) {
                tempList.add(item);
            } else {
                for (int i = tempList.size() - 1; i >= 0; i--) {
                    PRTProduct mSTProduct = tempList.get(i);
                    sortedList.add(mSTProduct);
                }
                tempList.clear();
                sortedList.add(item);
            }
        }
        // Flushes entries left over after the last parentless item, again in reverse, so no child
        // is dropped.
        if (tempList.isEmpty() == false) {
            for (int i = tempList.size() - 1; i >= 0; i--) {
                PRTProduct mSTProduct = tempList.get(i);
                sortedList.add(mSTProduct);
            }
            tempList.clear();
        }
        return sortedList;
    }

    /**
     * 可选属性
     */
    private void printProperty(GP_Base_Driver PRT_DRIVER, PRTProduct entity) throws IOException {
        if (!PRTUtil.isNotEmpty(entity.properties)) {
            return;
        }

        StringBuilder propertyNames = new StringBuilder();
        BigDecimal propertyTotal = new BigDecimal(0);
        for (PRTProductProperty mEntityTradeItemsFormula : entity.properties) {
            // Only properties with propertyType 1 are listed and summed; all others are ignored
            // here.
            if (mEntityTradeItemsFormula.propertyType == 1) {
                propertyNames.append(mEntityTradeItemsFormula.propertyName);
                propertyNames.append(" ");
                propertyTotal = propertyTotal.add(mEntityTradeItemsFormula.amount);

            }
        }
        if (propertyNames.length() > 0) {
            // Removes the trailing space left by the last appended name, which always exists once
            // the builder is non-empty.
            propertyNames.deleteCharAt(propertyNames.lastIndexOf(" "));
            String propertyNameStr = defaultBlank + "[" + propertyNames.toString() + "]";
            // The amount column appears only when the summed amounts are non-zero. Example:
            // "Large" at 2 and "Hot" at 0 print "[Large Hot]" with a total of 2.
            if (propertyTotal.doubleValue() != 0) {
                PRT_DRIVER.printlnLeftAlignLine(inflateMiddle(propertyNameStr, PRTUtil.formatAmount(propertyTotal), this.pageWidth), (byte) 0);
            } else {
                PRT_DRIVER.printlnLeftAlignLine(propertyNameStr, (byte) 0);
            }
        }
    }

    /**
     * 加料
     */
    private void printExtras(GP_Base_Driver PRT_DRIVER, PRTProduct entity) throws IOException {
        if (!PRTUtil.isNotEmpty(entity.extras)) {
            return;
        }

        StringBuilder extrasNames = new StringBuilder();
        //加料总金额
        BigDecimal extrasTotal = BigDecimal.ZERO;
        for (PRTProductExtra extras : entity.extras) {
            String name = extras.skuName;
            /**
             * 统一数量（将k加料转换为g加料）
             */
            //加料数量
            String quality = "";
            // For saleType 2 the extra's quantity is divided by the product's quantity, giving it
            // per product unit. Example: extra quantity 4 on a product of quantity 2 prints "X2".
            // saleType 1 prints the raw quantity, and any other saleType leaves the text after X
            // empty.
            if (entity.productInfo.saleType == 2) {
                BigDecimal mQuantity = PRTUtil.div(extras.quantity, entity.productInfo.quantity);
                quality = PRTUtil.formatQuantity(mQuantity);
            } else if (entity.productInfo.saleType == 1) {
                quality = PRTUtil.formatQuantity(extras.quantity);
            }
            extrasNames.append(name);
            extrasNames.append("X").append(quality);
            extrasNames.append(" ");
            extrasTotal = extrasTotal.add(extras.amount);
        }
        if (extrasNames.length() > 0) {
            extrasNames.deleteCharAt(extrasNames.lastIndexOf(" "));
            // Unlike printSubDishExtra, any non-zero total shows the amount column here, negative
            // totals included.
            if (extrasTotal.doubleValue() != 0) {
                PRT_DRIVER.printlnLeftAlignLine(inflateMiddle(defaultBlank + "[" + extrasNames.toString() + "]", PRTUtil.formatAmount(extrasTotal), this.pageWidth), (byte) 0);
            } else {
                PRT_DRIVER.printlnLeftAlignLine(defaultBlank + "[" + extrasNames.toString() + "]", (byte) 0);

            }
        }
    }

    /**
     * 套餐子品、赠品子品
     */
    private void printSubDish(GP_Base_Driver PRT_DRIVER, List<PRTProduct> childList, PRTProduct parent) throws IOException {
        if (PRTUtil.isEmpty(childList))
            return;

        for (PRTProduct childProduct : childList) {
            String name;
            // Combo children get a two-space indent. Children of a product whose own parent is a
            // group meal get four spaces and "--". Everything else gets three spaces and "--", so
            // the depth under a group can be seen.
            if (childProduct.productInfo.type == 1) {
                name = "  " + childProduct.productInfo.skuName;
            } else if (groupMealUuidList.contains(parent.productInfo.parentUuid)) {
                name = "    --" + childProduct.productInfo.skuName;
            } else {
                name = "   --" + childProduct.productInfo.skuName;
            }
            BigDecimal _amount = childProduct.productInfo.amount;
            /**
             * 统一数量（将k子菜品转换为g子菜品）
             */
            BigDecimal _quantity = BigDecimal.ZERO;
            // For saleType 2 parents the child's quantity is divided by the parent's quantity.
            // Example: a parent of quantity 2 with a child of quantity 4 prints "x2". For saleType
            // 1 parents the raw quantity is used, and for any other parent saleType it stays zero.
            if (parent.productInfo.saleType == 2) {
                _quantity = PRTUtil.div(childProduct.productInfo.quantity, parent.productInfo.quantity);
            } else if (parent.productInfo.saleType == 1) {
                _quantity = childProduct.productInfo.quantity;
            }
            String qualityText = "x" + PRTUtil.formatQuantity(_quantity);
            // An "x1" on a saleType 2 child is hidden, except in group-meal-only mode, where it is
            // kept so the table suffix below can be added.
            if (_quantity.compareTo(BigDecimal.ONE) == 0 && childProduct.productInfo.saleType == 2) {
                if (!isOnlyGroupMeal) {
                    qualityText = "";
                }
            }

            // In group-meal-only mode with a table count, a saleType 2 parent, and either the
            // parent or the child sitting directly under a group meal, the leading "x" is dropped
            // and the table multiplier is added. Example: "x1" with 3 tables becomes "1X3"
            // followed by the desk word.
            if (!TextUtils.isEmpty(qualityText) && tableCount != 0 && qualityText.contains("x") && isOnlyGroupMeal && (groupMealUuidList.contains(parent.productInfo.parentUuid) || groupMealUuidList.contains(childProduct.productInfo.parentUuid)) && parent.productInfo.saleType == 2) {
                qualityText = qualityText.substring(1);
                qualityText = qualityText + "X" + tableCount + mRes.getString(R.string.print_desk);
            }

            // Three layouts, each 48 characters wide: name 32 plus amount 16; name 22 plus
            // quantity 12 plus amount 14; and, for a zero amount, name 32 plus quantity 16 with no
            // amount.
            if (_amount.doubleValue() != 0) {
                if (qualityText.isEmpty()) {
                    PRT_DRIVER.printlnLeftAlignLine(inflateRight(name + PrintUtils.getStandard(childProduct), 32) + inflateLeft(PRTUtil.formatAmount(_amount), 16), (byte) 0);
                } else {
                    PRT_DRIVER.printlnLeftAlignLine(inflateRight(name + PrintUtils.getStandard(childProduct), 22) + inflateLeft(qualityText, 12) + inflateLeft(PRTUtil.formatAmount(_amount), 14), (byte) 0);
                }
            } else {
                PRT_DRIVER.printlnLeftAlignLine(inflateRight(name + PrintUtils.getStandard(childProduct), 32) + inflateRight(qualityText, 16), (byte) 0);
            }
            /**
             * 打印子品的其它信息
             * 属性、加料、菜品备注、组合子品
             */
            printProperty(PRT_DRIVER, childProduct);
            printSubDishExtra(PRT_DRIVER, childProduct, parent);
            printMemo(PRT_DRIVER, childProduct);
            // Only combo children recurse. This child becomes the parent of the nested call, so
            // its saleType drives the nested quantity division and its parentUuid picks the
            // four-space indent.
            if (childProduct.productInfo.type == 1) {
                List<PRTProduct> childs = groupMealCombChildMap.get(childProduct.productInfo.uuid);
                printSubDish(PRT_DRIVER, childs, childProduct);
            }
        }

    }

    /**
     * 当前菜品备注
     */

    private void printMemo(GP_Base_Driver PRT_DRIVER, PRTProduct entity) throws IOException {
        // Whatever PrintUtils.getProductMemo returns is printed as an indented bracketed line; an
        // empty result prints nothing.
        String memo = PrintUtils.getProductMemo(entity);
        if (!TextUtils.isEmpty(memo)) {
            PRT_DRIVER.printlnLeftAlignLine(defaultBlank + "[" + memo + "]", (byte) 0);
        }
    }

    /**
     * 次卡信息
     */
    private void printTimesCardInfo(GP_Base_Driver PRT_DRIVER, PRTProduct parent) throws IOException {
        List<PRTPrivilege> mEntityTradeItemsPromotions = parent.privileges;
        if (mEntityTradeItemsPromotions == null || mEntityTradeItemsPromotions.isEmpty()) {
            return;
        }
        for (PRTPrivilege promotion : mEntityTradeItemsPromotions) {
            // Only privileges with privilegeType 28 print here, each with its name in brackets and
            // its amount on the right.
            if (promotion.privilegeType != 28) {
                continue;
            }
            String info = "[" + promotion.privilegeName + "]";
            String value = PRTUtil.formatAmount(promotion.privilegeAmount);
            PRT_DRIVER.printlnLeftAlignLine(inflateMiddle(info, value, this.pageWidth), (byte) 0);
        }
    }


    /**
     * 子品加料
     */
    private void printSubDishExtra(GP_Base_Driver PRT_DRIVER, PRTProduct child, PRTProduct parent) throws IOException {
        if (!PRTUtil.isNotEmpty(child.extras)) {
            return;
        }
        StringBuilder extrasNames = new StringBuilder();
        //加料总金额
        BigDecimal extrasTotal = BigDecimal.ZERO;
        for (PRTProductExtra extras : child.extras) {
            String name = extras.skuName;
            /**
             * 统一数量（将k加料转换为g加料）
             */
            //加料数量
            String quality = "";
            // The divisor follows the child's saleType. A saleType 2 child divides by its own
            // quantity. A saleType 1 child under a saleType 2 parent divides by the parent's
            // quantity. Both saleType 1 gives the raw quantity, and other combinations leave the
            // quantity text empty.
            if (parent.productInfo.saleType == 2) {
                if (child.productInfo.saleType == 2) {
                    BigDecimal mQuantity = PRTUtil.div(extras.quantity, child.productInfo.quantity);
                    quality = PRTUtil.formatQuantity(mQuantity);
                } else if (child.productInfo.saleType == 1) {
                    BigDecimal mQuantity = PRTUtil.div(extras.quantity, parent.productInfo.quantity);
                    quality = PRTUtil.formatQuantity(mQuantity);
                }
            }
            if (parent.productInfo.saleType == 1) {
                if (child.productInfo.saleType == 2) {
                    BigDecimal mQuantity = PRTUtil.div(extras.quantity, child.productInfo.quantity);
                    quality = PRTUtil.formatQuantity(mQuantity);
                } else if (child.productInfo.saleType == 1) {
                    quality = PRTUtil.formatQuantity(extras.quantity);
                }
            }
            extrasNames.append(name);
            extrasNames.append("X").append(quality);
            extrasNames.append(" ");
            extrasTotal = extrasTotal.add(extras.amount);
        }
        if (extrasNames.length() > 0) {
            extrasNames.deleteCharAt(extrasNames.lastIndexOf(" "));
            // Only a positive total shows the amount column here; a zero or negative total prints
            // the names alone.
            if (extrasTotal.doubleValue() > 0) {
                PRT_DRIVER.printlnLeftAlignLine(inflateMiddle(defaultBlank + "[" + extrasNames.toString() + "]", PRTUtil.formatAmount(extrasTotal), this.pageWidth), (byte) 0);
            } else {

                PRT_DRIVER.printlnLeftAlignLine(defaultBlank + "[" + extrasNames.toString() + "]", (byte) 0);
            }
        }
    }

    /**
     * 打印应收信息
     * １、商品总金额
     * ２、加价
     * ３、优惠(折扣、满减、抹零和赠送)
     * ４、退款合计
     */
    private void printNeedPay(GP_Base_Driver PRT_DRIVER) throws IOException {
        BigDecimal saleAmount = BigDecimal.ZERO;
        String key = "";
        String value = "";
        List<PRTPrivilege> mEntityTradeItemsPriviledges = null;
        // The subtotal and the privilegeType 12 lines print only when formatAmount gives a
        // non-empty string for privilegeAmount. The subtotal is saleAmount minus every type-12
        // privilege, minus each excise tax when tax is not included, minus depositPay. Example:
        // sale 100, one type-12 entry of 10 and deposit 20 give 70.
        if (!TextUtils.isEmpty(PRTUtil.formatAmount(this.order.orderInfo.privilegeAmount))) {
            saleAmount = order.orderInfo.saleAmount;
            //扣除附加费
            mEntityTradeItemsPriviledges = order.privileges;
            if (PRTUtil.isNotEmpty(mEntityTradeItemsPriviledges)) {
                for (PRTPrivilege p : mEntityTradeItemsPriviledges) {
                    if (p.privilegeType == 12) {
                        saleAmount = saleAmount.subtract((p.privilegeAmount));
                    }
                }
            }
            //非含税状态下，商品总金额需扣除消费税
            if (!PrintConfigManager.getInstance().getShopInfo().taxMode.isInclude()) {
                List<ExciseTax> exciseTaxs = order.exciseTax;
                if (exciseTaxs != null && exciseTaxs.size() > 0) {
                    int exciseTaxSize = exciseTaxs.size();
                    for (int i = 0; i < exciseTaxSize; i++) {
                        ExciseTax exciseTax = exciseTaxs.get(i);
                        saleAmount = saleAmount.subtract(exciseTax.exciseTaxAmout);
                    }
                }
            }
            //扣除押金
            if (order.orderInfo.depositPay != null) {
                saleAmount = saleAmount.subtract(order.orderInfo.depositPay);
            }
            //商品总金额
            key = mRes.getString(R.string.print_goods_total_amount);
            value = PRTUtil.formatAmount(saleAmount);
            PRT_DRIVER.printlnLeftAlignLine(inflateMiddle(key, value, this.pageWidth), (byte) 0);
            // 加价,附加费
            if (PRTUtil.isNotEmpty(mEntityTradeItemsPriviledges)) {
                for (PRTPrivilege privilege : mEntityTradeItemsPriviledges) {
                    if (privilege.privilegeType == 12) {
                        key = !TextUtils.isEmpty(privilege.privilegeName) ? privilege.privilegeName : mRes.getString(R.string.print_addition);
                        value = PRTUtil.formatAmount(privilege.privilegeAmount);
                        PRT_DRIVER.printlnLeftAlignLine(inflateMiddle(key, value, this.pageWidth), (byte) 0);
                    }
                }
            }
        }
        //优惠-折扣、满减、赠送
        BigDecimal zero = BigDecimal.ZERO;
        BigDecimal promotionAmount = zero;
        if (PRTUtil.isNotEmpty(this.order.promotions)) {
            for (PRTPromotion promotion : this.order.promotions) {

                // Only promotions whose source is 2, 5 or 6 are added; null entries, null sources
                // and null amounts add nothing.
                if (promotion != null && promotion.source != null && (promotion.source == 2 || promotion.source == 5 || promotion.source == 6)) {
                    promotionAmount = promotionAmount.add(PRTUtil.nullToZero(promotion.amount));
                }
            }
        }
        BigDecimal allPrivAmount = this.order.orderInfo.privilegeAmount.add(promotionAmount);
        // The discount line prints only when privilegeAmount plus those promotions is non-zero.
        if (BigDecimal.ZERO.compareTo(allPrivAmount) != 0) {
            key = mRes.getString(R.string.print_all_discount);
            value = PRTUtil.formatAmount(allPrivAmount);
            PRT_DRIVER.printlnLeftAlignLine(inflateMiddle(key, value, this.pageWidth), (byte) 0);
        }
        ruleName(PRT_DRIVER);
        BigDecimal exemptAmount = BigDecimal.ZERO;
        if (PRTUtil.isNotEmpty(order.payments)) {
            // Only the first payment's exemptAmount is read. It prints negated, and only when
            // greater than zero, but is still subtracted from the refund total below whatever its
            // sign.
            PRTPayment payment = order.payments.get(0);
            exemptAmount = payment.exemptAmount;
            if (exemptAmount.compareTo(BigDecimal.ZERO) == 1) {
                //打印抹零
                String exempt = mRes.getString(R.string.print_exempt_text);
                //打印抹零金额
                PRT_DRIVER.printlnLeftAlignLine(inflateMiddle(exempt, PRTUtil.formatAmount(exemptAmount.negate()), this.pageWidth), (byte) 0);
            }
        }
        // Each excise tax prints under its own name here regardless of tax mode, unlike the
        // subtotal deduction above.
        List<ExciseTax> exciseTaxs = this.order.exciseTax;
        if (exciseTaxs != null && exciseTaxs.size() > 0) {
            int exciseTaxSize = exciseTaxs.size();
            for (int i = 0; i < exciseTaxSize; i++) {
                ExciseTax exciseTax = exciseTaxs.get(i);
                PRT_DRIVER.printlnLeftAlignLine(inflateMiddle(exciseTax.taxName, PRTUtil.formatAmount(exciseTax.exciseTaxAmout), this.pageWidth), (byte) 0);
            }
        }
        //退款合计
        //打印的金额为订单的交易金额加上优惠金额减去押金及抹零
        BigDecimal tradeAmount = order.orderInfo.tradeAmount;
        BigDecimal depositAmount = BigDecimal.ZERO;
        // Refund total = tradeAmount - exemption + promotions - depositPay. Example: trade 80,
        // exemption 0.5, promotions 5 and deposit 20 give 64.5.
        tradeAmount = tradeAmount.subtract(exemptAmount);
        tradeAmount = tradeAmount.add(promotionAmount);
        if (order.orderInfo.depositPay != null) {
            depositAmount = depositAmount.add(order.orderInfo.depositPay);
            tradeAmount = tradeAmount.subtract(depositAmount);
        }

        String currencySymbol = PRTUtil.formatCurrencySymbol(PrintConfigManager.getInstance().getShopInfo().currencySymbol);
        if (TextUtils.isEmpty(currencySymbol)) {
            key = mRes.getString(R.string.print_refund_total);
        } else {
            key = mRes.getString(R.string.print_refund_total) + "(" + currencySymbol + ")";
        }
        value = PRTUtil.formatAmount(tradeAmount);
        if (PrintConfigManager.getInstance().getShopInfo().taxMode.isInclude()) {
            key = key.concat("(" + PRTUtil.getString(R.string.print_include) + ")");
        }
        // The total line is padded to half of pageWidth and printed with style flag 17, not the
        // body style 0 used by the other lines.
        PRT_DRIVER.printlnLeftAlignLine(inflateMiddle(key, value, (this.pageWidth / 2)), (byte) 17);
        PRT_DRIVER.printlnFullRepeatLine("-", this.pageWidth);

        if (order.extra != null && !TextUtils.isEmpty(order.extra.invoiceTitle)) {
            PRT_DRIVER.printlnLeftAlignLine(mRes.getString(R.string.print_invoice) + order.extra.invoiceTitle, (byte) 1);
            PRT_DRIVER.printlnFullRepeatLine("-", this.pageWidth);
        }
    }

    /**
     * 打印尾差
     */
    private void ruleName(GP_Base_Driver PRT_DRIVER) throws IOException {

        // 打印尾差
        BigDecimal before = order.orderInfo.tradeAmountBefore;
        BigDecimal later = order.orderInfo.tradeAmount;
        if (before == null)
            before = later;
        String remark = mRes.getString(R.string.print_mantissa_processing);
        BigDecimal mantissa = later.subtract(before);
        mantissa = PRTUtil.nullToZero(mantissa);
        if (mantissa.compareTo(BigDecimal.ZERO) != 0) {
            PRT_DRIVER.printlnLeftAlignLine(inflateMiddle(remark, PRTUtil.formatAmount(mantissa), this.pageWidth), (byte) 0);
        }
    }

    /**
     * Prints one line per payment item not skipped by its payStatus, then the forfeited total, the
     * refunded total and any blocks from printMacaoPayRefound. Nothing prints when the order has
     * no payments.
     */
    private void printPay(GP_Base_Driver PRT_DRIVER) throws IOException {
        //支付方式
        if (PRTUtil.isNotEmpty(order.payments)) {
            String key;
            String value;
            //实际支付金额
            BigDecimal paymentAmount = BigDecimal.ZERO;
            BigDecimal liquidatedAmount = BigDecimal.ZERO;
            StringBuilder payModeName = new StringBuilder();
            String currencySymbol = "";
            List<PRTMacaoPayItem> macauPayList = new ArrayList<>();
            for (PRTPayment pay : order.payments) {
                boolean liquidatedAdded = false;
                for (PRTPaymentItem pam : pay.paymentItems) {
                    // Items with payStatus 1, 9, 10 or 11 are skipped entirely: they are neither
                    // printed, summed, nor counted for the forfeited amount.
                    if (pam.payStatus == 1 || pam.payStatus == 9 || pam.payStatus == 10 || pam.payStatus == 11) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(pam.payModeName)) {
                        // payModeName persists across items and payments, so an item with an empty
                        // name prints the last non-empty name seen, including any card numbers
                        // already appended to it.
                        payModeName = new StringBuilder(pam.payModeName);
                    }
                    // For payModeId -15, the entity card number of every customerType 3 customer
                    // is appended to the label.
                    if (pam.payModeId == -15) {
                        if (PRTUtil.isNotEmpty(order.customers)) {
                            for (PRTCustomer customer : order.customers) {
                                if (customer.customerType == 3) {
                                    if (!TextUtils.isEmpty(customer.entityCardNum)) {
                                        payModeName.append(customer.entityCardNum);
                                    }
                                }
                            }
                        }
                    }
                    if (pam instanceof PRTMacaoPayItem) {
                        macauPayList.add((PRTMacaoPayItem) pam);
                    }
                    BigDecimal itemAmount;
                    // payModeId -23 counts face amount minus change. Example: face 100 with change
                    // 20 counts 80. Every other mode uses usefulAmount.
                    if (pam.payModeId == -23) {
                        itemAmount = pam.faceAmount.subtract(pam.changeAmount);
                    } else {
                        itemAmount = pam.usefulAmount;
                    }
                    paymentAmount = paymentAmount.add(itemAmount);

                    // A payment's liquidatedAmount is added at most once, and only if at least one
                    // of its items passed the status filter; the flag resets for each payment.
                    if (pay.liquidatedAmount != null && !liquidatedAdded) {
                        liquidatedAmount = liquidatedAmount.add(pay.liquidatedAmount);
                        liquidatedAdded = true;
                    }
                    currencySymbol = PRTUtil.formatCurrencySymbol(pam.currencySymbol);
                    key = payModeName.toString();
                    value = currencySymbol + " " + itemAmount.toString();
                    PRT_DRIVER.printlnLeftAlignLine(inflateMiddle(key, value, this.pageWidth), (byte) 0);
                }
            }
            // Both totals use the currency symbol of the last printed item and are padded to width
            // 15 before being right-aligned. The forfeited line appears only when its sum is
            // positive.
            if (liquidatedAmount.compareTo(BigDecimal.ZERO) > 0) {
                key = PRTUtil.getString(R.string.print_liquidated);
                value = currencySymbol + " " + PRTUtil.formatAmount(liquidatedAmount);
                PRT_DRIVER.printlnRightAlignLine(inflateMiddle(key, value, 15), (byte) 0);
            }
            key = mRes.getString(R.string.print_has_refund);
            value = currencySymbol + " " + PRTUtil.formatAmount(paymentAmount);
            PRT_DRIVER.printlnRightAlignLine(inflateMiddle(key, value, 15), (byte) 0);
            PRT_DRIVER.printlnFullRepeatLine("-", this.pageWidth);
            printMacaoPayRefound(macauPayList, PRT_DRIVER);
        }
    }

    /**
     * 打印澳门通支付小票
     *
     * @param macauPayList
     * @param PRT_DRIVER
     * @throws IOException
     */
    private void printMacaoPayRefound(List<PRTMacaoPayItem> macauPayList, GP_Base_Driver PRT_DRIVER) throws IOException {
        if (PRTUtil.isEmpty(macauPayList)) {
            return;
        }
        for (PRTMacaoPayItem pam : macauPayList) {
            PRT_DRIVER.printlnCenterAlignLine("歡迎使用澳門通支付平台", (byte) 0);
            PRT_DRIVER.printlnCenterAlignLine("MACAU PASS Payment Platform", (byte) 0);
            PRT_DRIVER.printlnFullRepeatLine("-", this.pageWidth);
            if (!TextUtils.isEmpty(pam.merchantTransId)) {
                PRT_DRIVER.printlnRightAlignLine(inflateMiddle("商戶交易號（MTrans ID）", pam.merchantTransId, this.pageWidth), (byte) 0);
            }
            PRT_DRIVER.printlnRightAlignLine(inflateMiddle("退款交易號（Refund ID）", pam.refundTransId, this.pageWidth), (byte) 0);
            PRT_DRIVER.printlnRightAlignLine(inflateMiddle("交易結算號（Trans ID）", pam.transId, this.pageWidth), (byte) 0);
            PRT_DRIVER.printlnRightAlignLine(inflateMiddle("交易時間（D&T）", pam.tradeTime, this.pageWidth), (byte) 0);
            PRT_DRIVER.printlnRightAlignLine(inflateMiddle("交易類型（Type）", "退款 Refund", this.pageWidth), (byte) 0);
            PRT_DRIVER.printlnRightAlignLine(inflateMiddle("應付金額（Payable）", PRTUtil.formatCurrencySymbol(pam.currencySymbol) + " " + PRTUtil.formatAmount(pam.receivableAmount), this.pageWidth), (byte) 0);
            if (pam.discountAmount != null && pam.discountAmount.compareTo(BigDecimal.ZERO) > 0) {
                PRT_DRIVER.printlnRightAlignLine(inflateMiddle("優惠金額（Discount）", PRTUtil.formatCurrencySymbol(pam.currencySymbol) + " " + PRTUtil.formatAmount(pam.discountAmount), this.pageWidth), (byte) 0);
            }
            PRT_DRIVER.printlnRightAlignLine(inflateMiddle("退款金額（Refund Amt.）", PRTUtil.formatCurrencySymbol(pam.currencySymbol) + " " + PRTUtil.formatAmount(pam.actualAmount), this.pageWidth), (byte) 0);
            PRT_DRIVER.printlnFullRepeatLine("-", this.pageWidth);
        }
    }

    /**
     * 打印退货理由
     */
    private void printRefundReason(GP_Base_Driver PRT_DRIVER, Integer operateType) throws Resources.NotFoundException, IOException {
        for (PRTReason reason : this.order.reasons) {
            if (reason == null) {
                continue;
            }
            if (operateType.equals(reason.operateType) && !TextUtils.isEmpty(reason.reasonContent)) {
                //打印退货理由
                PRT_DRIVER.printlnLeftAlignLine(mRes.getString(R.string.print_refund_reason), (byte) 17);
                PRT_DRIVER.printlnFullRepeatLine(" ", this.pageWidth);
                PRT_DRIVER.printlnLeftAlignLine(reason.reasonContent, (byte) 0);
                PRT_DRIVER.printlnFullRepeatLine("-", this.pageWidth);
            }
        }
    }

    /**
     * updaterName is preferred as the operator, with creatorName as the fallback. The waiter comes
     * only from the first table. Order creation time and current print time share one line,
     * followed by the shop address, phone and a fixed info string.
     */
    protected void printFooter(GP_Base_Driver PRT_DRIVER) throws IOException {
        //下单时间
        String orderTime = DateTimeUtil.getConfigFormatTimeHHmm(this.order.orderInfo.serverCreateTime);
        //操作人
        String printName = "";
        if (!TextUtils.isEmpty(this.order.orderInfo.updaterName)) {
            printName += this.order.orderInfo.updaterName;
        } else {
            printName += this.order.orderInfo.creatorName;
        }
        //服务员
        String waiterName = "";
        if (PRTUtil.isNotEmpty(order.tables) && order.tables.get(0) != null && !TextUtils.isEmpty(order.tables.get(0).waiterName)) {
            waiterName = order.tables.get(0).waiterName;
        }
        PRT_DRIVER.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_waiter) + waiterName, mRes.getString(R.string.print_operator) + printName, this.pageWidth), (byte) 0);
        String pduringTime = DateTimeUtil.getConfigFormatTimeHHmm();
        PRT_DRIVER.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_create_time) + orderTime, mRes.getString(R.string.print_time_print) + pduringTime, this.pageWidth), (byte) 0);

        PRT_DRIVER.printlnFullRepeatLine("-", this.pageWidth);
        PRT_DRIVER.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopAddress, (byte) 0);
        PRT_DRIVER.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopTel, (byte) 0);
        PRT_DRIVER.printlnCenterAlignLine(mRes.getString(R.string.print_jalsatra_info), (byte) 0);
    }

    /**
     * Name and code both come from TicketTypeEnum.REFUND, keeping them consistent with each other.
     */
    @Override
    public String getTicketName() {
        return TicketTypeEnum.REFUND.getName();
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.REFUND.getCode();
    }

    /**
     * Always true for this ticket type, whatever the order contents.
     */
    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }
}
