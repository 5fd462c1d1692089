/*
 * Builds a refund receipt for a dinner refund order and writes it line by line to a printer
 * driver. doPrint first regroups the refunded products into parent/child hierarchies and collects
 * group-meal state into fields. It then prints the header, items, amounts, payments, the refund
 * reason and the footer, in that order. The printing methods read what earlier steps left in the
 * fields: the hierarchy list, the group-meal uuid list, the combo-children map and the table
 * count. Any exception is logged and its message returned; a null return means the receipt was
 * assembled.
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
 * 退货单
 *
 */
public class BeautyRefundTicket extends AbstractTicket {
    /**
     * Used as the position tag in the error log written by doPrint.
     */
    private static final String TAG = BeautyRefundTicket.class.getSimpleName();
    /**
     * Narrowed from the constructor argument; every print method reads order data only through
     * this field.
     */
    private PRTDinnerRefundOrder order;

    /**
     * 本次全退的产品信息
     */
    private ArrayList<ProductHierarchy> mEntityTradeItemList;
    /**
     * Set in preDealTradeItem from the order's business type; when true, group-meal quantities may
     * be shown split per table.
     */
    private boolean isOnlyGroupMeal = false;
    /**
     * Uuids of the group or buffet meal products, filled in preDealTradeItem and used later to
     * tell whether an item sits directly under a group meal.
     */
    private List<String> groupMealUuidList = new ArrayList<>();
    /**
     * Set only inside getTableNo, and only when the order is group-meal only and has tables; zero
     * turns off every per-table quantity format.
     */
    private int tableCount = 0;
    /**
     * 缓存 套餐uuid 对应的 子品（组合） 的 列表
     */
    private Map<String, List<PRTProduct>> groupMealCombChildMap = new HashMap<>();
    /**
     * 默认空格
     */
    private String defaultBlank = "     ";

    /**
     * The cast throws ClassCastException if any other PRTBaseOrder subtype is passed in.
     */
    public BeautyRefundTicket(PRTBaseOrder order) {
        super();
        this.order = (PRTDinnerRefundOrder) order;
    }

    @Override
    public String getTicketName() {
        return TicketTypeEnum.REFUND.getName();
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.REFUND.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }

