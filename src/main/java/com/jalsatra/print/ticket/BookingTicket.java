/*
 * Builds the printed layout of a booking (reservation) ticket by sending text lines and
 * fixed-width column rows to a GP_Base_Driver. doPrint runs five sections in a fixed order: title,
 * a header with customer, table, time and notes, the dish list, prepayment details, and a footer
 * with booking statistics and timestamps. The header step records the table count in tableNum, and
 * the dish step later reads it to show per-table quantities, so the header must run before the
 * dishes. The dish step first regroups the flat product list into parent/child rows keyed by
 * brand, then picks a baking or a standard layout from booking.isFromBaking; the baking layout
 * also prints money amounts for properties, extras and sub items. An IOException from any section
 * stops printing and its message is returned; success returns null.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.PRTProductExtra;
import com.jalsatra.print.bean.basics.PRTProductProperty;
import com.jalsatra.print.bean.basics.PRTTable;
import com.jalsatra.print.bean.disassembly.ProductHierarchy;
import com.jalsatra.print.bean.ticket.PRTBookingBean;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BookingTicket extends AbstractTicket {
    private static final String TAG = "BookingTicket";
    /**
     * Source of every printed value, stored by reference in the constructor and read by all print
     * steps. printHeader and printFooter read its booking member without a null check, so callers
     * must supply a bean whose booking is set; a missing booking raises a NullPointerException,
     * which doPrint does not catch.
     */
    private PRTBookingBean bookingBean;
    /**
     * Number of tables in the booking, counted in printHeader from the comma-separated table name;
     * it stays 0 on a fresh instance when the table is unset. printDish and printBakeDish divide
     * quantities by it only when it is non-zero.
     */
    private int tableNum;

    public BookingTicket(PRTBookingBean bean) {
        bookingBean = bean;
    }

    @Override
    public int getClassType() {
        // Type code and name both come from the same BOOKING constant, so the two always describe
        // the same ticket type.
        return TicketTypeEnum.BOOKING.getCode();
    }

    @Override
    public String getTicketName() {
        return TicketTypeEnum.BOOKING.getName();
    }

    @Override
    public String doPrint(GP_Base_Driver printDriver) {
        // The sections run in this order because printHeader sets tableNum before printBookDish
        // reads it, and every section writes below the previous one.
        try {
            // Called before anything is drawn; its return value is not kept, and every section
            // below reads the pageWidth field for dividers and column rows.
            getPageWidth();
            //title

            printTitle(printDriver);
            //header
            printHeader(printDriver);
            //印菜品
            printBookDish(printDriver);
            //印支付信息
            printPrePayInfo(printDriver);
            //footer
            printFooter(printDriver);

        } catch (IOException e) {
            // Only IOException is caught: the full stack trace is rendered into a string for the
            // log and the exception message becomes the return value, so a non-null result signals
            // failure. Runtime exceptions, such as a NullPointerException from missing bean data
            // or an index error from a malformed birthday, pass straight to the caller.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            e.printStackTrace(pw);
            PLog.e("PRT_LogData", "info:预订单据组装票据样式异常," +
                "原因:" + sw.toString() + ";position:" + TAG + "->doPrint");
            return e.getMessage();
        }

        // null means every section was sent to the driver without an IOException.
        return null;
    }

    /**
     * The shop name comes from the PrintConfigManager singleton rather than from the booking bean;
     * it and the ticket caption both use style byte 17, and a dashed divider across pageWidth
     * closes the title.
     */
    private void printTitle(GP_Base_Driver printDriver) throws IOException {
        //标题
        printDriver.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopName,
            (byte) 17);
        printDriver.printlnCenterAlignLine(mRes.getString(R.string.print_ticket_booking),
            (byte) 17);
        printDriver.printlnFullRepeatLine("-", pageWidth);


    }

    /**
     * Prints the customer line, reserver and receiver details, table information, booking time,
     * people count and source, then optional text lines that each appear only when their field is
     * non-empty. As a side effect it sets tableNum, which the dish printers depend on.
     */
    private void printHeader(GP_Base_Driver printDriver) throws IOException {
        // customer stays null or empty when no name is given, so the label is only put in front of
        // a real name.
        String customer = bookingBean.booking.customerName;
        if (!TextUtils.isEmpty(customer)) {
            customer = mRes.getString(R.string.print_book_customer_name) + customer;
        }

        // Sex is only appended to a non-empty name: 1 adds the male text, 0 the female text, while
        // null, -1 or any other value adds nothing.
        if (!TextUtils.isEmpty(customer) && bookingBean.booking.sex != null &&
            bookingBean.booking.sex != -1) {
            if (bookingBean.booking.sex == 1) {
                customer += mRes.getString(R.string.print_male);
            } else if (bookingBean.booking.sex == 0) {
                customer += mRes.getString(R.string.print_female);
            }
        }
        // The line prints when either a name or a mobile number exists; a null customer is
        // replaced by an empty string so only the number shows, and the mobile always passes
        // through PRTUtil.hidePhoneNum first.
        if (!TextUtils.isEmpty(customer) || !TextUtils.isEmpty(bookingBean.booking.customerMobile)) {
            printDriver.printlnLeftAlignLine(
                (customer == null ? "" : customer) + PRTUtil.hidePhoneNum(bookingBean.booking.customerMobile),
                (byte) 0);
        }

        // 预定人、收货人信息
        printBookingReserveInfo(printDriver);

        // getTableName returns either comma-joined "area-table" pairs or the unset text; for
        // example tables A/1 and A/2 give "A-1,A-2".
        String tableName = getTableName(bookingBean.booking);
        String[] tableNames = tableName.split(",");
        // For "A-1,A-2" the split yields 2 parts, so tableNum becomes 2 and the count line shows 2
        // tables. When the unset text is returned nothing prints here and tableNum keeps its
        // current value.
        if (tableNames.length > 0 && !tableName.equals(mRes.getString(R.string.print_table_unset))) {
            tableNum = tableNames.length;
            printDriver.printlnLeftAlignLine(
                mRes.getString(R.string.print_table_no) + "(" + mRes.getString(R.string.print_total_desk, tableNames.length) + ")",
                (byte) 17);
        }
        // Any non-null levelId marks a member; the label is appended after the count line above,
        // so it only changes the centered name printed below.
        if (bookingBean.booking.levelId != null) {
            tableName += "  " + mRes.getString(R.string.print_member);
        }
        // For baking bookings the centered name and its divider are skipped when the table is
        // unset; the comparison sees the name after any member label was appended, so an unset
        // table with a member still prints. Other bookings always print the name, even the unset
        // text.
        if (bookingBean.booking.isFromBaking) {
            if (!tableName.equals(mRes.getString(R.string.print_table_unset))) {
                printDriver.printlnCenterAlignLine(tableName, (byte) 17);
                printDriver.printlnFullRepeatLine("-", pageWidth);
            }
        } else {
            printDriver.printlnCenterAlignLine(tableName, (byte) 17);
            printDriver.printlnFullRepeatLine("-", pageWidth);
        }

        //预订 预定时间  预定人数
        if (bookingBean.booking.orderTime != null) {

            // Both strings come from the same orderTime value, one as hour-minute and one as
            // year-month-day.
            String timeStr = DateTimeUtil.formatHMDate(bookingBean.booking.orderTime);
            String dayStr = DateTimeUtil.formatYMDDate(bookingBean.booking.orderTime);

            // With a meal period name, the date and the period plus time go into two 50-width
            // columns on one row; without it, date and time share one centered line separated by
            // two spaces.
            if (!TextUtils.isEmpty(bookingBean.periodName)) {
                List<PRTFixedWidthLineItem> itemsss = new ArrayList<PRTFixedWidthLineItem>();
                PRTFixedWidthLineItem tempss = new PRTFixedWidthLineItem(dayStr,
                    (byte) 0, (byte) 17, 50);
                itemsss.add(tempss);
                tempss = new PRTFixedWidthLineItem(bookingBean.periodName + timeStr,
                    (byte) 2, (byte) 17, 50);
                itemsss.add(tempss);
                printDriver.printlnFixedWidthItemLine(itemsss, pageWidth);
            } else {
                printDriver.printlnCenterAlignLine(dayStr + "  " + timeStr, (byte) 17);
            }


        }
        // People count and order source share one row of two 50-width columns; each cell appears
        // only when set (count above zero, source non-null), and the row is skipped when neither
        // is.
        List<PRTFixedWidthLineItem> items = new ArrayList<PRTFixedWidthLineItem>();

        PRTFixedWidthLineItem temp;
        if (bookingBean.booking.bookingCount > 0) {
            String book_count = mRes.getString(R.string.print_book_count) +
                bookingBean.booking.bookingCount + mRes.getString(R.string.print_people);
            temp = new PRTFixedWidthLineItem(book_count, (byte) 0,
                (byte) 0, 50);
            items.add(temp);
        }
        if (bookingBean.booking.orderSource != null) {
            temp = new PRTFixedWidthLineItem(mRes.getString(R.string.print_book_list_source) +
                bookingBean.booking.orderSource, (byte) 2,
                (byte) 0, 50);
            items.add(temp);
        }
        if (items.size() > 0) {
            printDriver.printlnFixedWidthItemLine(items, pageWidth);
        }


        // The remaining lines are independent of each other and print only for non-empty values,
        // each prefixed with its label resource.
        if (!TextUtils.isEmpty(bookingBean.booking.envFavorite)) {
            printDriver.printlnLeftAlignLine(
                mRes.getString(R.string.print_env_favorite) + bookingBean.booking.envFavorite,
                (byte) 0);
        }

        if (!TextUtils.isEmpty(bookingBean.booking.agent)) {
            printDriver.printlnLeftAlignLine(
                mRes.getString(R.string.print_innerOrder_person) + bookingBean.booking.agent,
                (byte) 0);
        }

        if (!TextUtils.isEmpty(bookingBean.booking.consumeStandard)) {
            printDriver.printlnLeftAlignLine(
                mRes.getString(R.string.print_consumer_standard) + bookingBean.booking.consumeStandard,
                (byte) 0);
        }

        if (!TextUtils.isEmpty(bookingBean.booking.memo)) {
            printDriver.printlnLeftAlignLine(
                mRes.getString(R.string.print_memo) + bookingBean.booking.memo,
                (byte) 0);
        }

        // The birthday is expected as a hyphen-separated year-month-day string; formatChineseDate
        // keeps only month and day.
        if (!TextUtils.isEmpty(bookingBean.booking.customerBirthday)) {
            printDriver.printlnLeftAlignLine(
                mRes.getString(R.string.print_birthday) + formatChineseDate(bookingBean.booking.customerBirthday),
                (byte) 0);
        }

        if (!TextUtils.isEmpty(bookingBean.booking.customerAddress)) {
            printDriver.printlnLeftAlignLine(
                mRes.getString(R.string.print_address) + bookingBean.booking.customerAddress,
                (byte) 0);
        }
    }

    /**
     * Builds the table label for a booking: tables with an empty areaName are left out and the
     * rest become "area-table" joined by commas. A list that PRTUtil.isNotEmpty rejects yields the
     * unset text; a non-empty list whose tables all lack an area yields an empty string, which
     * splits into one element, so printHeader then counts one table.
     */
    public String getTableName(PRTBookingBean.PRTBooking booking) {

        StringBuilder tableStr = new StringBuilder();
        List<PRTTable> bookingTables = booking.bookingTables;
        // 判断桌台信息是否为空
        if (PRTUtil.isNotEmpty(bookingTables)) {
            // 拼接桌号
            for (PRTTable table : bookingTables) {
                if (!TextUtils.isEmpty(table.areaName)) {
                    tableStr.append(table.areaName);
                    tableStr.append("-");
                    tableStr.append(table.tableName);
                    tableStr.append(",");
                }
            }

            // 去掉最后的逗号
            if (tableStr.length() > 0) {
                // Drops the comma added after the last pair: "A-1,B-2," becomes "A-1,B-2".
                return tableStr.subSequence(0, tableStr.length() - 1).toString();
            }
        } else {
            tableStr.append(mRes.getString(R.string.print_table_unset));
        }

        return tableStr.toString();
    }

    /**
     * Splits on hyphens and prints the second and third parts with month and day labels, so
     * "1990-05-12" becomes "05" plus the month text plus "12" plus the day text; the year is
     * dropped and leading zeros stay. A value with fewer than three parts throws
     * ArrayIndexOutOfBoundsException, which doPrint does not catch.
     */
    private String formatChineseDate(String date) {
        String[] split = date.split("-");
        StringBuilder sb = new StringBuilder();
        sb.append(split[1]).append(mRes.getString(R.string.print_month)).append(split[2]).append(mRes.getString(R.string.print_day));
        return sb.toString();
    }

    /**
     * Does nothing when the product list is empty. Otherwise prints a four-column heading whose
     * widths 40/20/20/20 match the item rows in printDish and printBakeDish, so each value sits
     * under its heading.
     */
    private void printBookDish(GP_Base_Driver printDriver) throws IOException {
        if (PRTUtil.isNotEmpty(bookingBean.products)) {
            //菜品标题列表
            printDriver.printlnFullRepeatLine("-", pageWidth);
            List<PRTFixedWidthLineItem> sizeTtems = new ArrayList<PRTFixedWidthLineItem>();
            PRTFixedWidthLineItem sizeTem2 = new PRTFixedWidthLineItem(
                mRes.getString(R.string.print_goods),
                (byte) 0, (byte) 0, 40);
            sizeTtems.add(sizeTem2);
            PRTFixedWidthLineItem sizeTem3 = new PRTFixedWidthLineItem(
                mRes.getString(R.string.print_price),
                (byte) 0, (byte) 0, 20);
            sizeTtems.add(sizeTem3);
            PRTFixedWidthLineItem sizeTem4 = new PRTFixedWidthLineItem(
                mRes.getString(R.string.print_qty),
                (byte) 0, (byte) 0, 20);
            sizeTtems.add(sizeTem4);
            PRTFixedWidthLineItem sizeTem5 = new PRTFixedWidthLineItem("  " +
                mRes.getString(R.string.print_amount),
                (byte) 2, (byte) 0, 20);
            sizeTtems.add(sizeTem5);
            printDriver.printlnFixedWidthItemLine(sizeTtems, pageWidth);
            printDriver.printlnFullRepeatLine("-", pageWidth);


            // 菜品信息
            List<PRTProduct> products = bookingBean.products;
            // Regroups the flat list into parent rows carrying their children, keyed by brand; see
            // preDealTradeItem for the grouping rules.
            Map<String, List<ProductHierarchy>> productHieraryByBrand = preDealTradeItem(products);


            // 按是否来自烘焙分别打印菜品
            if (productHieraryByBrand != null && productHieraryByBrand.size() > 0) {
                // Baking bookings use printBakeDish and all others printDish; both consume the
                // same grouped map.
                if (bookingBean.booking != null && bookingBean.booking.isFromBaking) {
                    printBakeDish(printDriver, productHieraryByBrand);
                } else {
                    printDish(printDriver, productHieraryByBrand);
                }
            }
        }
    }

    /**
     * Turns the flat product list into display rows. Products of type 12 or 13 become rows without
     * children; top-level products and direct children of a type 12/13 product become rows
     * carrying their own children; products whose parent is any other product are not rows and
     * only appear as children. The result maps "" to top-level rows followed by type 12/13 rows,
     * then one entry per brand for children of type 12/13 products, all in first-seen order.
     */
    private Map<String, List<ProductHierarchy>> preDealTradeItem(List<PRTProduct> products) {

        List<PRTProduct> allProducts = new ArrayList<>();

        // 复制 products
        for (PRTProduct product : products) {
            // Works on a new list of clone() results, so the removals below change only this list
            // and never bookingBean.products.
            allProducts.add(product.clone());
        }

        Iterator<PRTProduct> iterator = allProducts.iterator();

        // 将套餐key存放在一个集合里
        List<String> comboKey = new ArrayList<>();

        // First pass collects the uuid of every type 12 or 13 product; the second pass needs the
        // full set before it can place a child, whatever order the products arrive in.
        while (iterator.hasNext()) {
            PRTProduct prtProduct = iterator.next();
            Integer productKey = prtProduct.productInfo.type;
            // type is an Integer compared with int literals, so it is unboxed and a null type
            // throws NullPointerException.
            if (productKey == 12 || productKey == 13) {
                comboKey.add(prtProduct.productInfo.uuid);
            }
        }


        List<ProductHierarchy> secondLevels = new ArrayList<>();

        List<ProductHierarchy> extraLevels = new ArrayList<>();

        // 挑选出套餐及其他菜品
        for (int i = 0; i < allProducts.size(); i++) {

            PRTProduct product = allProducts.get(i);


            Integer type = allProducts.get(i).productInfo.type;

            // Type 12/13 rows get a null child list; printDish never reads children for these
            // types because it prints sub items only for type 1.
            if ((type == 12 || type == 13)) {

                ProductHierarchy hierarchy = new ProductHierarchy(product, null);
                extraLevels.add(hierarchy);

                // Removing the current element shifts the next one into index i; decrementing i
                // makes the loop's i++ land on it instead of skipping it.
                allProducts.remove(i);
                i--;
                continue;
            }

            // A product whose parent is not a type 12/13 product stays in the list and is skipped,
            // so it can still be found as a child of its parent below, whether it appears before
            // or after that parent.
            if (!TextUtils.isEmpty(product.productInfo.parentUuid)
                && !comboKey.contains(product.productInfo.parentUuid)) {
                continue;
            } else {
                // Children are gathered from what remains in allProducts. Example: a type 1
                // product with uuid P and two items whose parentUuid is P yields one row with both
                // items as children, and the two items themselves never become rows.
                List<PRTProduct> childProducts = new ArrayList<>();

                for (PRTProduct prtProduct : allProducts) {
                    String uuid = prtProduct.productInfo.parentUuid;
                    if (TextUtils.equals(product.productInfo.uuid, uuid)) {
                        childProducts.add(prtProduct);
                    }
                }

                ProductHierarchy hierarchy = new ProductHierarchy(product, childProducts);
                secondLevels.add(hierarchy);

                allProducts.remove(i);
                i--;
                continue;
            }
        }


        List<ProductHierarchy> mainListOne = new ArrayList<>();

        Map<String, List<ProductHierarchy>> brandNestMap = new LinkedHashMap<>();


        // 将剩余菜品按品牌来进行分类
        for (ProductHierarchy secondProduct : secondLevels) {

            // Rows without a parent go to the top-level list; rows with a parent are children of a
            // type 12/13 product and are grouped by brandTypeName.
            String parentUuid = secondProduct.parent.productInfo.parentUuid;

            if (TextUtils.isEmpty(parentUuid)) {
                mainListOne.add(secondProduct);
                continue;
            } else {

                String brandTypeName = secondProduct.parent.productInfo.brandTypeName;
                // An empty brand name is folded into the null key so all unbranded child rows
                // share one group; printDish treats the null key like "", numbering its rows and
                // printing no banner.
                if (TextUtils.isEmpty(brandTypeName)) {
                    brandTypeName = null;
                }

                List<ProductHierarchy> brandProducts = brandNestMap.get(brandTypeName);

                if (brandProducts == null) {
                    brandProducts = new ArrayList<>();
                }
                brandProducts.add(secondProduct);

                // Putting the list back is harmless for an existing key, because a LinkedHashMap
                // keeps the position of the first insertion.
                brandNestMap.put(brandTypeName, brandProducts);
            }
        }


        // Type 12/13 rows are appended after all plain top-level rows, so they print last in the
        // "" group.
        mainListOne.addAll(extraLevels);


        // 重新组装菜品集合
        Map<String, List<ProductHierarchy>> trueHierarchyMap = new LinkedHashMap<>();


        // 套餐及单品放在一起
        if (mainListOne.size() > 0) {
            // The "" key is inserted first so top-level items print before brand groups. It exists
            // whenever the map is non-empty, because a brand group needs a type 12/13 parent and
            // that parent always lands here; the totals in printDish and printBakeDish rely on
            // this when they read get("").
            trueHierarchyMap.put("", mainListOne);
        }

        // 套餐子菜按品牌分组
        trueHierarchyMap.putAll(brandNestMap);


        return trueHierarchyMap;
    }

    /**
     * Prints each group in map order: a centered brand banner for named groups, then one
     * four-column row per item, followed by its properties and, depending on type, extras, memo
     * and sub items. Rows outside brand groups get serial numbers 1., 2., ... that keep counting
     * across groups. Finally prints a subtotal of the "" group and the whole-order memo.
     */
    private void printDish(GP_Base_Driver printDriver, Map<String, List<ProductHierarchy>> productHieraryByBrand) throws IOException {
        int serialNumber = 1;


        for (String brandName : productHieraryByBrand.keySet()) {

            boolean isBrandMealSkuName = false;

            if (!TextUtils.isEmpty(brandName)) {
                printDriver.printlnCenterAlignLineWithFill(brandName, "-", (byte) 1,
                    (byte) 0, pageWidth);
                isBrandMealSkuName = true;
            }

            List<ProductHierarchy> mainList = productHieraryByBrand.get(brandName);

            for (ProductHierarchy hierarchy : mainList) {

                PRTProduct mainProduct = hierarchy.parent;

                String skuName = mainProduct.productInfo.skuName +
                    PrintUtils.getStandard(mainProduct);

                // Brand group rows carry no number and do not advance the counter.
                if (!isBrandMealSkuName) {
                    skuName = serialNumber + "." + skuName;
                    serialNumber++;
                }

                String unitName;
                // 单位名称
                if (TextUtils.isEmpty(mainProduct.productInfo.unitName)) {
                    unitName = mRes.getString(R.string.print_default_unit);
                } else {
                    unitName = mainProduct.productInfo.unitName;
                }
                // Column widths 40/20/20/20 match the heading printed in printBookDish.
                List<PRTFixedWidthLineItem> sizeTtems = new ArrayList<PRTFixedWidthLineItem>();
                PRTFixedWidthLineItem temp2 = new PRTFixedWidthLineItem(skuName,
                    (byte) 0, (byte) 0, 40);
                sizeTtems.add(temp2);
                StringBuilder tmpString = new StringBuilder();
                // A zero price prints as an empty column rather than 0; price must be non-null or
                // compareTo throws.
                if (BigDecimal.ZERO.compareTo(mainProduct.productInfo.price) != 0) {
                    tmpString.append(mainProduct.productInfo.price);
                }
                temp2 = new PRTFixedWidthLineItem(tmpString.toString(),
                    (byte) 0, (byte) 0, 20);
                sizeTtems.add(temp2);

                String unitStr = PRTUtil.formatQuantity(mainProduct.productInfo.quantity) + "/" + unitName;
                // For type 12/13 rows and brand-group rows, when tableNum is set, the quantity is
                // shown per table: quantity 6 with tableNum 3 prints 2, the unit, X3 and the table
                // label. Other rows show the stored quantity with its unit.
                if ((mainProduct.productInfo.type == 12 || mainProduct.productInfo.type == 13 ||
                    isBrandMealSkuName) && tableNum != 0) {
                    unitStr = PRTUtil.formatQuantity(PRTUtil.div(mainProduct.productInfo.quantity, new BigDecimal(tableNum)))
                        + "/" + unitName + "X" + tableNum + mRes.getString(R.string.print_desk);
                }

                temp2 = new PRTFixedWidthLineItem(unitStr,
                    (byte) 0, (byte) 0, 20);
                sizeTtems.add(temp2);

                tmpString = new StringBuilder(" ");
                // The amount column starts with a space and holds only that space when
                // actualAmount is zero.
                if (mainProduct.productInfo.actualAmount.compareTo(BigDecimal.ZERO) != 0) {
                    tmpString.append(mainProduct.productInfo.actualAmount);
                }
                temp2 = new PRTFixedWidthLineItem(tmpString.toString(),
                    (byte) 2, (byte) 0, 20);
                sizeTtems.add(temp2);
                printDriver.printlnFixedWidthItemLine(sizeTtems, pageWidth);

                printProperty(printDriver, mainProduct);
                // 子菜信息
                List<PRTProduct> subProducts = hierarchy.child;
                // Type 0 rows get extras then memo; type 1 rows get memo then their child items;
                // other types, including 12 and 13, print nothing after the properties.
                if (mainProduct.productInfo.type == 0) {
                    printExtras(printDriver, mainProduct);
                    printMemo(printDriver, mainProduct);
                } else if (mainProduct.productInfo.type == 1) {
                    printMemo(printDriver, mainProduct);
                    printSubDish(printDriver, subProducts, mainProduct);
                }
            }
        }

        printDriver.printlnFullRepeatLine("-", pageWidth);

        // 小计
        BigDecimal totalNum = BigDecimal.ZERO;
        BigDecimal totalAmount = BigDecimal.ZERO;

        // Totals add only the "" group, so brand-group child rows are not counted, and quantities
        // are summed as stored, not divided per table. Example: rows with quantities 2 and 1 and
        // actual amounts 30 and 12 give 3 and 42.
        List<ProductHierarchy> one = productHieraryByBrand.get("");
        for (ProductHierarchy hierarchy : one) {
            totalNum = totalNum.add(hierarchy.parent.productInfo.quantity);
            totalAmount = totalAmount.add(hierarchy.parent.productInfo.actualAmount);
        }
        List<PRTFixedWidthLineItem> sizeTtems = new ArrayList<PRTFixedWidthLineItem>();
        PRTFixedWidthLineItem sizeTem = new PRTFixedWidthLineItem(
            mRes.getString(R.string.print_total),
            (byte) 0, (byte) 0, 60);
        sizeTtems.add(sizeTem);
        sizeTem = new PRTFixedWidthLineItem(PRTUtil.formatQuantity(totalNum),
            (byte) 0, (byte) 0, 20);
        sizeTtems.add(sizeTem);
        sizeTem = new PRTFixedWidthLineItem(PRTUtil.formatAmount(totalAmount),
            (byte) 2, (byte) 0, 20);
        sizeTtems.add(sizeTem);
        printDriver.printlnFixedWidthItemLine(sizeTtems, pageWidth);

        //整单备注
        if (!TextUtils.isEmpty(bookingBean.tradeMemo)) {
            printDriver.printlnFullRepeatLine("-", pageWidth);
            printDriver.printlnLeftAlignLine(mRes.getString(R.string.print_whole_memo) +
                    bookingBean.tradeMemo,
                (byte) 0);
        }
    }


    /**
     * Lists only properties whose propertyType is 1, space-separated inside brackets, e.g. "  [a
     * b]"; nothing prints when none qualify.
     */
    private void printProperty(GP_Base_Driver printDriver, PRTProduct mainProduct) throws IOException {
        StringBuilder blowStr = new StringBuilder();
        if (PRTUtil.isNotEmpty(mainProduct.properties)) {
            for (PRTProductProperty property : mainProduct.properties) {
                if (property.propertyType == 1) {
                    blowStr.append(property.propertyName).append(" ");
                }
            }
            if (blowStr.length() > 0) {
                // Removes the single trailing space left by the loop.
                blowStr.deleteCharAt(blowStr.lastIndexOf(" "));
                printDriver.printlnLeftAlignLine("  [" + blowStr.toString() + "]",
                    (byte) 0);
            }
        }
    }

    /**
     * Prints each child of a type 1 item as an indented "--" line with its count, followed by the
     * child's properties, extras and memo.
     */
    private void printSubDish(GP_Base_Driver printDriver, List<PRTProduct> sub, PRTProduct mainProduct) throws IOException {
        BigDecimal saleTypeNum;
        if (sub != null && !sub.isEmpty()) {
            for (PRTProduct prod : sub) {
                String skuName = "  --" + prod.productInfo.skuName +
                    PrintUtils.getStandard(prod);

                saleTypeNum = BigDecimal.ZERO;
                // With parent saleType 2 the child quantity is divided by the parent quantity,
                // giving the count per parent unit: child 4 under parent 2 shows x2. With saleType
                // 1 the child quantity is shown as stored; any other saleType yields 0.
                if (mainProduct.productInfo.saleType == 2) {
                    saleTypeNum = PRTUtil.div(prod.productInfo.quantity, mainProduct.productInfo.quantity);
                } else if (mainProduct.productInfo.saleType == 1) {
                    saleTypeNum = prod.productInfo.quantity;
                }
                String saleTypeNumStr = "x" + PRTUtil.formatAbsQuantity(saleTypeNum);

                // A per-unit count of exactly 1 or -1 is hidden for children whose own saleType is
                // 2.
                if (saleTypeNum.abs().compareTo(BigDecimal.ONE) == 0
                    && prod.productInfo.saleType == 2) {
                    saleTypeNumStr = "";
                }
                // Name and count are passed to inflateMiddle with pageWidth to share one line.
                printDriver.printlnLeftAlignLine(
                    inflateMiddle(skuName, saleTypeNumStr + "  ",
                        pageWidth), (byte) 0);

                printProperty(printDriver, prod);

                printSubDishExtra(printDriver, prod, mainProduct);

                printMemo(printDriver, prod);
            }
        }
    }


    /**
     * Joins every extra as name, X and count into one bracketed line. Counts follow the parent's
     * saleType as in printSubDish: 2 divides the extra quantity by the parent quantity, 1 uses it
     * as stored, and any other value gives 0.
     */
    private void printExtras(GP_Base_Driver printDriver, PRTProduct mainProduct) throws IOException {
        if (PRTUtil.isNotEmpty(mainProduct.extras)) {
            StringBuilder addStr = new StringBuilder();
            BigDecimal add;
            for (PRTProductExtra extra : mainProduct.extras) {
                String skuName = extra.skuName;

                add = BigDecimal.ZERO;
                if (mainProduct.productInfo.saleType == 2) {
                    add = PRTUtil.div(extra.quantity, mainProduct.productInfo.quantity);

                } else if (mainProduct.productInfo.saleType == 1) {
                    add = extra.quantity;
                }

                addStr.append(skuName + "X" + PRTUtil.formatAbsQuantity(add));
                addStr.append(" ");
            }
            if (addStr.length() > 0) {
                addStr.deleteCharAt(addStr.lastIndexOf(" "));
                printDriver.printlnLeftAlignLine("  [" + addStr.toString() + "]",
                    (byte) 0);
            }
        }
    }

    /**
     * Prints the text returned by PrintUtils.getProductMemo in brackets, and nothing when that
     * text is empty or null.
     */
    private void printMemo(GP_Base_Driver printDriver, PRTProduct mainProduct) throws IOException {
        String memo = PrintUtils.getProductMemo(mainProduct);
        if (!TextUtils.isEmpty(memo)) {
            printDriver.printlnLeftAlignLine("  [" + memo + "]",
                (byte) 0);
        }
    }

    /**
     * Counts for a child's extras depend on both sale types: if the child's saleType is 2 the
     * extra quantity is divided by the child quantity; if it is 1, it is divided by the parent
     * quantity under a parent with saleType 2 and shown as stored under a parent with saleType 1.
     * Any other combination yields 0. Example: parent saleType 2 with quantity 2, child saleType
     * 1, extra quantity 4 prints X2.
     */
    private void printSubDishExtra(GP_Base_Driver printDriver, PRTProduct prod, PRTProduct mainProduct) throws IOException {
        if (PRTUtil.isNotEmpty(prod.extras)) {
            StringBuilder subDishAddStr = new StringBuilder();
            BigDecimal add;
            for (PRTProductExtra productExtra : prod.extras) {
                String skuName = productExtra.skuName;

                add = BigDecimal.ZERO;
                if (mainProduct.productInfo.saleType == 2) {
                    if (prod.productInfo.saleType == 2) {
                        add = PRTUtil.div(productExtra.quantity, prod.productInfo.quantity);
                    } else if (prod.productInfo.saleType == 1) {
                        add = PRTUtil.div(productExtra.quantity, mainProduct.productInfo.quantity);
                    }
                } else if (mainProduct.productInfo.saleType == 1) {

                    if (prod.productInfo.saleType == 2) {
                        add = PRTUtil.div(productExtra.quantity, prod.productInfo.quantity);
                    } else if (prod.productInfo.saleType == 1) {
                        add = productExtra.quantity;
                    }
                }


                subDishAddStr.append(skuName + "X" + PRTUtil.formatAbsQuantity(add));
                subDishAddStr.append(" ");
            }
            if (subDishAddStr.length() > 0) {
                subDishAddStr.deleteCharAt(subDishAddStr.lastIndexOf(" "));
                printDriver.printlnLeftAlignLine("  [" + subDishAddStr.toString() + "]",
                    (byte) 0);
            }
        }
    }

    /**
     * Prints booking history and member figures when bookingRecord exists, then the operator,
     * operation and print times, and a closing info line between dividers.
     */
    private void printFooter(GP_Base_Driver printDriver) throws IOException {
        if (bookingBean.bookingRecord != null) {

            printDriver.printlnFullRepeatLine("-", pageWidth);

            // Each null counter prints as "-" so the label still shows a value.
            String bookCount = mRes.getString(R.string.print_book_qty) + (bookingBean.bookingRecord.bookingCount == null ? "-" : bookingBean.bookingRecord.bookingCount);
            String bookCancel = mRes.getString(R.string.print_book_cancel) + (bookingBean.bookingRecord.cancelCount == null ? "-" : bookingBean.bookingRecord.cancelCount);
            String bookRecord = mRes.getString(R.string.print_late_show) + (bookingBean.bookingRecord.overdueCount == null ? "-" : bookingBean.bookingRecord.overdueCount);

            // Baking bookings omit the booking, cancel and late counts row but still get the
            // member row below.
            if (!bookingBean.booking.isFromBaking) {
                // The first two entries are passed to inflateRight with a third of pageWidth each
                // (integer division, 16 for a width of 48), and the third is appended as is.
                printDriver.printlnLeftAlignLine(inflateRight(bookCount, pageWidth / 3) +
                        inflateRight(bookCancel, pageWidth / 3) + bookRecord,
                    (byte) 0);
            }
            String memberBalance = mRes.getString(R.string.print_balance) +
                (bookingBean.bookingRecord.memberBalance == null ? "-" : bookingBean.bookingRecord.memberBalance);
            String memberIntegral = mRes.getString(R.string.print_book_record) +
                (bookingBean.bookingRecord.memberIntegral == null ? "-" : bookingBean.bookingRecord.memberIntegral);
            String memberCount = mRes.getString(R.string.print_member_coupons) +
                (bookingBean.bookingRecord.memberCoupons == null ? "-" : bookingBean.bookingRecord.memberCoupons);
            printDriver.printlnLeftAlignLine(
                inflateRight(memberBalance, pageWidth / 3)
                    + inflateRight(memberIntegral, pageWidth / 3)
                    + memberCount,
                (byte) 0);
        }

        printDriver.printlnFullRepeatLine("-", pageWidth);

        //经办人
        if (!TextUtils.isEmpty(bookingBean.operatorName)) {
            printDriver.printlnLeftAlignLine(mRes.getString(R.string.print_operator_name) +
                bookingBean.operatorName, (byte) 0);
        }
        //操作  打印时间
        if (bookingBean.booking.modifyDateTime != null) {
            // Printed only when modifyDateTime is set; the print time is the current system time,
            // and both go through DateTimeUtil.getConfigFormatTimeHHmm.
            printDriver.printlnLeftAlignLine(inflateMiddle(
                mRes.getString(R.string.print_operate) +
                    DateTimeUtil.getConfigFormatTimeHHmm(bookingBean.booking.modifyDateTime),
                mRes.getString(R.string.print_time_print) + DateTimeUtil.getConfigFormatTimeHHmm(Long.valueOf(System.currentTimeMillis())),
                pageWidth), (byte) 0);
        }
        printDriver.printlnFullRepeatLine("-", pageWidth);

        printDriver.printlnCenterAlignLine(
            mRes.getString(R.string.print_jalsatra_info),
            (byte) 0);
    }

    /**
     * Prints reserver, receiver, receiving time and type, and address lines from
     * bookingReserveInfo; returns without output when booking or the info is null.
     */
    private void printBookingReserveInfo(GP_Base_Driver printDriver) throws IOException {
        if (bookingBean.booking == null || bookingBean.booking.bookingReserveInfo == null) {
            return;
        }

        PRTBookingBean.PRTBookingReserveInfo reserveInfo = bookingBean.booking.bookingReserveInfo;

        // 预定人
        StringBuilder reserverBuilder = new StringBuilder(mRes.getString(R.string.print_booking_reserver));
        // The label is built first, but the line prints only if a name or phone exists; a phone
        // alone gives the label followed by the phone in parentheses.
        if (!TextUtils.isEmpty(reserveInfo.reserver)) {
            reserverBuilder.append(" ").append(reserveInfo.reserver);
        }
        if (!TextUtils.isEmpty(reserveInfo.reserverPhone)) {
            reserverBuilder.append("(").append(reserveInfo.reserverPhone).append(")");
        }

        if (!TextUtils.isEmpty(reserveInfo.reserver) || !TextUtils.isEmpty(reserveInfo.reserverPhone)) {
            printDriver.printlnLeftAlignLine(reserverBuilder.toString(), (byte) 0);
        }

        // 收货人
        StringBuilder receiverBuilder = new StringBuilder(mRes.getString(R.string.print_booking_reciver));
        if (!TextUtils.isEmpty(reserveInfo.receiver)) {
            receiverBuilder.append(" ").append(reserveInfo.receiver);
        }
        if (!TextUtils.isEmpty(reserveInfo.receiverPhone)) {
            receiverBuilder.append("(").append(reserveInfo.receiverPhone).append(")");
        }

        if (!TextUtils.isEmpty(reserveInfo.receiver) || !TextUtils.isEmpty(reserveInfo.receiverPhone)) {
            printDriver.printlnLeftAlignLine(receiverBuilder.toString(), (byte) 0);
        }

        // 预定时间 类型
        StringBuilder receiverTimeBuild = new StringBuilder();
        // Time and type share one line; with only a type the line begins with a space.
        if (!TextUtils.isEmpty(reserveInfo.receiverTime)) {
            receiverTimeBuild.append(reserveInfo.receiverTime);
        }
        if (!TextUtils.isEmpty(reserveInfo.receiverType)) {
            receiverTimeBuild.append(" ").append(reserveInfo.receiverType);
        }
        if (!TextUtils.isEmpty(receiverTimeBuild.toString())) {
            printDriver.printlnLeftAlignLine(receiverTimeBuild.toString(), (byte) 0);
        }

        // 地址
        if (!TextUtils.isEmpty(reserveInfo.receiverAddress)) {
            // The address prints on its own line without a label.
            printDriver.printlnLeftAlignLine(reserveInfo.receiverAddress, (byte) 0);
        }
    }

    /**
     * Prints the prepaid amount, the order's payment lines and, when a non-zero prepayment has
     * detailed payments, each payment followed by total, change and cash; returns without output
     * when booking or prePayInfo is null.
     */
    private void printPrePayInfo(GP_Base_Driver printDriver) throws IOException {
        if (bookingBean.booking == null || bookingBean.booking.prePayInfo == null) {
            return;
        }
        PRTBookingBean.PrePayInfo prePayInfo = bookingBean.booking.prePayInfo;
        if (prePayInfo.preAmount != null) {
            List<PRTFixedWidthLineItem> items = new ArrayList<PRTFixedWidthLineItem>();
            // The prepaid row uses 60/40 widths and style byte 1 for both cells, while the payment
            // rows below use 0.
            PRTFixedWidthLineItem text = new PRTFixedWidthLineItem(mRes.getString(R.string.print_pre_amount_text),
                (byte) 0, (byte) 1, 60);
            items.add(text);

            PRTFixedWidthLineItem tsum = new PRTFixedWidthLineItem(PRTUtil.formatAmount(prePayInfo.preAmount),
                (byte) 2, (byte) 1, 40);
            items.add(tsum);

            printDriver.printlnFixedWidthItemLine(items, pageWidth);
        }

        // 订单支付信息
        if (bookingBean.booking.orderPayInfoList != null && bookingBean.booking.orderPayInfoList.size() > 0) {
            printDriver.printlnFullRepeatLine("-", pageWidth);
            for (PRTBookingBean.OrderPayInfo item : bookingBean.booking.orderPayInfoList) {
                // Null entries in the list are skipped rather than printed blank.
                if (item != null) {
                    List<PRTFixedWidthLineItem> items = new ArrayList<PRTFixedWidthLineItem>();
                    PRTFixedWidthLineItem temp = new PRTFixedWidthLineItem(item.name,
                        (byte) 0, (byte) 0, 60);
                    items.add(temp);
                    temp = new PRTFixedWidthLineItem(PRTUtil.formatAmount(item.amount),
                        (byte) 2, (byte) 0, 40);
                    items.add(temp);
                    printDriver.printlnFixedWidthItemLine(items, pageWidth);
                }
            }
        }

        // 多种支付方式
        if (prePayInfo.preAmount != null && BigDecimal.ZERO.compareTo(prePayInfo.preAmount) != 0
            && prePayInfo.payInfoList != null && prePayInfo.payInfoList.size() > 0) {
            // This block needs a non-zero preAmount and at least one payment; payTotal, giveChange
            // and cashMoney print only inside it, each only when non-null.
            printDriver.printlnFullRepeatLine("-", pageWidth);

            for (PRTBookingBean.PayInfo payInfo : prePayInfo.payInfoList) {
                if (payInfo != null) {
                    List<PRTFixedWidthLineItem> items = new ArrayList<PRTFixedWidthLineItem>();
                    // Each payment name is followed by the prepaid label in parentheses.
                    PRTFixedWidthLineItem temp = new PRTFixedWidthLineItem(
                        payInfo.payMentName + "(" + mRes.getString(R.string.print_pre_amount_text) + ")",
                        (byte) 0, (byte) 0, 60);
                    items.add(temp);
                    temp = new PRTFixedWidthLineItem(PRTUtil.formatAmount(payInfo.payAmount),
                        (byte) 2, (byte) 0, 40);
                    items.add(temp);

                    printDriver.printlnFixedWidthItemLine(items, pageWidth);
                }
            }

            if (prePayInfo.payTotal != null) {
                printDriver.printlnRightAlignLine(
                    mRes.getString(R.string.print_booking_pay_total) + "  " + PRTUtil.formatAmount(prePayInfo.payTotal),
                    (byte) 0);
            }

            if (prePayInfo.giveChange != null) {
                printDriver.printlnRightAlignLine(
                    mRes.getString(R.string.print_odd_change) + "  " + PRTUtil.formatAmount(prePayInfo.giveChange),
                    (byte) 0);
            }
            if (prePayInfo.cashMoney != null) {
                printDriver.printlnRightAlignLine(
                    mRes.getString(R.string.print_real_cash) + "  " + PRTUtil.formatAmount(prePayInfo.cashMoney),
                    (byte) 0);
            }
        }


    }

    /**
     * Follows the same grouping, numbering and per-table quantity rules as printDish. It differs
     * in that the amount column shows productInfo.amount instead of actualAmount, and properties,
     * extras and child items print with their own money amounts.
     */
    private void printBakeDish(GP_Base_Driver printDriver, Map<String, List<ProductHierarchy>> productHieraryByBrand) throws IOException {
        int serialNumber = 1;

        for (String brandName : productHieraryByBrand.keySet()) {

            boolean isBrandMealSkuName = false;

            if (!TextUtils.isEmpty(brandName)) {
                printDriver.printlnCenterAlignLineWithFill(brandName, "-", (byte) 1,
                    (byte) 0, pageWidth);
                isBrandMealSkuName = true;
            }

            List<ProductHierarchy> mainList = productHieraryByBrand.get(brandName);

            for (ProductHierarchy hierarchy : mainList) {

                PRTProduct mainProduct = hierarchy.parent;

                String skuName = mainProduct.productInfo.skuName +
                    PrintUtils.getStandard(mainProduct);

                if (!isBrandMealSkuName) {
                    skuName = serialNumber + "." + skuName;
                    serialNumber++;
                }

                String unitName;
                if (TextUtils.isEmpty(mainProduct.productInfo.unitName)) {
                    unitName = mRes.getString(R.string.print_default_unit);
                } else {
                    unitName = mainProduct.productInfo.unitName;
                }

                List<PRTFixedWidthLineItem> sizeTtems = new ArrayList<PRTFixedWidthLineItem>();
                PRTFixedWidthLineItem temp2 = new PRTFixedWidthLineItem(skuName,
                    (byte) 0, (byte) 0, 40);
                sizeTtems.add(temp2);
                // 单价
                StringBuilder tmpString = new StringBuilder();
                if (BigDecimal.ZERO.compareTo(mainProduct.productInfo.price) != 0) {
                    tmpString.append(mainProduct.productInfo.price);
                }
                temp2 = new PRTFixedWidthLineItem(tmpString.toString(),
                    (byte) 0, (byte) 0, 20);
                sizeTtems.add(temp2);


                String unitStr = PRTUtil.formatQuantity(mainProduct.productInfo.quantity) + "/" + unitName;
                if ((mainProduct.productInfo.type == 12 || mainProduct.productInfo.type == 13 ||
                    isBrandMealSkuName) && tableNum != 0) {
                    unitStr = PRTUtil.formatQuantity(PRTUtil.div(mainProduct.productInfo.quantity, new BigDecimal(tableNum)))
                        + "/" + unitName + "X" + tableNum + mRes.getString(R.string.print_desk);
                }

                //数量
                temp2 = new PRTFixedWidthLineItem(unitStr,
                    (byte) 0, (byte) 0, 20);
                sizeTtems.add(temp2);


                tmpString = new StringBuilder(" ");
                // amount must be non-null here; a zero amount leaves only the leading space.
                if (mainProduct.productInfo.amount.compareTo(BigDecimal.ZERO) != 0) {
                    tmpString.append(mainProduct.productInfo.amount);
                }

                temp2 = new PRTFixedWidthLineItem(tmpString.toString(),
                    (byte) 2, (byte) 0, 20);
                sizeTtems.add(temp2);
                printDriver.printlnFixedWidthItemLine(sizeTtems, pageWidth);

                // 做法
                printBrakeProperty(printDriver, mainProduct);

                // 子菜信息
                List<PRTProduct> subProducts = hierarchy.child;
                // Type 0 and type 1 rows use the baking variants for extras and child items, which
                // add amount columns.
                if (mainProduct.productInfo.type == 0) {
                    printBakeExtras(printDriver, mainProduct);
                    printMemo(printDriver, mainProduct);
                } else if (mainProduct.productInfo.type == 1) {
                    printMemo(printDriver, mainProduct);
                    printBakeSubDish(printDriver, subProducts, mainProduct);
                }
            }
        }

        printDriver.printlnFullRepeatLine("-", pageWidth);

        // 小计
        BigDecimal totalNum = BigDecimal.ZERO;
        BigDecimal totalAmount = BigDecimal.ZERO;
        // get("") is non-null here for the same reason as in printDish; the total adds
        // actualAmount even though the rows above show amount.
        List<ProductHierarchy> one = productHieraryByBrand.get("");
        for (ProductHierarchy hierarchy : one) {
            totalNum = totalNum.add(hierarchy.parent.productInfo.quantity);
            totalAmount = totalAmount.add(hierarchy.parent.productInfo.actualAmount);
        }
        List<PRTFixedWidthLineItem> sizeTtems = new ArrayList<PRTFixedWidthLineItem>();
        PRTFixedWidthLineItem sizeTem = new PRTFixedWidthLineItem(
            mRes.getString(R.string.print_total),
            (byte) 0, (byte) 0, 60);
        sizeTtems.add(sizeTem);
        sizeTem = new PRTFixedWidthLineItem(PRTUtil.formatQuantity(totalNum),
            (byte) 0, (byte) 0, 20);
        sizeTtems.add(sizeTem);
        sizeTem = new PRTFixedWidthLineItem(PRTUtil.formatAmount(totalAmount),
            (byte) 2, (byte) 0, 20);
        sizeTtems.add(sizeTem);
        printDriver.printlnFixedWidthItemLine(sizeTtems, pageWidth);

        // 整单备注
        if (!TextUtils.isEmpty(bookingBean.tradeMemo)) {
            printDriver.printlnFullRepeatLine("-", pageWidth);
            printDriver.printlnLeftAlignLine(mRes.getString(R.string.print_whole_memo) +
                    bookingBean.tradeMemo,
                (byte) 0);
        }
    }


    /**
     * Prints each child of a type 1 item in columns of name, count and, when positive, the child's
     * amount. Counts follow printSubDish: divided by the parent quantity for parent saleType 2,
     * stored for 1, 0 otherwise, and a count of 1 is hidden for children with saleType 2.
     */
    private void printBakeSubDish(GP_Base_Driver printDriver, List<PRTProduct> sub, PRTProduct mainProduct) throws IOException {
        BigDecimal saleTypeNum;
        if (sub != null && !sub.isEmpty()) {
            for (PRTProduct prod : sub) {
                BigDecimal subTotalAmount = BigDecimal.ZERO;
                String skuName = "  --" + prod.productInfo.skuName +
                    PrintUtils.getStandard(prod);

                saleTypeNum = BigDecimal.ZERO;
                // 计算子菜数量
                if (mainProduct.productInfo.saleType == 2) {
                    saleTypeNum = PRTUtil.div(prod.productInfo.quantity, mainProduct.productInfo.quantity);
                } else if (mainProduct.productInfo.saleType == 1) {
                    saleTypeNum = prod.productInfo.quantity;
                }
                String saleTypeNumStr = "x" + PRTUtil.formatAbsQuantity(saleTypeNum);

                // 数量为1且子菜销售类型为2时不显示数量
                if (saleTypeNum.abs().compareTo(BigDecimal.ONE) == 0
                    && prod.productInfo.saleType == 2) {
                    saleTypeNumStr = "";
                }

                // A null amount counts as zero.
                if (prod.productInfo.amount != null) {
                    subTotalAmount = subTotalAmount.add(prod.productInfo.amount);
                }
                // Positive amounts get 60/20/20 columns with the amount; zero or negative amounts
                // drop the amount column and widen the count to 40, so the widths still total 100.
                if (subTotalAmount.compareTo(BigDecimal.ZERO) > 0) {
                    List<PRTFixedWidthLineItem> sizeTtems = new ArrayList<PRTFixedWidthLineItem>();
                    PRTFixedWidthLineItem sizeTem = new PRTFixedWidthLineItem(skuName,
                        (byte) 0, (byte) 0, 60);
                    sizeTtems.add(sizeTem);
                    sizeTem = new PRTFixedWidthLineItem(saleTypeNumStr,
                        (byte) 0, (byte) 0, 20);
                    sizeTtems.add(sizeTem);
                    sizeTem = new PRTFixedWidthLineItem(PRTUtil.formatAmount(subTotalAmount),
                        (byte) 2, (byte) 0, 20);
                    sizeTtems.add(sizeTem);
                    printDriver.printlnFixedWidthItemLine(sizeTtems, pageWidth);
                } else {
                    List<PRTFixedWidthLineItem> sizeTtems = new ArrayList<PRTFixedWidthLineItem>();
                    PRTFixedWidthLineItem sizeTem = new PRTFixedWidthLineItem(skuName,
                        (byte) 0, (byte) 0, 60);
                    sizeTtems.add(sizeTem);
                    sizeTem = new PRTFixedWidthLineItem(saleTypeNumStr,
                        (byte) 0, (byte) 0, 40);
                    sizeTtems.add(sizeTem);

                    printDriver.printlnFixedWidthItemLine(sizeTtems, pageWidth);
                }

                // The child's properties and extras use the amount-aware variants.
                printPropertyReserveDishProperty(printDriver, prod);
                printReserveSubDishExtra(printDriver, prod, mainProduct);

                printMemo(printDriver, prod);
            }
        }
    }

    /**
     * Like printProperty, but also sums amount over the type 1 properties, skipping nulls. A
     * positive sum prints in a 20-width column beside the 80-width bracketed names; a zero or
     * negative sum prints the bracketed names alone. Example: properties priced 2 and 3 print 5
     * beside their names.
     */
    private void printBrakeProperty(GP_Base_Driver printDriver, PRTProduct mainProduct) throws IOException {
        StringBuilder blowStr = new StringBuilder();
        BigDecimal propertyAmount = BigDecimal.ZERO;
        if (PRTUtil.isNotEmpty(mainProduct.properties)) {
            for (PRTProductProperty property : mainProduct.properties) {
                if (property.propertyType == 1) {
                    blowStr.append(property.propertyName).append(" ");
                    if (property.amount != null) {
                        propertyAmount = propertyAmount.add(property.amount);
                    }
                }
            }
            if (blowStr.length() > 0) {
                blowStr.deleteCharAt(blowStr.lastIndexOf(" "));

                if (propertyAmount.compareTo(BigDecimal.ZERO) > 0) {
                    List<PRTFixedWidthLineItem> sizeTtems = new ArrayList<PRTFixedWidthLineItem>();
                    PRTFixedWidthLineItem sizeTem = new PRTFixedWidthLineItem(
                        "  [" + blowStr.toString() + "]",
                        (byte) 0, (byte) 0, 80);
                    sizeTtems.add(sizeTem);
                    sizeTem = new PRTFixedWidthLineItem(PRTUtil.formatAmount(propertyAmount),
                        (byte) 2, (byte) 0, 20);
                    sizeTtems.add(sizeTem);
                    printDriver.printlnFixedWidthItemLine(sizeTtems, pageWidth);
                } else {
                    printDriver.printlnLeftAlignLine("  [" + blowStr.toString() + "]",
                        (byte) 0);
                }
            }
        }
    }

    /**
     * Builds the same name, X and count text as printExtras and also sums each extra's amount,
     * skipping nulls; a positive total prints beside the bracketed text in an 80/20 row, otherwise
     * the text prints alone.
     */
    private void printBakeExtras(GP_Base_Driver printDriver, PRTProduct mainProduct) throws IOException {
        if (PRTUtil.isNotEmpty(mainProduct.extras)) {
            StringBuilder addStr = new StringBuilder();
            BigDecimal add;
            BigDecimal extraAmount = BigDecimal.ZERO;
            for (PRTProductExtra extra : mainProduct.extras) {
                String skuName = extra.skuName;

                add = BigDecimal.ZERO;
                if (mainProduct.productInfo.saleType == 2) {
                    add = PRTUtil.div(extra.quantity, mainProduct.productInfo.quantity);
                } else if (mainProduct.productInfo.saleType == 1) {
                    add = extra.quantity;
                }

                addStr.append(skuName + "X" + PRTUtil.formatAbsQuantity(add));
                addStr.append(" ");

                if (extra.amount != null) {
                    extraAmount = extraAmount.add(extra.amount);
                }
            }
            if (addStr.length() > 0) {
                addStr.deleteCharAt(addStr.lastIndexOf(" "));

                if (extraAmount.compareTo(BigDecimal.ZERO) > 0) {
                    List<PRTFixedWidthLineItem> sizeTtems = new ArrayList<PRTFixedWidthLineItem>();
                    PRTFixedWidthLineItem sizeTem = new PRTFixedWidthLineItem(
                        "  [" + addStr.toString() + "]",
                        (byte) 0, (byte) 0, 80);
                    sizeTtems.add(sizeTem);
                    sizeTem = new PRTFixedWidthLineItem(PRTUtil.formatAmount(extraAmount),
                        (byte) 2, (byte) 0, 20);
                    sizeTtems.add(sizeTem);
                    printDriver.printlnFixedWidthItemLine(sizeTtems, pageWidth);
                } else {
                    printDriver.printlnLeftAlignLine("  [" + addStr.toString() + "]",
                        (byte) 0);
                }
            }
        }
    }

    /**
     * Same steps as printBrakeProperty, applied here to the child items printed by
     * printBakeSubDish.
     */
    private void printPropertyReserveDishProperty(GP_Base_Driver printDriver, PRTProduct mainProduct) throws IOException {
        StringBuilder blowStr = new StringBuilder();
        BigDecimal propertyAmount = BigDecimal.ZERO;
        if (PRTUtil.isNotEmpty(mainProduct.properties)) {
            for (PRTProductProperty property : mainProduct.properties) {
                if (property.propertyType == 1) {
                    blowStr.append(property.propertyName).append(" ");
                    if (property.amount != null) {
                        propertyAmount = propertyAmount.add(property.amount);
                    }
                }
            }
            if (blowStr.length() > 0) {
                blowStr.deleteCharAt(blowStr.lastIndexOf(" "));

                if (propertyAmount.compareTo(BigDecimal.ZERO) > 0) {
                    List<PRTFixedWidthLineItem> sizeTtems = new ArrayList<PRTFixedWidthLineItem>();
                    PRTFixedWidthLineItem sizeTem = new PRTFixedWidthLineItem(
                        "  [" + blowStr.toString() + "]",
                        (byte) 0, (byte) 0, 80);
                    sizeTtems.add(sizeTem);
                    sizeTem = new PRTFixedWidthLineItem(PRTUtil.formatAmount(propertyAmount),
                        (byte) 2, (byte) 0, 20);
                    sizeTtems.add(sizeTem);
                    printDriver.printlnFixedWidthItemLine(sizeTtems, pageWidth);
                } else {
                    printDriver.printlnLeftAlignLine("  [" + blowStr.toString() + "]",
                        (byte) 0);
                }
            }
        }
    }

    /**
     * Uses the count rules of printSubDishExtra for a child's extras and adds the amount total of
     * printBakeExtras: extras with amounts 1 and 2 print 3 in the right column, while a zero total
     * prints the text alone.
     */
    private void printReserveSubDishExtra(GP_Base_Driver printDriver, PRTProduct prod, PRTProduct mainProduct) throws IOException {
        if (PRTUtil.isNotEmpty(prod.extras)) {
            StringBuilder subDishAddStr = new StringBuilder();
            BigDecimal add;
            BigDecimal extraAmount = BigDecimal.ZERO;
            for (PRTProductExtra productExtra : prod.extras) {
                String skuName = productExtra.skuName;

                add = BigDecimal.ZERO;
                if (mainProduct.productInfo.saleType == 2) {
                    if (prod.productInfo.saleType == 2) {
                        add = PRTUtil.div(productExtra.quantity, prod.productInfo.quantity);
                    } else if (prod.productInfo.saleType == 1) {
                        add = PRTUtil.div(productExtra.quantity, mainProduct.productInfo.quantity);
                    }
                } else if (mainProduct.productInfo.saleType == 1) {

                    if (prod.productInfo.saleType == 2) {
                        add = PRTUtil.div(productExtra.quantity, prod.productInfo.quantity);
                    } else if (prod.productInfo.saleType == 1) {
                        add = productExtra.quantity;
                    }
                }


                subDishAddStr.append(skuName + "X" + PRTUtil.formatAbsQuantity(add));
                subDishAddStr.append(" ");

                if (productExtra.amount != null) {
                    extraAmount = extraAmount.add(productExtra.amount);
                }
            }
            if (subDishAddStr.length() > 0) {
                subDishAddStr.deleteCharAt(subDishAddStr.lastIndexOf(" "));

                if (extraAmount.compareTo(BigDecimal.ZERO) > 0) {
                    List<PRTFixedWidthLineItem> sizeTtems = new ArrayList<PRTFixedWidthLineItem>();
                    PRTFixedWidthLineItem sizeTem = new PRTFixedWidthLineItem(
                        "  [" + subDishAddStr.toString() + "]",
                        (byte) 0, (byte) 0, 80);
                    sizeTtems.add(sizeTem);
                    sizeTem = new PRTFixedWidthLineItem(PRTUtil.formatAmount(extraAmount),
                        (byte) 2, (byte) 0, 20);
                    sizeTtems.add(sizeTem);
                    printDriver.printlnFixedWidthItemLine(sizeTtems, pageWidth);
                } else {
                    printDriver.printlnLeftAlignLine("  [" + subDishAddStr.toString() + "]",
                        (byte) 0);
                }
            }
        }
    }


    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }


}
