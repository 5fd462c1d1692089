/*
 * Prints the shared parts of cashier refund or cancel receipts through a printer driver: the
 * member text, the table name, the itemized product block, surcharge lines and the footer with
 * operator, time and shop contact. printDishes first groups the order's flat product list into
 * parent and child hierarchies stored in mEntityTradeItemList. It then walks each parent, printing
 * a four-column row and calling private helpers in a fixed order for the detail lines under it.
 * Subclasses call the package-private methods while building the whole ticket, and layout width
 * comes from the inherited pageWidth.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;
import android.util.Log;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.PRTCustomer;
import com.jalsatra.print.bean.basics.PRTMemberLogin;
import com.jalsatra.print.bean.basics.PRTPrivilege;
import com.jalsatra.print.bean.basics.PRTProductExtra;
import com.jalsatra.print.bean.basics.PRTProductProperty;
import com.jalsatra.print.bean.basics.PRTTable;
import com.jalsatra.print.bean.disassembly.ProductHierarchy;
import com.jalsatra.print.bean.ticket.PRTBaseOrder;
import com.jalsatra.print.bean.ticket.PRTCashierRefundOrCancelOrder;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.PRTUtil;
import com.jalsatra.print.util.PrintUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 收银小票的公共打印操作。
 */
abstract class AbsCashierTicket extends AbstractTicket {

    private static final String TAG = "AbsCashierTicket";

    /**
     * Parent products paired with their direct children. preDealTradeItem rebuilds it at the start
     * of every printDishes call, so it only ever holds the last order printed.
     */
    private ArrayList<ProductHierarchy> mEntityTradeItemList;

    /** 获取会员信息
     * 百度外卖来源：不加会员前缀，直接组装返回
     * 其他：会员前缀 + 会员信息
    */
    String getMemberInfo(List<PRTCustomer> customers, PRTMemberLogin memberLogin, String source) throws IOException {

        // Customer-list text wins over the login record, which is used only when the list yields
        // no text. The method returns null when neither source gives a name.
        if (PRTUtil.isNotEmpty(customers) && !TextUtils.isEmpty(getTradeCustomerInfo(customers, source))) {
            StringBuilder builder = new StringBuilder();
            // When the source equals the print_source_baidu_map string, the customer text is
            // printed with no member prefix. Every other source gets print_member in front.
            if (!TextUtils.isEmpty(source) && TextUtils.equals(source, mRes.getString(R.string.print_source_baidu_map))) {
                builder.append("");
            } else {
                builder.append(mRes.getString(R.string.print_member));
            }
            builder.append(getTradeCustomerInfo(customers, source));
            return builder.toString();
        } else if (memberLogin != null && !TextUtils.isEmpty(memberLogin.customerName)) {
            StringBuilder builder = new StringBuilder();
            builder.append(mRes.getString(R.string.print_member));
            builder.append(memberLogin.customerName);
            // The masked phone follows the name directly, with no separator.
            builder.append(PRTUtil.hidePhoneNum(memberLogin.customerPhone));
            return builder.toString();
        }
        return null;
    }

    /**
     * Only the first table's name is used. A null order, an empty table list or a blank name all
     * give "".
     */
    String getTableName(PRTCashierRefundOrCancelOrder userCashierModelOld) {
        String tableName = "";
        if (userCashierModelOld == null) {
            return "";
        }
        if (PRTUtil.isNotEmpty(userCashierModelOld.tables)) {
            PRTTable temp = userCashierModelOld.tables.get(0);
            if (!TextUtils.isEmpty(temp.tableName)){
                tableName = temp.tableName;
            }
        }
        return tableName;
    }