    @Override
    public String doPrint(GP_Base_Driver printDriver) {
        try {
            getWidth();
            // 预处理下本单本次退的产品清单，与小票一一对应，方便后面打印
            preDealTradeItem();
            printHeader(printDriver);
            printDish(printDriver);
            printNeedPay(printDriver);//需要支付
            printPay(printDriver);//已支付方式
            // Only the first reason's operateType decides which kind of reason is printed; type 2
            // or 4 prints every reason of that type, and any other value prints none.
            if (PRTUtil.isNotEmpty(order.reasons)) {
                if (order.reasons.get(0).operateType == 2) {
                    printRefundReason(printDriver, 2);
                } else if (order.reasons.get(0).operateType == 4) {
                    printRefundReason(printDriver, 4);
                }
            }
            printFooter(printDriver);
        } catch (Exception e) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer, true);
            e.printStackTrace(printWriter);
            PLog.e("PRT_LogData", "订单uuid：" + PrintUtils.getOrderUuid(order)
                    + "是否为补打：" + isRePrint + ";info:正餐退货单据组装票据样式异常,原因:" +
                    writer.toString() + ";position:" + TAG +
                    "->" + "doPrint");
            // Some exceptions carry no message, so toString is the fallback that keeps the return
            // value non-null on failure.
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
        return null;
    }

    /**
     * 预处理退菜商品信息
     */
    private void preDealTradeItem() {
        // One hierarchy per group or buffet meal product, each starting with an empty child list
        // that the second pass fills.
        List<ProductHierarchy> groupMeal = new ArrayList<>();
        mEntityTradeItemList = new ArrayList<>();
        isOnlyGroupMeal = PrintUtils.isOnlyGroupMeal(order.orderInfo.businessType);

        // First pass: records every group or buffet meal uuid before any item is classified, so an
        // item can be matched to its meal whatever the list order.
        for (PRTProduct product : order.products) {// 单品、组合
            if (PrintUtils.isGroupOrBuffetMeal(product.productInfo)) {// 团餐产品
                groupMealUuidList.add(product.productInfo.uuid);
                groupMeal.add(new ProductHierarchy(product, new ArrayList<PRTProduct>()));
            }
        }

        // A separate list, so the removals below never change order.products itself.
        List<PRTProduct> products = new ArrayList<>();
        for (PRTProduct product : order.products) {
            products.add(product.clone());
        }

        // The i-- after a removal keeps the next element from being skipped, because remove shifts
        // the later elements left.
        for (int i = 0; i < products.size(); i++) {
            PRTProduct product = products.get(i);
            if (PrintUtils.isGroupOrBuffetMeal(product.productInfo)) {
                products.remove(i);
                i--;
                continue;
            }

            // Top-level items are those with no parent or whose parent is a group meal; for each,
            // the whole list is scanned for direct children. Example: [A(no parent), a1(parent A),
            // a2(parent A)] gives one hierarchy A:[a1, a2], and a1 and a2 are not top level
            // themselves.
            if (TextUtils.isEmpty(product.productInfo.parentUuid)// 正餐
                    || groupMealUuidList.contains(product.productInfo.parentUuid)) {// 团餐
                List<PRTProduct> extraList = null;
                for (PRTProduct child : products) {
                    if (TextUtils.equals(product.productInfo.uuid, child.productInfo.parentUuid)) {
                        if (extraList == null) {
                            // lazy
                            extraList = new ArrayList<>();
                        }
                        extraList.add(child);
                    }
                }
                // extraList stays null when the item has no children; printDish and printSubDish
                // treat null and empty the same.
                mEntityTradeItemList.add(new ProductHierarchy(product, extraList));
            }
        }


        // Second pass: moves each hierarchy whose parent belongs to a group meal out of the top
        // level and under that meal.
        if (PRTUtil.isNotEmpty(groupMeal)) {
            ProductHierarchy groupHierarchy;
            Iterator<ProductHierarchy> iterator;
            ProductHierarchy hierarchy;

            for (int i = 0, size = groupMeal.size(); i < size; i++) {// 团餐
                groupHierarchy = groupMeal.get(i);
                iterator = mEntityTradeItemList.iterator();

                while (iterator.hasNext()) {
                    hierarchy = iterator.next();// 品项
                    if (TextUtils.equals(groupHierarchy.parent.productInfo.uuid, hierarchy.parent.productInfo.parentUuid)) {// 品项属于当前这份团餐
                        // A single item (type 0) becomes a direct child of the meal.
                        if (hierarchy.parent.productInfo.type == 0) {// 单品可以直接嵌入二级
                            groupHierarchy.child.add(hierarchy.parent);
                        } else if (hierarchy.parent.productInfo.type == 1) {// 组合 ，二级中添加一级，同时，三级变二级
                            groupHierarchy.child.add(hierarchy.parent);
                            groupMealCombChildMap.put(hierarchy.parent.productInfo.uuid, hierarchy.child);

                        }
                        // Any matched item leaves the top level, so the meal's items are not
                        // printed twice.
                        iterator.remove();
                    }
                }
                // Group meals are appended after all regular items, so they always print at the
                // end of the item list.
                mEntityTradeItemList.add(groupHierarchy);
            }
        }
    }

    /**
     * 打印小票头
     *
     * @param printDriver
     * @throws Resources.NotFoundException
     * @throws IOException
     */
    private void printHeader(GP_Base_Driver printDriver) throws Resources.NotFoundException, IOException {
        // 商户名称
        printDriver.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopName, (byte) 17);
        // title
        String title;
        // Trade status 10 selects the repeated-refund title; every other status uses the normal
        // refund-receipt title.
        if (order.orderInfo.tradeStatus == 10) {
            // 退款重复单
            title = mRes.getString(R.string.print_refund_repeated_receipt);
        } else {
            title = mRes.getString(R.string.print_ticket_tuihuodan);
        }
        // A reprint gets an extra suffix on the title.
        if (isRePrint) {
            title += mRes.getString(R.string.print_ticket_bu);//添加 补打/复印 字样
        }
        printDriver.printlnCenterAlignLine(title, (byte) 17);
        // 分割线
        printDriver.printlnFullRepeatLine("-", pageWidth);


        // 序列号
        String serialNumber = "";
        // The serial number is stored through setSerialNumber only when present; otherwise the
        // label below prints with an empty value.
        if (order.extra != null && !TextUtils.isEmpty(order.extra.serialNumber)) {
            // 序列号
            serialNumber = order.extra.serialNumber;
            setSerialNumber(serialNumber);
        }

        // One reusable list of fixed-width items; each group of items added here becomes one
        // printed line, and the list is cleared after each line.
        List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
        // 餐台名称方式
        if (order.tableOrNumberPlate != null && !TextUtils.isEmpty(order.tableOrNumberPlate.name) && !TextUtils.isEmpty(order.tableOrNumberPlate.value)) {
            // 餐台 or 序列号
            lineItems.add(new PRTFixedWidthLineItem(
                    order.tableOrNumberPlate.name + ":"
                            + order.tableOrNumberPlate.value,
                    (byte) 0,
                    (byte) 0, 65));
        } else {
            // 餐台 or 序列号
            String tableNo = getTableNo();
            // getTableNo is only reached when no table or number plate is given, so with a plate
            // tableCount stays 0 and no per-table quantities are printed.
            if (!TextUtils.isEmpty(tableNo)) {
                lineItems.add(new PRTFixedWidthLineItem(
                        mRes.getString(R.string.print_room_number_include_colon)
                                + tableNo,
                        (byte) 0,
                        (byte) 0, 65));
            }
        }

        // The serial-number item is always added, even when empty, so the row layout stays the
        // same.
        lineItems.add(new PRTFixedWidthLineItem(
                mRes.getString(R.string.print_serial_no_colon) + serialNumber,
                (byte) 2,
                (byte) 0, 35));

        printDriver.printlnFixedWidthItemLine(lineItems, pageWidth);
        // Cleared so the next line does not reprint these items.
        lineItems.clear();

        // 订单号/人数
        lineItems.add(new PRTFixedWidthLineItem(
                mRes.getString(R.string.print_order_no) + orderNum,
                (byte) 0,
                (byte) 0, 65));
        // Order number and people count share one line.
        lineItems.add(new PRTFixedWidthLineItem(
                mRes.getString(R.string.print_people_count) + order.orderInfo.tradePeopleCount,
                (byte) 2,
                (byte) 0, 35));
        printDriver.printlnFixedWidthItemLine(lineItems, pageWidth);
        lineItems.clear();

        // 纳税编号
        ExKt.addTaxNumItem(mRes.getString(R.string.print_tax_num), order.orderInfo.taxNum, lineItems);
        // Printed from whatever ExKt.addTaxNumItem left in the list.
        printDriver.printlnFixedWidthItemLine(lineItems, pageWidth);
        lineItems.clear();

        // 原流水号
        if (!TextUtils.isEmpty(order.originSerialNumber)) {
            printDriver.printlnLeftAlignLine(mRes.getString(R.string.print_sn_repeated_to) + order.originSerialNumber, (byte) 0);
        }

        // 会员
        if (PRTUtil.isNotEmpty(order.customers)) {
            // A member line prints only when the customer info text is non-empty, not merely when
            // customers exist.
            String customersName = PrintUtils.getCustomerInfo(order.customers);
            if (!TextUtils.isEmpty(customersName)) {
                printDriver.printlnLeftAlignLine(mRes.getString(R.string.print_member) + customersName, (byte) 0);
            }
        }
        printDriver.printlnFullRepeatLine("-", pageWidth);
    }

    /**
     * 获取餐台名字
     *
     * @return
     */
    private String getTableNo() {
        // Builds the table text and sets tableCount and tradeTableName as side effects. Each table
        // adds "area-name、" or "name、" with both parts cut to 6 characters. Example: [Hall/T1, no
        // area/VIP-Room-8] gives "Hall-T1、VIP-Ro".
        StringBuilder tableBuilder = new StringBuilder();

        if (PRTUtil.isNotEmpty(order.tables)) {
            // For group-meal-only orders the text starts with the table total in parentheses, and
            // that count becomes tableCount.
            if (isOnlyGroupMeal) {
                // 如果单子里全是团餐产品，餐台number需要展示团餐份数
                tableCount = order.tables.size();
                tableBuilder.append("(").append(mRes.getString(R.string.print_total_desk, tableCount)).append(")");
            }
            String tableName = "";
            for (PRTTable table : order.tables) {
                if (!TextUtils.isEmpty(table.tableName)) {
                    // 存储餐台全名，后续打印时使用
                    tradeTableName = table.tableName;
                    tableName = table.tableName.length() > 6 ? table.tableName.substring(0, 6) : table.tableName;
                }

                if (!TextUtils.isEmpty(table.areaName)) {
                    tableBuilder.append(table.areaName.length() > 6 ? table.areaName.substring(0, 6) : table.areaName)
                            .append("-").append(tableName).append("、");
                } else {
                    tableBuilder.append(tableName).append("、");
                }
            }
            if (tableBuilder.length() > 0) {
                // Drops the trailing "、" that every table adds.
                tableBuilder.deleteCharAt(tableBuilder.length() - 1);
            }
        }
        return tableBuilder.toString();
    }

    /**
     * 打印退货商品信息
     *
     * @param printDriver
     * @throws IOException
     */
    private void printDish(GP_Base_Driver printDriver) throws IOException {
        // With no hierarchies, nothing in this method prints: no item heading, no whole-order
        // memo, no deposit.
        if (PRTUtil.isNotEmpty(mEntityTradeItemList)) {
            printDriver.printlnLeftAlignLine(mRes.getString(R.string.print_refund_product), (byte) 17);
            int index = 1;
            for (ProductHierarchy productHierarchy : mEntityTradeItemList) {
                PRTProduct product = productHierarchy.parent;//  父级商品

                // Items are numbered from 1 in hierarchy order, so group meals, appended last, get
                // the highest numbers.
                String item = index + "." + product.productInfo.skuName;
                index++;
                String unitsName = product.productInfo.unitName;

                if (TextUtils.isEmpty(unitsName)) {
                    unitsName = mRes.getString(R.string.print_default_unit);
                }
                BigDecimal backQuantity = product.productInfo.quantity;

                String quantityText;
                // A group meal in a group-meal-only order shows quantity per table. Example:
                // quantity 6 with tableCount 3 prints "2/unitX3" followed by the desk label.
                if (groupMealUuidList.contains(product.productInfo.uuid) && tableCount != 0 && isOnlyGroupMeal) {
                    // 团餐处理
                    BigDecimal quantity = PRTUtil.div(backQuantity, BigDecimal.valueOf(tableCount));
                    quantityText = PRTUtil.formatAbsQuantity(quantity) + "/" + unitsName
                            + "X" + tableCount + mRes.getString(R.string.print_desk);
                } else {
                    quantityText = PRTUtil.formatAbsQuantity(backQuantity) + "/" + unitsName;
                }

                // The amount uses BigDecimal.toString directly, not formatAmount, so it prints at
                // the value's own scale.
                String amountText = product.productInfo.amount.toString();

                // Item name, a gap, quantity and amount are padded to the base-class column widths
                // to form one row.
                printDriver.printlnLeftAlignLine(inflateRight(item + PrintUtils.getStandard(product), leftWidth)
                        + inflateRight(" ", middleWidth) + inflateRight(quantityText, rightWidth)
                        + inflateLeft(amountText, rightWidth), (byte) 0);

                printProperty(printDriver, product);//属性
                printTradeItemUser(printDriver, product);

                // Only single items show extras; combos and group meals show their children
                // instead. Any other type prints only properties and the item user.
                if (product.productInfo.type == 0) {// 单品
                    printTimesCardInfo(printDriver, product);//次卡消费信息
                    printExtras(printDriver, product);//加料
                    printMemo(printDriver, product);// 备注
                } else if (product.productInfo.type == 1 || PrintUtils.isGroupOrBuffetMeal(product.productInfo)) {// 组合 || 团餐
                    printTimesCardInfo(printDriver, product);//次卡消费信息
                    printMemo(printDriver, product);// 备注
                    List<PRTProduct> productList = productHierarchy.child;
                    if (PRTUtil.isNotEmpty(productList)) {
                        // 组合下是套餐 团餐 || 组合 || 单品
                        printSubDish(printDriver, comboSort(productList), product);
                    }
                }
            }
            if (!TextUtils.isEmpty(order.orderInfo.tradeMemo)) {
                printDriver.printlnLeftAlignLine(mRes.getString(R.string.print_whole_memo) + order.orderInfo.tradeMemo, (byte) 0);
            }
            printDriver.printlnFullRepeatLine("-", pageWidth);

            // The extra separator is printed only if printDeposit printed at least one line.
            if (printDeposit(printDriver, order)) {
                printDriver.printlnFullRepeatLine("-", pageWidth);
            }
        }

    }

    /**
     * 定金
     *
     * @param printDriver
     * @param order
     * @return
     * @throws IOException
     */
    private boolean printDeposit(GP_Base_Driver printDriver, PRTDinnerRefundOrder order) throws IOException {
        // Returns true when a deposit-paid or deposit-refund line was printed, so the caller knows
        // whether a separator is needed.
        boolean flag = false;
        
        if (order.orderInfo.depositPay != null) {
            printDriver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_deposit),
                    order.orderInfo.depositPay.toString(), pageWidth), (byte) 0);
            flag = true;
        }
        
        if (order.orderInfo.depositRefund != null) {
            printDriver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_deposit_refund),
                    order.orderInfo.depositRefund.toString(), pageWidth), (byte) 0);
            flag = true;
        }
        return flag;
    }

    /**
     * 给三级商品进行重排，用于将赠品和属于集合的商品归属到其他商品中时，对其归属的商品重新排序
     * 如[其他套餐，A商品，赠品xx，单品，B商品]------>[其他套餐，赠品xx，A商品，单品，B商品]
     *
     * @param productList
     * @return
     */
    private List<PRTProduct> comboSort(List<PRTProduct> productList) {
        // Buffers children that have a parentUuid and puts them, in reverse order, in front of the
        // next child that has none. Example: [X(parent), Y(parent), A, B] gives [Y, X, A, B].
        // Children without a parent keep their original order.
        List<PRTProduct> combochild = new ArrayList<>();
        List<PRTProduct> tempData = new ArrayList<>();
        // 遍历商品
        for (PRTProduct product : productList) {
            // 商品属于套餐,则按照共价顺讯重排
            if (!TextUtils.isEmpty(product.productInfo.parentUuid)) {
                tempData.add(product);
                continue;
            } else {
                for (int i = tempData.size() - 1; i >= 0; i--) {
                    combochild.add(tempData.get(i));
                }
                tempData.clear();
            }

            combochild.add(product);
        }

        // Buffered children left after the last parentless child are flushed, also reversed, at
        // the end.
        if (!tempData.isEmpty()) {
            for (int i = tempData.size() - 1; i >= 0; i--) {
                combochild.add(tempData.get(i));
            }
            tempData.clear();
        }
        return combochild;
    }

    /**
     * 打印商品属性信息
     *
     * @param printDriver
     * @param mEntity
     * @throws IOException
     */
    private void printProperty(GP_Base_Driver printDriver, PRTProduct mEntity) throws IOException {
        // Only properties of type 1 are printed; names are joined with spaces in brackets, and
        // their amounts are summed. Example: "Hot" 2 and "Large" 3 print "[Hot Large]" with a
        // total of 5 on the right.
        if (PRTUtil.isNotEmpty(mEntity.properties)) {
            StringBuilder propertySb = new StringBuilder();
            BigDecimal propertyTotalAmount = new BigDecimal(0);
            for (PRTProductProperty property : mEntity.properties) {
                if (property.propertyType == 1) {
                    propertySb.append(property.propertyName).append(" ");
                    propertyTotalAmount = propertyTotalAmount.add(property.amount);
                }
            }
            if (propertySb.length() > 0) {
                // Removes the trailing space added after the last name, then indents with
                // defaultBlank.
                String propertyTxt = defaultBlank + "[" + propertySb.deleteCharAt(propertySb.lastIndexOf(" ")).toString() + "]";

                // 属性合计
                if (propertyTotalAmount.doubleValue() != 0) {
                    printDriver.printlnLeftAlignLine(inflateMiddle(propertyTxt, PRTUtil.formatAmount(propertyTotalAmount), pageWidth), (byte) 0);
                } else {
                    printDriver.printlnLeftAlignLine(propertyTxt, (byte) 0);
                }

            }
        }
    }

    private void printTradeItemUser(GP_Base_Driver printDriver, PRTProduct tradeItem) throws IOException {
        // Every level is null-checked, so a missing product info or empty user text prints
        // nothing.
        if (tradeItem != null && tradeItem.productInfo != null && !TextUtils.isEmpty(tradeItem.productInfo.tradeItemUser)) {
            printDriver.printlnLeftAlignLine(tradeItem.productInfo.tradeItemUser, (byte) 0);
        }
    }

    /**
     * 打印商品加料信息
     *
     * @param printDriver
     */
    private void printExtras(GP_Base_Driver printDriver, PRTProduct mEntity) throws IOException {
        BigDecimal extraTotal = BigDecimal.ZERO;

        if (PRTUtil.isNotEmpty(mEntity.extras)) {
            StringBuilder extraSb = new StringBuilder();
            for (PRTProductExtra extra : mEntity.extras) {
                String extraName = extra.skuName;
                String extraQuantity = "";

                // For a weighed item (sale type 2) the extra quantity is shown per unit weight.
                // Example: extra 1.5 over item quantity 0.5 shows "X3". Counted items (sale type
                // 1) show the raw quantity; other sale types show an empty quantity after "X".
                if (mEntity.productInfo.saleType == 2) {// 称重菜
                    extraQuantity = PRTUtil.formatQuantity(PRTUtil.div(extra.quantity, mEntity.productInfo.quantity));
                } else if (mEntity.productInfo.saleType == 1) {// 计件菜
                    extraQuantity = PRTUtil.formatQuantity(extra.quantity);
                }
                extraSb.append(extraName).append("X").append(extraQuantity).append(" ");
                extraTotal = extraTotal.add(extra.amount);
            }

            if (extraSb.length() > 0) {
                // The extras total is shown on the right only when it is not zero.
                if (extraTotal.doubleValue() != 0) {
                    // 父品项存在加料 ，最后一行表示加料
                    printDriver.printlnLeftAlignLine(
                            inflateMiddle(defaultBlank + "[" + extraSb.deleteCharAt(extraSb.lastIndexOf(" ")) + "]",
                                    PRTUtil.formatAmount(extraTotal), pageWidth),
                            (byte) 0);
                } else {
                    printDriver.printlnLeftAlignLine(defaultBlank + "[" + extraSb.deleteCharAt(extraSb.lastIndexOf(" ")) + "]", (byte) 0);
                }
            }
        }
    }

    /**
     * 打印子菜信息
     *
     * @param printDriver
     * @param childs
     * @param parentProduct
     */
    private void printSubDish(GP_Base_Driver printDriver, List<PRTProduct> childs, PRTProduct parentProduct) throws IOException {
        // Also ends the recursion: combos that have no entry in groupMealCombChildMap pass null
        // here.
        if (PRTUtil.isEmpty(childs)) {
            return;
        }
        String subDishItem;
        BigDecimal subDishPrice;
        String subDishQuantity;
        for (PRTProduct child : childs) {
            //验证存放商品的名称-层级
            if (child.productInfo.type == 1) {
                subDishItem = "  " + child.productInfo.skuName;
            } else if (groupMealUuidList.contains(parentProduct.productInfo.parentUuid)) {// 团餐的子品显示层级格式为4个空格
                subDishItem = "    --" + child.productInfo.skuName;
            } else {
                subDishItem = "   --" + child.productInfo.skuName;
            }
            subDishPrice = child.productInfo.amount;

            //验证数量
            BigDecimal quantity = BigDecimal.ZERO;
            // Under a weighed parent the child quantity is shown per unit of the parent. Example:
            // child 2 over parent 0.5 gives x4. Under a counted parent it is the raw quantity;
            // under other sale types it stays 0 and prints "x0".
            if (parentProduct.productInfo.saleType == 2) {//称重菜
                quantity = PRTUtil.div(child.productInfo.quantity, parentProduct.productInfo.quantity);
            } else if (parentProduct.productInfo.saleType == 1) {//计件菜
                quantity = child.productInfo.quantity;
            }
            subDishQuantity = "x" + PRTUtil.formatQuantity(quantity);
            // A weighed child with quantity exactly 1 hides its quantity, except in
            // group-meal-only orders.
            if (quantity.compareTo(BigDecimal.ONE) == 0 && child.productInfo.saleType == 2
                    && !isOnlyGroupMeal) {
                subDishQuantity = "";
            }

            // Group-meal per-table format for weighed parents: the leading "x" is dropped and the
            // table count appended, so "x2" with tableCount 3 becomes "2X3" plus the desk label.
            if (!TextUtils.isEmpty(subDishQuantity) && tableCount != 0 && subDishQuantity.contains("x") && isOnlyGroupMeal
                    && (groupMealUuidList.contains(parentProduct.productInfo.parentUuid) ||
                    groupMealUuidList.contains(child.productInfo.parentUuid))
                    && parentProduct.productInfo.saleType == 2) {
                //团餐套餐：如果单子里全是团餐产品，餐台number需要展示团餐份数
                subDishQuantity = subDishQuantity.substring(1) + "X" + tableCount + mRes.getString(R.string.print_desk);
            }

            // Non-zero prices add an amount column: 32+16 characters without a quantity, 22+12+14
            // with one; zero prices show the name and quantity only.
            if (subDishPrice.doubleValue() != 0) {//金额不为0
                // 打印子商品
                if (subDishQuantity.isEmpty()) {
                    printDriver.printlnLeftAlignLine(inflateRight(subDishItem + PrintUtils.getStandard(child), 32)
                            + inflateLeft(PRTUtil.formatAmount(subDishPrice), 16), (byte) 0);
                } else {
                    printDriver.printlnLeftAlignLine(inflateRight(subDishItem + PrintUtils.getStandard(child), 22)
                            + inflateLeft(subDishQuantity, 12) + inflateLeft(PRTUtil.formatAmount(subDishPrice), 14), (byte) 0);
                }
            } else {//金额为0
                printDriver.printlnLeftAlignLine(inflateRight(subDishItem + PrintUtils.getStandard(child), 32)
                        + inflateRight(subDishQuantity, 16), (byte) 0);
            }

            printProperty(printDriver, child);// 属性
            printSubDishExtra(printDriver, child, parentProduct);
            printMemo(printDriver, child);// 备注

            // Only combos directly under a group meal have an entry in groupMealCombChildMap, so
            // only those print a further level; others stop at the null check.
            if (child.productInfo.type == 1) {// 组合
                printSubDish(printDriver, groupMealCombChildMap.get(child.productInfo.uuid), child);
            }
        }
    }

    /**
     * 根据一个商品的数据信息，拼接备注信息
     *
     * @param printDriver
     * @param mEntity
     */
    private void printMemo(GP_Base_Driver printDriver, PRTProduct mEntity) throws IOException {
        // The memo text comes from PrintUtils.getProductMemo; nothing prints when it is empty.
        String memo = PrintUtils.getProductMemo(mEntity);
        if (!TextUtils.isEmpty(memo)) {
            printDriver.printlnLeftAlignLine(defaultBlank + "[" + memo + "]", (byte) 0);
        }
    }

    /**
     * 次卡消费信息
     *
     * @param printDriver
     * @param mEntity
     * @throws IOException
     */
    private void printTimesCardInfo(GP_Base_Driver printDriver, PRTProduct mEntity) throws IOException {
        // Only privilege types 28, 19 and 32 are printed here, each as a bracketed name with its
        // amount; all other privileges on the item are skipped.
        List<PRTPrivilege> privilegeList = mEntity.privileges;
        if (privilegeList != null && !privilegeList.isEmpty()) {
            for (PRTPrivilege privilege : privilegeList) {
                String privilegeName;
                if (privilege.privilegeType == 28 || privilege.privilegeType == 19 || privilege.privilegeType == 32) {
                    privilegeName = "[" + privilege.privilegeName + "]";
                } else {
                    continue;
                }
                printDriver.printlnLeftAlignLine(inflateMiddle(privilegeName,
                        PRTUtil.formatAmount(privilege.privilegeAmount), pageWidth), (byte) 0);
            }
        }
    }

    /**
     * 打印子商品加料信息
     *
     * @param printDriver
     * @param subDish
     * @param parent
     */
    private void printSubDishExtra(GP_Base_Driver printDriver, PRTProduct subDish, PRTProduct parent) throws IOException {
        // The divisor for each extra depends on both sale types. A weighed child divides by its
        // own quantity. A counted child under a weighed parent divides by the parent quantity. A
        // counted child under a counted parent uses the raw quantity. Any other mix leaves the
        // quantity empty.
        BigDecimal extraTotal = BigDecimal.ZERO;
        if (PRTUtil.isNotEmpty(subDish.extras)) {
            StringBuilder extraSb = new StringBuilder();
            for (PRTProductExtra extra : subDish.extras) {
                String extraName = extra.skuName;
                String extraQuantity = "";

                if (parent.productInfo.saleType == 2) {// 称重菜
                    if (subDish.productInfo.saleType == 2) {// 称重菜
                        extraQuantity = PRTUtil.formatQuantity(PRTUtil.div(extra.quantity, subDish.productInfo.quantity));
                    } else if (subDish.productInfo.saleType == 1) {// 计件菜
                        extraQuantity = PRTUtil.formatQuantity(PRTUtil.div(extra.quantity, parent.productInfo.quantity));
                    }
                }
                if (parent.productInfo.saleType == 1) {
                    if (subDish.productInfo.saleType == 2) {// 称重菜
                        extraQuantity = PRTUtil.formatQuantity(PRTUtil.div(extra.quantity, subDish.productInfo.quantity));
                    } else if (subDish.productInfo.saleType == 1) {// 计件菜
                        extraQuantity = PRTUtil.formatQuantity(extra.quantity);
                    }
                }
                extraSb.append(extraName).append("X").append(extraQuantity).append(" ");
                extraTotal = extraTotal.add(extra.amount);
            }

            if (extraSb.length() > 0) {
                // The total is shown only when positive; zero or negative totals print the
                // bracketed names alone.
                if (extraTotal.doubleValue() > 0) {
                    // 父品项存在加料 ，最后一行表示加料
                    printDriver.printlnLeftAlignLine(
                            inflateMiddle(defaultBlank + "[" + extraSb.deleteCharAt(extraSb.lastIndexOf(" ")) + "]",
                                    PRTUtil.formatAmount(extraTotal), pageWidth),
                            (byte) 0);
                } else {
                    printDriver.printlnLeftAlignLine(defaultBlank + "[" + extraSb.deleteCharAt(extraSb.lastIndexOf(" ")) + "]", (byte) 0);
                }
            }
        }
    }

    /**
     * 打印账单汇总价格信息
     *
     * @param printDriver
     * @throws IOException
     */
    private void printNeedPay(GP_Base_Driver printDriver) throws IOException {
        // The goods-amount block runs only when the formatted privilege amount is non-empty.
        if (!TextUtils.isEmpty(PRTUtil.formatAmount(order.orderInfo.privilegeAmount))) {
            // 商品金额
            BigDecimal needPay = order.orderInfo.saleAmount;

            List<PRTPrivilege> privilegeGroup = order.privileges;
            if (PRTUtil.isNotEmpty(privilegeGroup)) {
                for (PRTPrivilege tmpPrivilege : privilegeGroup) {
                    //类型-加收
                    if (tmpPrivilege.privilegeType == 12) {
                        needPay = needPay.subtract(tmpPrivilege.privilegeAmount);// 减去加收
                    }
                }
            }

            // 非含税价模式下，需支付金额减去消费税 excise_tax
            if (!PrintConfigManager.getInstance().getShopInfo().taxMode.isInclude()
                    && order.exciseTax != null
                    && order.exciseTax.size() > 0) {
                int size = order.exciseTax.size();
                for (int i = 0; i < size; i++) {    // 需支付金额 - ∑（消费税值）
                    ExciseTax item = order.exciseTax.get(i);
                    needPay = needPay.subtract(item.exciseTaxAmout);
                }

            }

            // 判断需不需要支付
            if (order.orderInfo.depositPay != null) {
                /**
                 * 重新定义 商品需支付 为 商品需支付 减去 定金
                 */
                needPay = needPay.subtract(order.orderInfo.depositPay);
            }
            printDriver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_goods_total_amount)
                    , PRTUtil.formatAmount(needPay), pageWidth), (byte) 0);


            // Each surcharge is then printed on its own line, falling back to the generic
            // surcharge label when it has no name.
            if (PRTUtil.isNotEmpty(privilegeGroup)) {
                for (PRTPrivilege tmpPrivilege : privilegeGroup) {
                    //类型-加收
                    if (tmpPrivilege.privilegeType == 12) {
                        printDriver.printlnLeftAlignLine(
                                        inflateMiddle(!TextUtils.isEmpty(tmpPrivilege.privilegeName)?tmpPrivilege.privilegeName : mRes.getString(R.string.print_addition)
                                                , PRTUtil.formatAmount(tmpPrivilege.privilegeAmount), pageWidth)
                                , (byte) 0);
                    }
                }
            }


        }

        // 订单级促销优惠（来源 2、5、6）
        BigDecimal promotionDiscount = BigDecimal.ZERO;
        BigDecimal discount;
        // Only promotions with source 2, 5 or 6 count as order-level; null amounts count as zero.
        if (PRTUtil.isNotEmpty(order.promotions)) {
            for (PRTPromotion promotion : order.promotions) {
                if (promotion != null && promotion.source != null
                        && (2 == promotion.source || 5 == promotion.source || 6 == promotion.source)) {
                    // 订单级优惠
                    promotionDiscount = promotionDiscount.add(PRTUtil.nullToZero(promotion.amount));
                }
            }
        }

        // 订单优惠金额 + 订单级促销优惠
        discount = order.orderInfo.privilegeAmount.add(promotionDiscount);
        if (BigDecimal.ZERO.compareTo(discount) != 0) {
            printDriver.printlnLeftAlignLine(
                    inflateMiddle(mRes.getString(R.string.print_all_discount)
                            , PRTUtil.formatAmount(discount), pageWidth), (byte) 0);
        }

        // 规则名称展示
        ruleName(printDriver);

        // 免单金额
        BigDecimal exemptAmount = BigDecimal.ZERO;
        // The exempt amount is read only from the first payment and printed as a negative value
        // when above zero; it stays zero when there are no payments.
        if (PRTUtil.isNotEmpty(order.payments)) {
            exemptAmount = order.payments.get(0).exemptAmount;
            if (exemptAmount.compareTo(BigDecimal.ZERO) == 1) {
                printDriver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_exempt_text)
                        , PRTUtil.formatAmount(exemptAmount.negate()), pageWidth), (byte) 0);
            }
        }
        /**消费税 excise_tax**/
        if (order.exciseTax != null && order.exciseTax.size() > 0) {
            int size = order.exciseTax.size();

            for (int i = 0; i < size; i++) {
                ExciseTax item = order.exciseTax.get(i);
                printDriver.printlnLeftAlignLine(inflateMiddle(item.taxName, PRTUtil.formatAmount(item.exciseTaxAmout), pageWidth), (byte) 0);
            }
        }

        // Refund total = trade amount - exempt amount + order-level promotions - deposit paid.
        // Example: 80 - 5 + 3 - 20 = 58.
        BigDecimal refundTotal = order.orderInfo.tradeAmount.subtract(exemptAmount);
        BigDecimal reverse = promotionDiscount;

        refundTotal = refundTotal.add(reverse);// 退款总计 = 交易金额 - 免单金额 + 订单级促销优惠


        // 退款总计
        String name;
        // 减去定金
        if (order.orderInfo.depositPay != null) {
            refundTotal = refundTotal.subtract(order.orderInfo.depositPay);
        }

        // The label gets the currency symbol in parentheses only when the formatted symbol is
        // non-empty.
        String currencySymbol = PRTUtil.formatCurrencySymbol(PrintConfigManager.getInstance().getShopInfo().currencySymbol);
        if (TextUtils.isEmpty(currencySymbol)) {
            name = mRes.getString(R.string.print_refund_total);
        } else {
            // 含币种标识
            name = mRes.getString(R.string.print_refund_total) + "(" + currencySymbol + ")";
        }

        // In tax-included mode the label also gets the "included" marker.
        if (PrintConfigManager.getInstance().getShopInfo().taxMode.isInclude()) {
            // 支持含税价，退款信息添加（含税）
            name += "(" + PRTUtil.getString(R.string.print_include) + ")";
        }

        // Unlike the other amount lines, this one is laid out over half the page width and printed
        // with style 17, the same style as the shop name and title.
        printDriver.printlnLeftAlignLine(inflateMiddle(name,
                PRTUtil.formatAmount(refundTotal),
                pageWidth / 2), (byte) 17);

        printDriver.printlnFullRepeatLine("-", pageWidth);

        // 发票抬头
        if (order.extra != null && !TextUtils.isEmpty(order.extra.invoiceTitle)) {
            printDriver.printlnLeftAlignLine(mRes.getString(R.string.print_invoice) + order.extra.invoiceTitle
                    , (byte) 1);
            printDriver.printlnFullRepeatLine("-", pageWidth);
        }
    }

    /**
     * 规则 抹零等的展示
     *
     * @param printDriver
     * @throws IOException
     */
    private void ruleName(GP_Base_Driver printDriver) throws IOException {
        // The rounding adjustment is the trade amount after rounding minus the amount before.
        // Example: 100.37 before and 100.00 after prints -0.37. A null before-amount gives zero,
        // so nothing is printed.
        BigDecimal before = order.orderInfo.tradeAmountBefore;
        BigDecimal after = order.orderInfo.tradeAmount;
        String ruleName = mRes.getString(R.string.print_mantissa_processing);
        BigDecimal mantissa = PRTUtil.nullToZero(after.subtract(before == null ? after : before));

        if (mantissa.compareTo(BigDecimal.ZERO) != 0) {
            //抹零规则
            printDriver.printlnLeftAlignLine(inflateMiddle(ruleName, PRTUtil.formatAmount(mantissa), pageWidth), (byte) 0);
        }

    }

    /**
     * 退款的支付方式
     *
     * @param printDriver
     * @throws IOException
     */
    private void printPay(GP_Base_Driver printDriver) throws IOException {
        // Without payments nothing prints: no paid lines, no refunded total, no Macau Pass blocks.
        if (PRTUtil.isNotEmpty(order.payments)) {
            BigDecimal realPay = BigDecimal.ZERO;
            BigDecimal liquidatedAmount = BigDecimal.ZERO;

            StringBuilder payModeName = new StringBuilder();
            List<PRTMacaoPayItem> macaoItems = new ArrayList<>();
            String currencySymbol = "";

            for (PRTPayment payment : order.payments) {
                // Reset for each payment so that its liquidated amount is counted only once.
                boolean liquidatedCounted = false;
                for (PRTPaymentItem item : payment.paymentItems) {
                    // Items with pay status 1, 9, 10 or 11 are skipped: they are not printed and
                    // add nothing to the totals.
                    if (item.payStatus != 1 && item.payStatus != 9 && item.payStatus != 10 && item.payStatus != 11) {
                        if (!TextUtils.isEmpty(item.payModeName)) {
                            payModeName = new StringBuilder(item.payModeName);
                        }
                        // Pay mode -15 appends the card number of every type-3 customer that has
                        // one to the mode name.
                        if (item.payModeId == -15) {
                            if (PRTUtil.isNotEmpty(order.customers)) {
                                for (PRTCustomer customer : order.customers) {
                                    if (customer.customerType == 3 && !TextUtils.isEmpty(customer.entityCardNum)) {
                                        // 实体会员卡号
                                        payModeName.append(customer.entityCardNum);
                                    }
                                }
                            }
                        }
                        if (item instanceof PRTMacaoPayItem) {
                            macaoItems.add((PRTMacaoPayItem) item);
                        }
                        BigDecimal usefulAmount;
                        // 该支付方式按面额减找零计算
                        if (item.payModeId == -23) {
                            usefulAmount = item.faceAmount.subtract(item.changeAmount);
                        } else {
                            usefulAmount = item.usefulAmount;
                        }
                        realPay = realPay.add(usefulAmount);
                        // The payment's liquidated amount is added once, at the first counted item
                        // of that payment.
                        if (payment.liquidatedAmount != null && !liquidatedCounted) {
                            liquidatedAmount = liquidatedAmount.add(payment.liquidatedAmount);
                            liquidatedCounted = true;
                        }
                        // Overwritten on each counted item, so the totals below use the currency
                        // symbol of the last counted item, or an empty string if none was counted.
                        currencySymbol = PRTUtil.formatCurrencySymbol(item.currencySymbol);
                        printDriver.printlnLeftAlignLine(inflateMiddle(payModeName.toString(),
                                currencySymbol + " " + usefulAmount.toString(), pageWidth), (byte) 0);
                    }
                }
            }

            // The liquidated total prints only when above zero, before the refunded total.
            if (liquidatedAmount.compareTo(BigDecimal.ZERO) > 0) {
                String liquidatedStr = PRTUtil.getString(R.string.print_liquidated);
                printDriver.printlnRightAlignLine(inflateMiddle(liquidatedStr, currencySymbol + " " + PRTUtil.formatAmount(liquidatedAmount),
                        15), (byte) 0);
            }

            printDriver.printlnRightAlignLine(inflateMiddle(mRes.getString(R.string.print_has_refund)
                    , currencySymbol + " " + PRTUtil.formatAmount(realPay), 15), (byte) 0);

            printDriver.printlnFullRepeatLine("-", pageWidth);
            // Macau Pass details come after the separator, one block per collected item.
            printMacaoPayRefound(macaoItems, printDriver);
        }
    }

    /**
     * 澳门支付 打印退款交易号
     *
     * @param macaoItems
     * @param printDriver
     * @throws IOException
     */
    private void printMacaoPayRefound(List<PRTMacaoPayItem> macaoItems, GP_Base_Driver printDriver) throws IOException {
        // Returns at once when no counted item was a Macau Pass item.
        if (PRTUtil.isEmpty(macaoItems)) {
            return;
        }
        for (PRTMacaoPayItem payItem : macaoItems) {
            printDriver.printlnCenterAlignLine("歡迎使用澳門通支付平台", (byte) 0);
            printDriver.printlnCenterAlignLine("MACAU PASS Payment Platform", (byte) 0);
            printDriver.printlnFullRepeatLine("-", pageWidth);

            // The merchant transaction id line is optional; the refund id, transaction id, time,
            // type, payable and refund amount lines always print.
            if (!TextUtils.isEmpty(payItem.merchantTransId)) {
                printDriver.printlnRightAlignLine(inflateMiddle("商戶交易號（MTrans ID）", payItem.merchantTransId, pageWidth), (byte) 0);
            }
            printDriver.printlnRightAlignLine(inflateMiddle("退款交易號（Refund ID）", payItem.refundTransId, pageWidth), (byte) 0);
            printDriver.printlnRightAlignLine(inflateMiddle("交易結算號（Trans ID）", payItem.transId, pageWidth), (byte) 0);

            printDriver.printlnRightAlignLine(inflateMiddle("交易時間（D&T）", payItem.tradeTime, pageWidth), (byte) 0);
            printDriver.printlnRightAlignLine(inflateMiddle("交易類型（Type）", "退款 Refund", pageWidth), (byte) 0);
            printDriver.printlnRightAlignLine(inflateMiddle("應付金額（Payable）", PRTUtil.formatCurrencySymbol(payItem.currencySymbol) + " " + PRTUtil.formatAmount(payItem.receivableAmount), pageWidth), (byte) 0);

            // The discount line prints only when the discount is non-null and above zero.
            if (payItem.discountAmount != null && payItem.discountAmount.compareTo(BigDecimal.ZERO) > 0) {
                printDriver.printlnRightAlignLine(inflateMiddle("優惠金額（Discount）", PRTUtil.formatCurrencySymbol(payItem.currencySymbol) + " " + PRTUtil.formatAmount(payItem.discountAmount), pageWidth), (byte) 0);
            }

            printDriver.printlnRightAlignLine(inflateMiddle("退款金額（Refund Amt.）", PRTUtil.formatCurrencySymbol(payItem.currencySymbol) + " " + PRTUtil.formatAmount(payItem.actualAmount), pageWidth), (byte) 0);
            printDriver.printlnFullRepeatLine("-", pageWidth);
        }
    }

    /**
     * 退货原因，打印与 operate_type 匹配的原因
     */
    private void printRefundReason(GP_Base_Driver printDriver, Integer operate_type) throws Resources.NotFoundException, IOException {
        // Every reason with a matching operate type and non-empty content prints its own title,
        // content and separator, so several matches give several blocks.
        for (PRTReason reason : order.reasons) {
            if (reason != null && operate_type.equals(reason.operateType)
                    && !TextUtils.isEmpty(reason.reasonContent)) {
                printDriver.printlnLeftAlignLine(mRes.getString(R.string.print_refund_reason), (byte) 17);
                printDriver.printlnFullRepeatLine(" ", pageWidth);
                printDriver.printlnLeftAlignLine(reason.reasonContent, (byte) 0);
                printDriver.printlnFullRepeatLine("-", pageWidth);
            }
        }

    }

    /**
     * 打印小票尾
     *
     * @param printDriver
     * @throws IOException
     */
    protected void printFooter(GP_Base_Driver printDriver) throws IOException {
        // The footer lists the waiter and operator, the creation and print times, then the shop
        // address, phone and closing info.
        String createTime = DateTimeUtil.getConfigFormatTimeHHmm(order.orderInfo.serverCreateTime);
        String hasPayWay;
        String operatorName = "";
        // The operator is the updater when present, otherwise the creator.
        if (!TextUtils.isEmpty(order.orderInfo.updaterName)) {
            operatorName += order.orderInfo.updaterName;
        } else {
            operatorName += order.orderInfo.creatorName;
        }
        String waiterName = "";
        // The waiter comes only from the first table; with no tables the waiter value is empty.
        if (PRTUtil.isNotEmpty(order.tables) && order.tables.get(0) != null) {
            if (!TextUtils.isEmpty(order.tables.get(0).waiterName)) {
                waiterName = order.tables.get(0).waiterName;
            }
        }
        printDriver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_waiter) + waiterName,
                mRes.getString(R.string.print_operator) + operatorName, pageWidth), (byte) 0);


        // Holds the current time, printed as the print time next to the order's creation time.
        hasPayWay = DateTimeUtil.getConfigFormatTimeHHmm();

        printDriver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_create_time) + createTime,
                mRes.getString(R.string.print_time_print) + hasPayWay, pageWidth), (byte) 0);
        printDriver.printlnFullRepeatLine("-", pageWidth);
        printDriver.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopAddress, (byte) 0);
        printDriver.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopTel, (byte) 0);
        printDriver.printlnCenterAlignLine(mRes.getString(R.string.print_jalsatra_info), (byte) 0);
    }

}