    /**
     * Joins name plus masked phone for each qualifying customer, with nothing between customers.
     * Customers of type 2 or 3 always qualify; others qualify only when the source is the
     * print_source_baidu_map string. It returns "" when none qualifies, and getMemberInfo reads
     * that as having no customer info.
     */
    private String getTradeCustomerInfo(List<PRTCustomer> customers, String source) {
        StringBuilder builder = new StringBuilder();
        for (PRTCustomer customer : customers) {
            // Both conditions can hold for one customer; the name and masked phone are then
            // appended once.
            if (customer.customerType == 2 || customer.customerType == 3) {
                builder.append(customer.customerName);
                //会员手机号脱敏
                builder.append(PRTUtil.hidePhoneNum(customer.customerPhone));
            }
            //百度外卖 会员信息处理
            else if (!TextUtils.isEmpty(source) && TextUtils.equals(source,mRes.getString(R.string.print_source_baidu_map))){
                builder.append(customer.customerName);
                builder.append(PRTUtil.hidePhoneNum(customer.customerPhone));
            }
        }
        return builder.toString();
    }

    /** 打印商品明细 */
    void printDishes(GP_Base_Driver driver, PRTCashierRefundOrCancelOrder order, boolean isSale) throws IOException {
        preDealTradeItem(order);
        if (PRTUtil.isNotEmpty(mEntityTradeItemList)) {
            List<PRTFixedWidthLineItem> fixedWidthLineItems = new ArrayList<>();
            driver.printlnFullRepeatLine("-", pageWidth);
            //退菜
            if (!isSale) {
                driver.printlnLeftAlignLine(mRes.getString(R.string.print_refund_product), (byte) 17);
            }
            // The header uses the same column weights, 40/20/20/20, as each product row, so the
            // columns line up.
            fixedWidthLineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods), (byte) 0, (byte) 0, 40));
            fixedWidthLineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_price), (byte) 1, (byte) 0, 20));
            fixedWidthLineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_qty), (byte) 1, (byte) 0, 20));
            fixedWidthLineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_amount), (byte) 2, (byte) 0, 20));
            driver.printlnFixedWidthItemLine(fixedWidthLineItems, pageWidth);
            // The list is reused for every row. It must be cleared after each print, or the next
            // line would also carry the earlier columns.
            fixedWidthLineItems.clear();
            driver.printlnFullRepeatLine("-", pageWidth);

            // Row counter. It only advances in the type 0 and type 1 branches below.
            int i = 1;
            for (ProductHierarchy h : mEntityTradeItemList) {
                PRTProduct product = h.parent;
                String productName = product.productInfo.skuName;
                String qty;
                // A blank brandTypeName adds the print_network_product label, and isPack == 1 adds
                // the print_dinner_pack label. For example, with i=2, a blank brand, a packed item
                // and sku "Tea", the row starts with "2." then both labels, then "Tea", then the
                // getStandard suffix.
                String emptyBrand = TextUtils.isEmpty(product.productInfo.brandTypeName) ? mRes.getString(R.string.print_network_product) : "";
                String packBag = product.productInfo.isPack == 1 ? PRTUtil.getString(R.string.print_dinner_pack) : "";
                productName = i + "." + emptyBrand + packBag + productName;
                String productPrice = PRTUtil.formatAmount(product.productInfo.price);
                String unitName = TextUtils.isEmpty(product.productInfo.unitName) ? mRes.getString(R.string.print_default_unit) : product.productInfo.unitName;
                // Quantity is printed with its unit, for example "1.5/kg". A blank unit falls back
                // to print_default_unit.
                qty = PRTUtil.formatQuantity(product.productInfo.quantity)+"/"+unitName ;
                String productAmount = PRTUtil.formatAmount(product.productInfo.amount);
                productName = productName +PrintUtils.getStandard(product);
                fixedWidthLineItems.add(new PRTFixedWidthLineItem(productName, (byte) 0, (byte) 0, 40));
                fixedWidthLineItems.add(new PRTFixedWidthLineItem(productPrice, (byte) 1, (byte) 0, 20));
                fixedWidthLineItems.add(new PRTFixedWidthLineItem(qty, (byte) 1, (byte) 0, 20));
                fixedWidthLineItems.add(new PRTFixedWidthLineItem(productAmount, (byte) 2, (byte) 0, 20));
                driver.printlnFixedWidthItemLine(fixedWidthLineItems, pageWidth);
                fixedWidthLineItems.clear();

                if(!isSale){
                    //退菜优惠商品
                    List<PRTPrivilege> privileges = product.privileges;
                    if (null != privileges){
                        for (PRTPrivilege privilege : privileges) {
                            // privilegeType is boxed, so it is null-checked before comparing. The
                            // label and amount columns use a 2:1 width ratio.
                            if (null != privilege.privilegeType && privilege.privilegeType == 28){
                                fixedWidthLineItems.add(new PRTFixedWidthLineItem("  ["+privilege.privilegeName + "]", (byte) 0, (byte) 0, 2));
                                String privilegeAmount = PRTUtil.formatAmount(privilege.privilegeAmount);
                                fixedWidthLineItems.add(new PRTFixedWidthLineItem(privilegeAmount, (byte) 2, (byte) 0, 1));
                                driver.printlnFixedWidthItemLine(fixedWidthLineItems, pageWidth);
                                fixedWidthLineItems.clear();
                            }
                        }
                    }
                }


                List<PRTProduct> entityTradeItemList = h.child;
                if (entityTradeItemList != null) {
                    // Children are reordered before the combo branch prints them. Single items
                    // never read this list.
                    entityTradeItemList = comboSort(entityTradeItemList);
                }

                // Single items (type 0) print properties, extras, custom property and memo. Combos
                // (type 1) skip item-level extras and print their sub-items after the memo
                // instead.
                if (product.productInfo.type.equals(0)) {
                    //单品
                    printProperty(driver, product,"  [");
                    printProductExtra(driver, product);
                    printProductCustomProperty(driver, product);
                    printMemo(driver, product, "  [");
                    i++;
                } else if (product.productInfo.type.equals(1)) {
                    //套餐
                    printProperty(driver, product,"  [");
                    printProductCustomProperty(driver, product);
                    printMemo(driver, product, "  [");
                    printSubDish(driver, entityTradeItemList, product);
                    i++;
                }
            }
            // The whole-order memo follows all items, before the closing separator.
            if (!TextUtils.isEmpty(order.orderInfo.tradeMemo)) {
                driver.printlnLeftAlignLine(mRes.getString(R.string.print_whole_memo) + order.orderInfo.tradeMemo, (byte) 0);
            }
            driver.printlnFullRepeatLine("-", pageWidth);
            // The second separator appears only when a deposit line was printed, so two separators
            // never stand back to back with nothing between them.
            boolean printDeposit = printDeposit(driver, order);
            if (printDeposit) {
                driver.printlnFullRepeatLine("-", pageWidth);
            }
        }
    }

    /**
     * Top-level products are those with a blank parentUuid, kept in the order of order.products.
     * Each one scans the full list for products whose parentUuid equals its uuid, so only direct
     * children are collected. The child list stays null when nothing matches, and printSubDish
     * treats null as empty.
     */
    private void preDealTradeItem(PRTCashierRefundOrCancelOrder order) {
        mEntityTradeItemList = new ArrayList<>();
        for (PRTProduct father : order.products) {
            if (TextUtils.isEmpty(father.productInfo.parentUuid)) {
                List<PRTProduct> currentList = null;
                for (PRTProduct child : order.products) {
                    // TextUtils.equals treats two nulls as equal. Without the bothNull guard, a
                    // parent with a null uuid would adopt every product whose parentUuid is null,
                    // including itself.
                    if (!PRTUtil.bothNull(father.productInfo.uuid, child.productInfo.parentUuid)
                            && TextUtils.equals(father.productInfo.uuid, child.productInfo.parentUuid)) {
                        if (currentList == null) {
                            currentList = new ArrayList<>();
                        }
                        currentList.add(child);
                    }
                }
                mEntityTradeItemList.add(new ProductHierarchy(father, currentList));
            }
        }
    }

    /**
     * Products with a blank parentUuid keep their place. Each run of products that have a
     * parentUuid is emitted in reverse order. For example, [A, b1, b2, C, d1] becomes [A, b2, b1,
     * C, d1]. Children from preDealTradeItem all carry a parentUuid, so their list comes back
     * fully reversed.
     */
    private List<PRTProduct> comboSort(List<PRTProduct> entityTradeItems) {

        List<PRTProduct> items = new ArrayList<>();

        //暂存有父商品的项，之后倒序放入结果
        List<PRTProduct> itemList = new ArrayList<>();
        for (PRTProduct item : entityTradeItems) {
            if (TextUtils.isEmpty(item.productInfo.parentUuid)) {
                for (int i = itemList.size() - 1; i >= 0; i--) {
                    items.add(itemList.get(i));
                }
                itemList.clear();
                items.add(item);
            } else {
                itemList.add(item);
            }
        }

        if (!itemList.isEmpty()) {//最后几件
            for (int i = itemList.size() - 1; i >= 0; i--) {
                items.add(itemList.get(i));
            }
            itemList.clear();
        }
        return items;
    }

    private void printProperty(GP_Base_Driver driver, PRTProduct product, String left) throws IOException {
        List<PRTProductProperty> properties = product.properties;
        StringBuilder sb = new StringBuilder();
        // Only properties of propertyType 1 are printed. Their amounts are summed, with a null
        // amount counted as zero.
        BigDecimal propertyAmount = new BigDecimal(0);
        if (PRTUtil.isNotEmpty(properties)) {

            for (PRTProductProperty childItem : properties) {
                if (childItem.propertyType.equals(1)) {
                    sb.append(childItem.propertyName).append(" ");
                    if (childItem.amount != null) {
                        propertyAmount = propertyAmount.add(childItem.amount);
                    } else {
                        propertyAmount = propertyAmount.add(BigDecimal.ZERO);
                    }
                }
            }
            if (sb.length() > 0) {
                // Drops the trailing space left by the last appended name.
                sb.deleteCharAt(sb.lastIndexOf(" "));
                // Any nonzero total, negative included, is placed at the right edge by
                // inflateMiddle. For example, "Large" at 0.20 and "Ice" with a null amount give "
                // [Large Ice]" with 0.20 on the right. A zero total prints only the bracket.
                if (propertyAmount.doubleValue() != 0d) {
                    //[银 0.20]
                    driver.printlnLeftAlignLine(inflateMiddle(left + sb.toString() + "]", PRTUtil.formatAmount(propertyAmount),pageWidth), (byte) 0);
                } else {
                    //[银]
                    driver.printlnLeftAlignLine(left + sb.toString() + "]", (byte) 0);
                }
            }
        }
    }

    private void printProductExtra(GP_Base_Driver driver, PRTProduct product) throws IOException {
        if (PRTUtil.isEmpty(product.extras)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        BigDecimal amount = BigDecimal.ZERO;
        for (PRTProductExtra extra : product.extras) {
            // For saleType 2 the extra's quantity is divided by the product quantity, giving a
            // per-portion count: extra quantity 4 on a product quantity of 2 prints "X2". For
            // saleType 1 the extra's quantity prints as is. Any other sale type leaves a bare "X".
            sb.append(extra.skuName + "X" + (product.productInfo.saleType == 2 ?
                    PRTUtil.formatQuantity(PRTUtil.div(extra.quantity, product.productInfo.quantity)) :
                    product.productInfo.saleType == 1 ? PRTUtil.formatQuantity(extra.quantity) : ""));
            sb.append(" ");
            amount = amount.add(extra.amount);
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.lastIndexOf(" "));
            // The total is shown only when it is nonzero, matching printProperty.
            if (amount.doubleValue() != 0d) {
                //[银 0.20]
                driver.printlnLeftAlignLine(inflateMiddle("  [" + sb.toString() + "]", PRTUtil.formatAmount(amount),pageWidth), (byte) 0);
            } else {
                //[银]
                driver.printlnLeftAlignLine("  [" + sb.toString() + "]", (byte) 0);
            }
        }
    }
    //打印分量子商品
    private void printSubDish(GP_Base_Driver driver, List<PRTProduct> tradeItems, PRTProduct parentTradeItem) throws IOException {
        if (PRTUtil.isEmpty(tradeItems)) {
            return;
        }
        String childProductName = null;
        BigDecimal childAmount = null;
        BigDecimal childQuantity = null;

        for (PRTProduct childItem : tradeItems) {
            childProductName = "--" + childItem.productInfo.skuName;
            childAmount = childItem.productInfo.amount;
            childQuantity = BigDecimal.ZERO;
            //主是分量商品  子可能是分量或者称重
            if (parentTradeItem.productInfo.saleType == 2) {
                childQuantity = PRTUtil.div(childItem.productInfo.quantity, parentTradeItem.productInfo.quantity);
            }
            //主是称重商品 子可能是分量或者称重
            else if (parentTradeItem.productInfo.saleType == 1) {
                childQuantity = childItem.productInfo.quantity;
            }

            String qty = "x" + PRTUtil.formatQuantity(childQuantity);

            //子商品是分量并且份数是1的时候不需要打印份数
            if (childQuantity.compareTo(BigDecimal.ONE) == 0 && childItem.productInfo.saleType == 2) {
                qty = "";
            }

            // There are three fixed layouts, independent of pageWidth. A priced item without a
            // count uses name 32 and amount 16. A priced item with a count uses name 22, count 12
            // and amount 14. A zero-amount item uses name 32 and count 16, with no amount.
            if (BigDecimal.ZERO.compareTo(childAmount) != 0) {
                if (qty.isEmpty()) {
                    driver.printlnLeftAlignLine(inflateRight(childProductName + PrintUtils.getStandard(childItem), 32) +
                                    inflateLeft(PRTUtil.formatAmount(childAmount), 16),
                            (byte) 0);
                } else {
                    driver.printlnLeftAlignLine(inflateRight(childProductName+PrintUtils.getStandard(childItem), 22) +
                                    inflateLeft(qty, 12) +
                                    inflateLeft(PRTUtil.formatAmount(childAmount), 14),
                            (byte) 0);
                }

            } else {
                String children = childProductName + PrintUtils.getStandard(childItem);
                driver.printlnLeftAlignLine(inflateRight(children, 32) + inflateRight(qty, 16), (byte) 0);
            }
            // Sub-item details use a four-space prefix so they sit under the two-space parent
            // lines.
            printProperty(driver, childItem,"    [");
            printSubDishExtra(driver, childItem, parentTradeItem);
            printProductCustomProperty(driver, childItem);
            printMemo(driver, childItem, "    [");

        }
    }

    /**
     * The extra's count depends on both sale types. Parent 2 with child 2 divides by the child
     * quantity, and parent 2 with child 1 divides by the parent quantity. Parent 1 with child 2
     * divides by the child quantity, and parent 1 with child 1 prints the raw quantity. Any other
     * pair gives a bare "X".
     */
    private void printSubDishExtra(GP_Base_Driver driver, PRTProduct productModel, PRTProduct parentTradeItem) throws IOException {
        StringBuilder sb = new StringBuilder();
        BigDecimal price = new BigDecimal(0);
        for (PRTProductExtra extra : productModel.extras) {
            String s = extra.skuName;
            s += "X" + ((parentTradeItem.productInfo.saleType == 2) ?
                    (productModel.productInfo.saleType == 2) ?
                            PRTUtil.formatQuantity(PRTUtil.div(extra.quantity, productModel.productInfo.quantity)) :
                            (productModel.productInfo.saleType == 1) ?
                                    PRTUtil.formatQuantity(PRTUtil.div(extra.quantity, parentTradeItem.productInfo.quantity)) : "" :
                    (parentTradeItem.productInfo.saleType == 1) ?
                            (productModel.productInfo.saleType == 2) ?
                                    PRTUtil.formatQuantity(PRTUtil.div(extra.quantity, productModel.productInfo.quantity)) :
                                    (productModel.productInfo.saleType == 1) ?
                                            PRTUtil.formatQuantity(extra.quantity) : "" : "");
            sb.append(s).append(" ");
            price = price.add(extra.amount);
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.lastIndexOf(" "));
            // Only a positive total is shown here, while top-level extras show any nonzero total.
            if (price.doubleValue() > 0d) {
                driver.printlnLeftAlignLine(inflateMiddle("    [" + sb.toString() + "]", PRTUtil.formatAmount(price),pageWidth), (byte) 0);
            } else {
                driver.printlnLeftAlignLine("    [" + sb.toString() + "]", (byte) 0);
            }

        }
    }

    /**
     * The prefix sets the indentation, two spaces for parents and four for sub-items. The memo
     * text itself comes from PrintUtils.
     */
    private void printMemo(GP_Base_Driver driver, PRTProduct product, String prefix) throws IOException {
        String memo = PrintUtils.getProductMemo(product);
        if (!TextUtils.isEmpty(memo)) {
            driver.printlnLeftAlignLine(prefix + memo + "]", (byte) 0);
        }
    }

    private void printProductCustomProperty(GP_Base_Driver driver, PRTProduct product) throws IOException {
        String customProperty = PrintUtils.getProductCustomProperty(product);
        if (!TextUtils.isEmpty(customProperty)) {
            // The custom property prints without indentation at both the parent and the sub-item
            // level.
            driver.printlnLeftAlignLine("[" + customProperty + "]", (byte) 0);
        }
    }

    /** 打印押金及押金退还 */
    private boolean printDeposit(GP_Base_Driver xPrinter, PRTCashierRefundOrCancelOrder model) throws IOException {
        // Tracks whether any deposit line was printed, so printDishes can decide on the closing
        // separator.
        boolean printed = false;
        if (model.orderInfo.depositPay != null) {
            String depositPayName = mRes.getString(R.string.print_deposit);
            // The amount is printed with toString rather than formatAmount, so it follows the
            // value's own string form.
            xPrinter.printlnLeftAlignLine(inflateMiddle(depositPayName, model.orderInfo.depositPay.toString(),pageWidth), (byte) 0);
            printed = true;
        }
        if (model.orderInfo.depositRefund != null) {
            String depositRefundName = mRes.getString(R.string.print_deposit_refund);
            xPrinter.printlnLeftAlignLine(inflateMiddle(depositRefundName, model.orderInfo.depositRefund.toString(),pageWidth), (byte) 0);
            printed = true;
        }
        return printed;
    }

    /** 打印加收金额 */
    void printAddition(GP_Base_Driver driver, PRTCashierRefundOrCancelOrder model) throws IOException {
        List<PRTPrivilege> privileges = model.privileges;
        if (PRTUtil.isNotEmpty(privileges)) {
            for (PRTPrivilege p : privileges) {
                // Only privileges of type 12 are treated as surcharges. A blank name falls back to
                // the print_addition label.
                if (p.privilegeType == 12) {
                    String name = !TextUtils.isEmpty(p.privilegeName) ? p.privilegeName : mRes.getString(R.string.print_addition);
                    driver.printlnLeftAlignLine(inflateMiddle(name, PRTUtil.formatAmount(p.privilegeAmount),pageWidth), (byte) 0);
                }
            }
        }
    }

    void printFooter(GP_Base_Driver driver, PRTBaseOrder model) throws IOException {
        StringBuilder wearBuilder = new StringBuilder();
        // The operator is updaterName when present, otherwise creatorName. With neither, only the
        // print_waiter label is printed.
        if (!TextUtils.isEmpty(model.orderInfo.updaterName)) {
            wearBuilder.append(model.orderInfo.updaterName);
        } else if (!TextUtils.isEmpty(model.orderInfo.creatorName)) {
            wearBuilder.append(model.orderInfo.creatorName);
        }

        // No order data is passed in, so this time is not taken from the order.
        String time = DateTimeUtil.getConfigFormatTimeHHmm();
        driver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_waiter) + wearBuilder.toString(), time, pageWidth), (byte) 0);

        printShopInfo(driver);
    }

    /**
     * IOException is caught and logged here, so a failure in the shop block does not reach
     * printFooter's caller, unlike the other print methods, which throw.
     */
    private void printShopInfo(GP_Base_Driver driver) {
        // Address and phone both come from the PrintConfigManager singleton's shop info. They are
        // read before the separator is printed.
        String address = PrintConfigManager.getInstance().getShopInfo().shopAddress;
        String tel = PrintConfigManager.getInstance().getShopInfo().shopTel;

        try {
            driver.printlnFullRepeatLine("-", pageWidth);

            driver.printlnCenterAlignLine(address, (byte) 0);
            driver.printlnCenterAlignLine(tel, (byte) 0);
            String info = mRes.getString(R.string.print_jalsatra_info);
            driver.printlnCenterAlignLine(info, (byte) 0);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

}
