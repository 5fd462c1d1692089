/*
 * Builds a booking ticket by writing lines to a printer driver in a fixed order: title, customer
 * and table header, product list, prepayment details, then footer. Products are cloned and
 * regrouped into parent/child hierarchies keyed by brand type name, then printed by one of two
 * paths chosen by booking.isFromBaking. The bake path adds surcharge amounts and a discount block;
 * the other path prints names only. printHeader stores the table count in tableNum, which both
 * dish printers read, so the header must be printed before the dishes. Any IOException from the
 * driver is logged and its message returned; success returns null.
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

/**
 * pageWidth, mRes, getPageWidth, inflateMiddle and inflateRight are inherited from AbstractTicket.
 * Each print method reads from the one booking bean passed to the constructor.
 */
public class WashBookingTicket extends AbstractTicket {

	/**
	 * Used only as the position tag in the doPrint error log.
	 */
	private static final String TAG = "WashBookingTicket";

	/**
	 * Source of every printed value. It is set once in the constructor and read by all print
	 * methods.
	 */
	private PRTBookingBean bookingBean;

	/**
	 * Number of comma-separated table names, set in printHeader only when tables are assigned.
	 * While it is 0, the dish printers keep the plain quantity instead of splitting it per table.
	 */
	private int tableNum;

	/**
	 * Keeps the given bean reference as it is; no null check is made here, and later steps
	 * dereference bookingBean.booking.
	 */
	public WashBookingTicket(PRTBookingBean bookingBean) {
		this.bookingBean = bookingBean;
	}

	/**
	 * Returns null when every section printed and the exception message when the driver threw an
	 * IOException. Only IOException is caught, so runtime exceptions from bad data reach the
	 * caller.
	 */
	@Override
	public String doPrint(GP_Base_Driver paramGP_Base_Driver) {
		try {
			GP_Base_Driver driver = paramGP_Base_Driver;
			// Runs before any section is written, because every separator and fixed-width row
			// below is laid out with pageWidth.
			getPageWidth();

			printTitle(driver);
			// Must precede printBookDish: printHeader sets tableNum, which the dish rows use to
			// split quantities per table.
			printHeader(driver);
			printBookDish(driver);
			printPrePayInfo(driver);
			printFooter(driver);

		} catch (IOException localIOException) {
			// Renders the full stack trace into a string so it can go into a single log entry
			// together with the class and method position.
			StringWriter exErrMsgInfo = new StringWriter();
			PrintWriter errMsgPrinter = new PrintWriter(exErrMsgInfo, true);
			localIOException.printStackTrace(errMsgPrinter);
			PLog.e("PRT_LogData", "info:预订单据组装票据样式异常,原因:" + exErrMsgInfo.toString() + ";position:" + TAG + "->doPrint");
			// A non-null return signals failure to the caller; output already sent to the driver
			// before the exception is not undone.
			return localIOException.getMessage();
		}
		return null;

	}

	/**
	 * Prints the shop name and the ticket title centred with style byte 17, then a full-width
	 * dashed rule.
	 */
	private void printTitle(GP_Base_Driver driver) throws IOException {
		driver.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo()
				.shopName, (byte) 17);
		driver.printlnCenterAlignLine(mRes.getString(R.string.print_ticket_wash_booking),
				(byte) 17);
		driver.printlnFullRepeatLine("-", pageWidth);

	}

	private void printHeader(GP_Base_Driver driver) throws IOException {
		//预订人信息
		String customerInfoStr = bookingBean.booking.customerName;
		// The label is added only when a name exists, so customerInfoStr stays null or empty
		// otherwise, and the later checks depend on that.
		if (!TextUtils.isEmpty(customerInfoStr)) {
			customerInfoStr = mRes.getString(R.string.print_wash_book_customer_name) + customerInfoStr;
		}
		// The gender suffix is added only after a name. Sex 1 appends the male label and 0 the
		// female label; null, -1 or any other value adds nothing.
		if (!TextUtils.isEmpty(customerInfoStr) && bookingBean.booking.sex != null && bookingBean.booking.sex != -1) {
			if (bookingBean.booking.sex == 1) {
				customerInfoStr = customerInfoStr + mRes.getString(R.string.print_male);
			} else if (bookingBean.booking.sex == 0) {
				customerInfoStr = customerInfoStr + mRes.getString(R.string.print_female);
			}
		}
		// Prints the line when a name or a mobile number exists. A null name is replaced by "" so
		// the text "null" is not printed. Example: name "Li", sex 1 and a mobile give label + "Li"
		// + male label + the number as processed by hidePhoneNum.
		if (!TextUtils.isEmpty(customerInfoStr) || !TextUtils.isEmpty(bookingBean.booking.customerMobile)) {
			driver.printlnLeftAlignLine((customerInfoStr == null ? "" : customerInfoStr) + PRTUtil.hidePhoneNum(bookingBean.booking.customerMobile), (byte) 0);
		}

		// Reserver and receiver lines are printed before the table block.
		printBookingReserveInfo(driver);
		// Yields either comma-joined "area-table" names or the table-unset label.
		String tableName = getTableName(bookingBean.booking);
		String[] split = tableName.split(",");

		// Example: "Hall-3,Hall-5" splits into 2, so tableNum becomes 2 and a table-number line
		// with a total of 2 desks is printed. The unset label is excluded so that it is not
		// counted as one table.
		if (split.length > 0 && !tableName.equals(mRes.getString(R.string.print_table_unset))) {
			tableNum = split.length;
			driver.printlnLeftAlignLine(mRes.getString(R.string.print_table_no) + "(" + mRes.getString(R.string.print_total_desk, split.length) + ")", (byte) 17);
		}

		// The member label is appended only after the split above, so it never changes the table
		// count.
		if (bookingBean.booking.levelId != null) {
			tableName += "  " + mRes.getString(R.string.print_member);
		}

		// Bake bookings omit the table line and its rule when no table is set. Other bookings
		// print it in every case, even if it shows only the unset label.
		if (bookingBean.booking.isFromBaking) {
			if (!tableName.equals(mRes.getString(R.string.print_table_unset))) {
				driver.printlnCenterAlignLine(tableName, (byte) 17);
				driver.printlnFullRepeatLine("-", pageWidth);
			}
		} else {
			driver.printlnCenterAlignLine(tableName, (byte) 17);
			driver.printlnFullRepeatLine("-", pageWidth);
		}

		// With a period name the date is placed in the left half and the period name plus HH:mm in
		// the right half, each with width 50. Without one, date and time are centred on a single
		// line.
		if (bookingBean.booking.orderTime != null) {
			String orderTimeHHmm = DateTimeUtil.formatHMDate(bookingBean.booking.orderTime);
			String orderTimeYMDate = DateTimeUtil.formatYMDDate(bookingBean.booking.orderTime);
			if (!TextUtils.isEmpty(bookingBean.periodName)) {
				List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
				lineItems.add(new PRTFixedWidthLineItem(orderTimeYMDate, (byte) 0, (byte) 17, 50));
				lineItems.add(new PRTFixedWidthLineItem(bookingBean.periodName + orderTimeHHmm, (byte) 2, (byte) 17, 50));
				driver.printlnFixedWidthItemLine(lineItems, pageWidth);
			} else {
				driver.printlnCenterAlignLine(orderTimeYMDate + "  " + orderTimeHHmm, (byte) 17);
			}
		}

		// Booking count and order source share one row. The row is printed only if at least one of
		// them is present, so a zero count and a null source leave no empty line.
		List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
		if (bookingBean.booking.bookingCount > 0) {
			String bookMsg = mRes.getString(R.string.print_book_count) + bookingBean.booking.bookingCount + mRes.getString(R.string.print_people);
			lineItems.add(new PRTFixedWidthLineItem(bookMsg, (byte) 0, (byte) 0, 50));
		}
		if (bookingBean.booking.orderSource != null) {
			lineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_book_list_source) + bookingBean.booking.orderSource, (byte) 2, (byte) 0, 50));
		}
		if (lineItems.size() > 0)
			driver.printlnFixedWidthItemLine(lineItems, pageWidth);

		// Each optional note below is printed on its own left-aligned line after its label, and
		// only when its text is non-empty.
		if (!TextUtils.isEmpty(bookingBean.booking.envFavorite)) {
			driver.printlnLeftAlignLine(mRes.getString(R.string.print_env_favorite) + bookingBean.booking.envFavorite, (byte) 0);
		}
		if (!TextUtils.isEmpty(bookingBean.booking.agent)) {
			driver.printlnLeftAlignLine(mRes.getString(R.string.print_innerOrder_person) + bookingBean.booking.agent, (byte) 0);
		}
		if (!TextUtils.isEmpty(bookingBean.booking.consumeStandard)) {
			driver.printlnLeftAlignLine(mRes.getString(R.string.print_consumer_standard) + bookingBean.booking.consumeStandard, (byte) 0);
		}
		if (!TextUtils.isEmpty(bookingBean.booking.memo)) {
			driver.printlnLeftAlignLine(mRes.getString(R.string.print_memo) + bookingBean.booking.memo, (byte) 0);
		}
		if (!TextUtils.isEmpty(bookingBean.booking.customerBirthday)) {
			// The birthday is passed to formatChineseDate, which expects at least three
			// dash-separated parts.
			driver.printlnLeftAlignLine(mRes.getString(R.string.print_birthday) + formatChineseDate(bookingBean.booking.customerBirthday), (byte) 0);
		}
		if (!TextUtils.isEmpty(bookingBean.booking.customerAddress)) {
			driver.printlnLeftAlignLine(mRes.getString(R.string.print_address) + bookingBean.booking.customerAddress, (byte) 0);
		}
	}

	/**
	 * Joins "area-table" for each table whose areaName is non-empty, separated by commas. Example:
	 * (Hall,3) and (Hall,5) give "Hall-3,Hall-5". When the list is not reported as non-empty, the
	 * table-unset label is returned. When every table lacks an area, the result is "".
	 */
	public String getTableName(PRTBookingBean.PRTBooking bookingInfo) {
		StringBuilder result = new StringBuilder();
		List<PRTTable> tables = bookingInfo.bookingTables;
		if (PRTUtil.isNotEmpty(tables)) {
			for (PRTTable table : tables) {
				if (!TextUtils.isEmpty(table.areaName)) {
					result.append(table.areaName);
					result.append("-");
					result.append(table.tableName);
					result.append(",");
				}
			}
			// Drops the trailing comma left by the loop. The length check avoids cutting into an
			// empty builder.
			if (result.length() > 0) result = new StringBuilder(result.subSequence(0, result.length() - 1).toString());
		} else {
			result.append(mRes.getString(R.string.print_table_unset));
		}
		return result.toString();
	}

	/**
	 * Splits on "-" and keeps the second and third parts, each followed by the month and day
	 * labels, so the year part is dropped. Input with fewer than three parts throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String formatChineseDate(String date) {
		String chineseDate = "";
		String[] splits = date.split("-");
		chineseDate += splits[1] + mRes.getString(R.string.print_month) + splits[2] + mRes.getString(R.string.print_day);
		return chineseDate;
	}

	/**
	 * Prints nothing, not even the column header, when there are no products. Header widths
	 * 40/20/20/20 add up to 100, like every fixed-width row in this class.
	 */
	private void printBookDish(GP_Base_Driver driver) throws IOException {

		if (PRTUtil.isNotEmpty(bookingBean.products)) {
			driver.printlnFullRepeatLine("-", pageWidth);
			List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
			lineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_goods), (byte) 0, (byte) 0, 40));
			lineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_price), (byte) 0, (byte) 0, 20));
			lineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_qty), (byte) 0, (byte) 0, 20));
			lineItems.add(new PRTFixedWidthLineItem("  " + mRes.getString(R.string.print_amount), (byte) 2, (byte) 0, 20));
			driver.printlnFixedWidthItemLine(lineItems, pageWidth);
			driver.printlnFullRepeatLine("-", pageWidth);

			// The grouped map is printed by the bake path only when the booking exists and
			// isFromBaking is set; every other case uses printDish.
			Map<String, List<ProductHierarchy>> preDealTradeItems = preDealTradeItem(bookingBean.products);
			if (preDealTradeItems != null && preDealTradeItems.size() > 0) {
				if (bookingBean.booking != null && bookingBean.booking.isFromBaking) {
					printBakeDish(driver, preDealTradeItems);
				} else {
					printDish(driver, preDealTradeItems);
				}
			}
		}
	}

	/**
	 * Works on a separate list of clone() results, so the removals below change only that list and
	 * not bookingBean.products.
	 */
	private Map<String, List<ProductHierarchy>> preDealTradeItem(List<PRTProduct> productList) {
		List<PRTProduct> productInfoList = new ArrayList<>();
		for (PRTProduct product : productList) {
			productInfoList.add(product.clone());
		}
		// First pass: collects the uuids of type 12 and 13 items, so that their direct children
		// can be treated as top-level in the second pass.
		Iterator<PRTProduct> iterator = productInfoList.iterator();
		List<String> dishPackageUuidList = new ArrayList<>();
		while (iterator.hasNext()) {
			PRTProduct product = iterator.next();
			if (product.productInfo.type == 12 || product.productInfo.type == 13) {
				dishPackageUuidList.add(product.productInfo.uuid);
			}
		}
		// 1 拆出类型12/13的菜品, 其余顶层菜品及其子菜组成层级
		List<ProductHierarchy> productHierarchyList = new ArrayList<>();
		List<ProductHierarchy> dishPackageProductHierarchyList = new ArrayList<>();
		// Second pass: type 12/13 items become hierarchies with a null child list. Items with no
		// parentUuid, or whose parent is a type 12/13 item, become parents, and their children are
		// every item in the working list whose parentUuid matches their uuid. Example: P(top), C1
		// and C2 under P, K(type 12), S under K give K, P[C1,C2] and S[].
		for (int i = 0; i < productInfoList.size(); i++) {
			PRTProduct product = productInfoList.get(i);
			if (product.productInfo.type == 12 || product.productInfo.type == 13) {
				dishPackageProductHierarchyList.add(new ProductHierarchy(product, null));
				// Removing the item and stepping i back keeps the loop on the element that shifted
				// into slot i. Children left in the list are reached only through their parent's
				// child list.
				productInfoList.remove(i);
				i--;
			} else if (TextUtils.isEmpty(product.productInfo.parentUuid) || dishPackageUuidList.contains(product.productInfo.parentUuid)) {
				List<PRTProduct> child = new ArrayList<>();
				for (PRTProduct childDish : productInfoList) {
					if (TextUtils.equals(product.productInfo.uuid, childDish.productInfo.parentUuid)) {
						child.add(childDish);
					}
				}
				productHierarchyList.add(new ProductHierarchy(product, child));
				productInfoList.remove(i);
				i--;
			}
		}

		// 2 有父菜品的按品牌类型分组
		List<ProductHierarchy> noBrandTradeItems = new ArrayList<>();
		Map<String, List<ProductHierarchy>> brandTradeItems = new LinkedHashMap<>();
		// Top-level parents go to the unbranded list. Children of 12/13 items are grouped by
		// brandTypeName, and a LinkedHashMap keeps the groups in first-seen order.
		for (ProductHierarchy productHierarchy : productHierarchyList) {
			if (TextUtils.isEmpty(productHierarchy.parent.productInfo.parentUuid)) {
				noBrandTradeItems.add(productHierarchy);
			} else {
				// An empty brand name is mapped to null, so empty and null names share one group
				// and cannot overwrite the "" key used for the unbranded list in the result.
				String key = TextUtils.isEmpty(productHierarchy.parent.productInfo.brandTypeName) ? null : productHierarchy.parent.productInfo.brandTypeName;
				List<ProductHierarchy> productHierarchies = brandTradeItems.get(key);
				if (productHierarchies == null) {
					productHierarchies = new ArrayList<>();
				}
				productHierarchies.add(productHierarchy);
				brandTradeItems.put(key, productHierarchies);
			}
		}
		// Type 12/13 items come after the top-level parents in the unbranded group.
		noBrandTradeItems.addAll(dishPackageProductHierarchyList);

		// 3 组装
		Map<String, List<ProductHierarchy>> result = new LinkedHashMap<>();
		// Puts the unbranded group under "" first, only if it is non-empty, then the brand groups
		// in insertion order. The printers treat the "" and null keys alike as unbranded, because
		// TextUtils.isEmpty is true for both.
		if (noBrandTradeItems.size() > 0)
			result.put("", noBrandTradeItems);
		result.putAll(brandTradeItems);
		return result;
	}

	/**
	 * For each group: a brand heading filled with dashes if the key has text, then one four-column
	 * row per parent, followed by properties, extras or sub dishes depending on type. A totals row
	 * ends the list.
	 */
	private void printDish(GP_Base_Driver driver, Map<String, List<ProductHierarchy>> tradeItems) throws IOException {
		// Shared across all groups, so numbering runs on through every unbranded group. Rows under
		// a brand heading get no number and do not advance it.
		int productSum = 1;
		for (String brandName : tradeItems.keySet()) {
			boolean isBrandNode = false;
			if (!TextUtils.isEmpty(brandName)) {
				driver.printlnCenterAlignLineWithFill(brandName, "-", (byte) 1, (byte) 0, pageWidth);
				isBrandNode = true;
			}
			List<ProductHierarchy> tradeItem = tradeItems.get(brandName);
			for (ProductHierarchy productHierarchy : tradeItem) {
				PRTProduct product = productHierarchy.parent;

				//规格信息
				String dishName = product.productInfo.skuName + PrintUtils.getStandard(product);
				if (!isBrandNode) {
					dishName = productSum + "." + dishName;
					productSum++;
				}

				//单位
				String dishUnit = "";
				if (TextUtils.isEmpty(product.productInfo.unitName)) {
					dishUnit = mRes.getString(R.string.print_default_unit);
				} else {
					dishUnit = product.productInfo.unitName;
				}

				List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
				lineItems.add(new PRTFixedWidthLineItem(dishName, (byte) 0, (byte) 0, 40));
				StringBuilder price = new StringBuilder();
				// compareTo treats 0 and 0.00 as zero, so a zero price leaves the price column
				// blank.
				if (BigDecimal.ZERO.compareTo(product.productInfo.price) != 0) {
					price.append(product.productInfo.price);
				}
				lineItems.add(new PRTFixedWidthLineItem(price.toString(), (byte) 0, (byte) 0, 20));

				StringBuilder qtyBuilder = new StringBuilder();
				qtyBuilder.append(PRTUtil.formatQuantity(product.productInfo.quantity));
				qtyBuilder.append("/");
				qtyBuilder.append(dishUnit);

				// Type 12/13 rows and branded rows show quantity per table. Example: quantity 6
				// with tableNum 3 gives "2/unit X3" followed by the desk label. With tableNum 0
				// the plain "6/unit" stays.
				if (product.productInfo.type == 12 || product.productInfo.type == 13 || isBrandNode) {
					if (tableNum != 0)
						qtyBuilder.replace(0, qtyBuilder.length(), PRTUtil.formatQuantity(PRTUtil.div(product.productInfo.quantity, new BigDecimal(tableNum))) + "/" + dishUnit + "X" + tableNum + mRes.getString(R.string.print_desk));
				}

				lineItems.add(new PRTFixedWidthLineItem(qtyBuilder.toString(), (byte) 0, (byte) 0, 20));
				// The leading space is kept even when the amount is zero, so the right-aligned
				// cell is never empty. This path shows actualAmount.
				StringBuilder amount = new StringBuilder(" ");
				if (product.productInfo.actualAmount.compareTo(BigDecimal.ZERO) != 0) {
					amount.append(product.productInfo.actualAmount);
				}
				lineItems.add(new PRTFixedWidthLineItem(amount.toString(), (byte) 2, (byte) 0, 20));
				driver.printlnFixedWidthItemLine(lineItems, pageWidth);

				printProperty(driver, product);
				printCustomProperty(driver, product);
				List<PRTProduct> childList = productHierarchy.child;

				// Type 0 gets extras then memo; type 1 gets memo then its child dishes. Other
				// types, including 12/13, print only their properties.
				if (product.productInfo.type == 0) {
					printExtras(driver, product);
					printMemo(driver, product);
				} else if (product.productInfo.type == 1) {
					printMemo(driver, product);
					printSubDish(driver, childList, product);
				}
			}
		}
		// Totals add the quantity and actualAmount of the unbranded group only; branded rows are
		// left out of the sum.
		driver.printlnFullRepeatLine("-", pageWidth);

		//打印合计信息
		BigDecimal sum = BigDecimal.ZERO;
		BigDecimal actualAmountSum = BigDecimal.ZERO;
		List<ProductHierarchy> singlePrTradeItemInfoList = tradeItems.get("");
		for (ProductHierarchy singlePrTradeItemInfo : singlePrTradeItemInfoList) {
			sum = sum.add(singlePrTradeItemInfo.parent.productInfo.quantity);
			actualAmountSum = actualAmountSum.add(singlePrTradeItemInfo.parent.productInfo.actualAmount);
		}
		List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
		lineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_total), (byte) 0, (byte) 0, 60));
		lineItems.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(sum), (byte) 0, (byte) 0, 20));
		lineItems.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(actualAmountSum), (byte) 2, (byte) 0, 20));
		driver.printlnFixedWidthItemLine(lineItems, pageWidth);

		//整单备注
		if (!TextUtils.isEmpty(bookingBean.tradeMemo)) {
			driver.printlnFullRepeatLine("-", pageWidth);
			driver.printlnLeftAlignLine(mRes.getString(R.string.print_whole_memo) + bookingBean.tradeMemo, (byte) 0);
		}
	}

	/**
	 * Joins the names of properties with propertyType 1 by spaces and prints them indented in
	 * brackets. Example: "Less ice" and "No sugar" give "  [Less ice No sugar]". Nothing is
	 * printed if none match.
	 */
	private void printProperty(GP_Base_Driver driver, PRTProduct product) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (PRTUtil.isNotEmpty(product.properties)) {
			for (PRTProductProperty plProductProperty : product.properties) {
				if (plProductProperty.propertyType == 1) {
					sb.append(plProductProperty.propertyName);
					sb.append(" ");
				}
			}
			if (sb.length() > 0) {
				// Removes the trailing space left by the loop, which is the last space in the
				// builder.
				sb.deleteCharAt(sb.lastIndexOf(" "));
				driver.printlnLeftAlignLine("  [" + sb.toString() + "]", (byte) 0);
			}
		}
	}

	/**
	 * Same layout as printProperty, but only for propertyType 5 entries.
	 */
	private void printCustomProperty(GP_Base_Driver driver, PRTProduct product) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (PRTUtil.isNotEmpty(product.properties)) {
			for (PRTProductProperty property : product.properties) {
				if (property.propertyType == 5) {
					sb.append(property.propertyName);
					sb.append(" ");
				}
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.lastIndexOf(" "));
				driver.printlnLeftAlignLine("  [" + sb.toString() + "]", (byte) 0);
			}
		}
	}

	/**
	 * Child quantity is shown per one parent when the parent's saleType is 2, as is when it is 1,
	 * and as zero otherwise. Example: parent quantity 2, saleType 2, child quantity 4 gives "x2".
	 * The count is dropped when it equals 1 or -1 and the child's saleType is 2.
	 */
	private void printSubDish(GP_Base_Driver driver, List<PRTProduct> subProductList, PRTProduct parentProduct) throws IOException {
		if (subProductList != null && !subProductList.isEmpty()) {
			for (PRTProduct subProduct : subProductList) {
				String dishName = "  --" + subProduct.productInfo.skuName + PrintUtils.getStandard(subProduct);
				BigDecimal dishQty = BigDecimal.ZERO;
				if (parentProduct.productInfo.saleType == 2) {
					dishQty = PRTUtil.div(subProduct.productInfo.quantity, parentProduct.productInfo.quantity);
				} else if (parentProduct.productInfo.saleType == 1) {
					dishQty = subProduct.productInfo.quantity;
				}
				String quantity = "x" + PRTUtil.formatAbsQuantity(dishQty);
				if (dishQty.abs().compareTo(BigDecimal.ONE) == 0 && subProduct.productInfo.saleType == 2) {
					quantity = "";
				}
				// Name on the left and count on the right across the page width, with two trailing
				// spaces after the count.
				driver.printlnLeftAlignLine(inflateMiddle(dishName, quantity + "  ", pageWidth), (byte) 0);

				printProperty(driver, subProduct);
				printCustomProperty(driver, subProduct);
				// The child's extras use both the parent's and the child's saleType to choose the
				// divisor.
				printSubDishExtra(driver, subProduct, parentProduct);
				printMemo(driver, subProduct);
			}
		}
	}

	/**
	 * Extra quantities are per one unit of the dish when its saleType is 2, as stored when it is
	 * 1, and zero otherwise. Example: extra quantity 3 on a dish of quantity 3 with saleType 2
	 * prints "nameX1". All extras share one bracketed line.
	 */
	private void printExtras(GP_Base_Driver driver, PRTProduct product) throws IOException {
		if (PRTUtil.isNotEmpty(product.extras)) {
			StringBuilder sb = new StringBuilder();
			for (PRTProductExtra extra : product.extras) {
				String skuName = extra.skuName;
				BigDecimal dishQty = BigDecimal.ZERO;

				if (product.productInfo.saleType == 2) {
					dishQty = PRTUtil.div(extra.quantity, product.productInfo.quantity);
				} else if (product.productInfo.saleType == 1) {
					dishQty = extra.quantity;
				}
				sb.append(skuName + "X" + PRTUtil.formatAbsQuantity(dishQty));
				sb.append(" ");
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.lastIndexOf(" "));
				driver.printlnLeftAlignLine("  [" + sb.toString() + "]", (byte) 0);
			}
		}
	}

	/**
	 * Prints the product memo from PrintUtils in brackets, and only when it is non-empty.
	 */
	private void printMemo(GP_Base_Driver driver, PRTProduct product) throws IOException {
		String memo = PrintUtils.getProductMemo(product);
		if (!TextUtils.isEmpty(memo)) {
			driver.printlnLeftAlignLine("  [" + memo + "]", (byte) 0);
		}
	}

	/**
	 * The divisor depends on both saleTypes. A child with saleType 2 divides by its own quantity;
	 * a child with saleType 1 divides by the parent quantity under a saleType 2 parent and is not
	 * divided under a saleType 1 parent. Any other combination shows zero.
	 */
	private void printSubDishExtra(GP_Base_Driver driver, PRTProduct subProduct, PRTProduct parentProduct) throws IOException {
		if (PRTUtil.isNotEmpty(subProduct.extras)) {
			StringBuilder sb = new StringBuilder();
			for (PRTProductExtra extra : subProduct.extras) {
				String skuName = extra.skuName;
				BigDecimal dishQty = BigDecimal.ZERO;

				if (parentProduct.productInfo.saleType == 2) {
					if (subProduct.productInfo.saleType == 2) {
						dishQty = PRTUtil.div(extra.quantity, subProduct.productInfo.quantity);
					} else if (subProduct.productInfo.saleType == 1) {
						dishQty = PRTUtil.div(extra.quantity, parentProduct.productInfo.quantity);
					}
				} else if (parentProduct.productInfo.saleType == 1) {
					if (subProduct.productInfo.saleType == 2) {
						dishQty = PRTUtil.div(extra.quantity, subProduct.productInfo.quantity);
					} else if (subProduct.productInfo.saleType == 1) {
						dishQty = extra.quantity;
					}
				}
				sb.append(skuName + "X" + PRTUtil.formatAbsQuantity(dishQty));
				sb.append(" ");
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.lastIndexOf(" "));
				driver.printlnLeftAlignLine("  [" + sb.toString() + "]", (byte) 0);
			}
		}
	}

	/**
	 * Prints booking statistics only when a record exists, with null values shown as "-". Then
	 * come the operator, operate and print times, shop address, telephone and a welcome line.
	 */
	private void printFooter(GP_Base_Driver driver) throws IOException {

		if (bookingBean.bookingRecord != null) {
			driver.printlnFullRepeatLine("-", pageWidth);
			String printBookQty = mRes.getString(R.string.print_book_qty) + (bookingBean.bookingRecord.bookingCount == null ? "-" : bookingBean.bookingRecord.bookingCount);
			String printBookCancelQty = mRes.getString(R.string.print_book_cancel) + (bookingBean.bookingRecord.cancelCount == null ? "-" : bookingBean.bookingRecord.cancelCount);
			String printBookOverDueQty = mRes.getString(R.string.print_late_show) + (bookingBean.bookingRecord.overdueCount == null ? "-" : bookingBean.bookingRecord.overdueCount);
			// The first two fields are each sized to pageWidth / 3 by integer division; the third
			// field takes the rest. Bake bookings skip this counts row but still get the member
			// row below.
			if (!bookingBean.booking.isFromBaking)
				driver.printlnLeftAlignLine(inflateRight(printBookQty, pageWidth / 3) + inflateRight(printBookCancelQty, pageWidth / 3) + printBookOverDueQty, (byte) 0);

			String printBookBalance = mRes.getString(R.string.print_balance) + (bookingBean.bookingRecord.memberBalance == null ? "-" : bookingBean.bookingRecord.memberBalance);
			String printBookMemberInTermage = mRes.getString(R.string.print_book_record) + (bookingBean.bookingRecord.memberIntegral == null ? "-" : bookingBean.bookingRecord.memberIntegral);
			String printMemberCoupons = mRes.getString(R.string.print_member_coupons) + (bookingBean.bookingRecord.memberCoupons == null ? "-" : bookingBean.bookingRecord.memberCoupons);
			driver.printlnLeftAlignLine(inflateRight(printBookBalance, pageWidth / 3) + inflateRight(printBookMemberInTermage, pageWidth / 3) + printMemberCoupons, (byte) 0);
		}
		driver.printlnFullRepeatLine("-", pageWidth);

		if (!TextUtils.isEmpty(bookingBean.operatorName)) {
			driver.printlnLeftAlignLine(mRes.getString(R.string.print_operator_name) + bookingBean.operatorName, (byte) 0);
		}

		if (bookingBean.booking.modifyDateTime != null) {
			// The operate time comes from modifyDateTime; the print time is taken from the clock
			// at the moment this line is built.
			driver.printlnLeftAlignLine(inflateMiddle(mRes.getString(R.string.print_operate) + DateTimeUtil.getConfigFormatTimeHHmm(bookingBean.booking.modifyDateTime),
					mRes.getString(R.string.print_time_print) + DateTimeUtil.getConfigFormatTimeHHmm(Long.valueOf(System.currentTimeMillis())), pageWidth), (byte) 0);
		}
		driver.printlnFullRepeatLine("-", pageWidth);

		driver.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopAddress, (byte) 0);
		driver.printlnCenterAlignLine(PrintConfigManager.getInstance().getShopInfo().shopTel, (byte) 0);
		driver.printlnCenterAlignLine(mRes.getString(R.string.print_welcome_info), (byte) 0);
	}

	/* 打印预定人和收货人信息 */
	private void printBookingReserveInfo(GP_Base_Driver driver) throws IOException {
		if (bookingBean.booking == null)
			return;
		PRTBookingBean.PRTBookingReserveInfo reserveInfo = bookingBean.booking.bookingReserveInfo;
		if (reserveInfo == null)
			return;
		// 打印预约人信息
		StringBuilder bookerInfo = new StringBuilder(mRes.getString(R.string.print_booking_reserver));
		if (!TextUtils.isEmpty(reserveInfo.reserver)) {
			bookerInfo.append(" ");
			bookerInfo.append(reserveInfo.reserver);
		}
		if (!TextUtils.isEmpty(reserveInfo.reserverPhone)) {
			bookerInfo.append("(");
			bookerInfo.append(reserveInfo.reserverPhone);
			bookerInfo.append(")");
		}
		// The label alone is never printed; the reserver line needs a name or a phone. Example:
		// name "Li" and a phone give label + " Li(phone)".
		if (!TextUtils.isEmpty(reserveInfo.reserver) || !TextUtils.isEmpty(reserveInfo.reserverPhone)) {
			driver.printlnLeftAlignLine(bookerInfo.toString(), (byte) 0);
		}
		// 打印收货人信息
		StringBuilder receiverInfo = new StringBuilder(mRes.getString(R.string.print_wash_booking_reciver));
		if (!TextUtils.isEmpty(reserveInfo.receiver)) {
			receiverInfo.append(" ");
			receiverInfo.append(reserveInfo.receiver);
		}
		if (!TextUtils.isEmpty(reserveInfo.receiverPhone)) {
			receiverInfo.append("(");
			receiverInfo.append(reserveInfo.receiverPhone);
			receiverInfo.append(")");
		}
		if (!TextUtils.isEmpty(reserveInfo.receiver) || !TextUtils.isEmpty(reserveInfo.receiverPhone))
			driver.printlnLeftAlignLine(receiverInfo.toString(), (byte) 0);
		// Time and type share one line. When the time is empty, the line starts with the space
		// placed before the type.
		StringBuilder receiverTimeInfo = new StringBuilder();
		if (!TextUtils.isEmpty(reserveInfo.receiverTime)) {
			receiverTimeInfo.append(reserveInfo.receiverTime);
		}
		if (!TextUtils.isEmpty(reserveInfo.receiverType)) {
			receiverTimeInfo.append(" ");
			receiverTimeInfo.append(reserveInfo.receiverType);
		}
		if (!TextUtils.isEmpty(receiverTimeInfo.toString()))
			driver.printlnLeftAlignLine(receiverTimeInfo.toString(), (byte) 0);
		if (!TextUtils.isEmpty(reserveInfo.receiverAddress)) {
			driver.printlnLeftAlignLine(reserveInfo.receiverAddress, (byte) 0);
		}
	}

	/* 打印预支付信息 */
	private void printPrePayInfo(GP_Base_Driver driver) throws IOException {
		if (bookingBean.booking == null)
			return;
		PRTBookingBean.PrePayInfo prePayInfo = bookingBean.booking.prePayInfo;
		if (prePayInfo == null)
			return;
		// 第一行预支付金额
		if (prePayInfo.preAmount != null) {
			List<PRTFixedWidthLineItem> lineItems = new ArrayList<PRTFixedWidthLineItem>();
			lineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_pre_amount_text), (byte) 0, (byte) 1, 60));
			lineItems.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(prePayInfo.preAmount), (byte) 2, (byte) 1, 40));
			driver.printlnFixedWidthItemLine(lineItems, pageWidth);
		}

		// 订单支付明细
		if (bookingBean.booking.orderPayInfoList != null && bookingBean.booking.orderPayInfoList.size() > 0) {
			driver.printlnFullRepeatLine("-", pageWidth);

			// Null entries in the order payment list are skipped without a gap line.
			for (PRTBookingBean.OrderPayInfo orderPayInfo : bookingBean.booking.orderPayInfoList) {
				if (orderPayInfo != null) {
					List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
					lineItems.add(new PRTFixedWidthLineItem(orderPayInfo.name, (byte) 0, (byte) 0, 60));
					lineItems.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(orderPayInfo.amount), (byte) 2, (byte) 0, 40));
					driver.printlnFixedWidthItemLine(lineItems, pageWidth);
				}
			}
		}
		// 打印支付方式
		if (prePayInfo.preAmount != null && BigDecimal.ZERO.compareTo(prePayInfo.preAmount) != 0 && prePayInfo.payInfoList != null && prePayInfo.payInfoList.size() > 0) {
			driver.printlnFullRepeatLine("-", pageWidth);
			for (int i = 0; i < prePayInfo.payInfoList.size(); i++) {
				PRTBookingBean.PayInfo payInfo = prePayInfo.payInfoList.get(i);
				if (payInfo != null) {
					List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
					lineItems.add(new PRTFixedWidthLineItem(payInfo.payMentName + "(" + mRes.getString(R.string.print_pre_amount_text) + ")", (byte) 0, (byte) 0, 60));
					lineItems.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(payInfo.payAmount), (byte) 2, (byte) 0, 40));
					driver.printlnFixedWidthItemLine(lineItems, pageWidth);
				}
			}
			if (prePayInfo.payTotal != null)
				driver.printlnRightAlignLine(mRes.getString(R.string.print_booking_pay_total) + "  " + PRTUtil.formatAmount(prePayInfo.payTotal), (byte) 0);
			if (prePayInfo.giveChange != null)
				driver.printlnRightAlignLine(mRes.getString(R.string.print_odd_change) + "  " + PRTUtil.formatAmount(prePayInfo.giveChange), (byte) 0);
			if (prePayInfo.cashMoney != null)
				driver.printlnRightAlignLine(mRes.getString(R.string.print_real_cash) + "  " + PRTUtil.formatAmount(prePayInfo.cashMoney), (byte) 0);
		}

	}

	/**
	 * Follows printDish, with three differences. The amount column shows amount instead of
	 * actualAmount. Properties and extras add their surcharge sums. A discount block follows the
	 * totals, which still add actualAmount.
	 */
	private void printBakeDish(GP_Base_Driver driver, Map<String, List<ProductHierarchy>> tradeItems) throws IOException {
		int productSum = 1;
		for (String brandName : tradeItems.keySet()) {
			boolean isBrandNode = false;
			if (!TextUtils.isEmpty(brandName)) {
				driver.printlnCenterAlignLineWithFill(brandName, "-", (byte) 1, (byte) 0, pageWidth);
				isBrandNode = true;
			}
			List<ProductHierarchy> tradeItem = tradeItems.get(brandName);
			for (ProductHierarchy productHierarchy : tradeItem) {

				PRTProduct product = productHierarchy.parent;

				//规格信息
				String dishName = product.productInfo.skuName + PrintUtils.getStandard(product);
				if (!isBrandNode) {
					dishName = productSum + "." + dishName;
					productSum++;
				}

				//单位
				String dishUnit = "";
				if (TextUtils.isEmpty(product.productInfo.unitName)) {
					dishUnit = mRes.getString(R.string.print_default_unit);
				} else {
					dishUnit = product.productInfo.unitName;
				}

				List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
				lineItems.add(new PRTFixedWidthLineItem(dishName, (byte) 0, (byte) 0, 40));
				StringBuilder price = new StringBuilder();
				if (BigDecimal.ZERO.compareTo(product.productInfo.price) != 0) {
					price.append(product.productInfo.price);
				}
				lineItems.add(new PRTFixedWidthLineItem(price.toString(), (byte) 0, (byte) 0, 20));

				StringBuilder qtyBuilder = new StringBuilder();
				qtyBuilder.append(PRTUtil.formatQuantity(product.productInfo.quantity));
				qtyBuilder.append("/");
				qtyBuilder.append(dishUnit);

				if (product.productInfo.type == 12 || product.productInfo.type == 13 || isBrandNode) {
					if (tableNum != 0)
						qtyBuilder.replace(0, qtyBuilder.length(), PRTUtil.formatQuantity(PRTUtil.div(product.productInfo.quantity, new BigDecimal(tableNum))) + "/" + dishUnit + "X" + tableNum + mRes.getString(R.string.print_desk));
				}

				lineItems.add(new PRTFixedWidthLineItem(qtyBuilder.toString(), (byte) 0, (byte) 0, 20));
				StringBuilder amount = new StringBuilder(" ");
				// Uses amount rather than actualAmount, unlike the non-bake row; the totals row
				// below still adds actualAmount.
				if (product.productInfo.amount.compareTo(BigDecimal.ZERO) != 0) {
					amount.append(product.productInfo.amount);
				}
				lineItems.add(new PRTFixedWidthLineItem(amount.toString(), (byte) 2, (byte) 0, 20));
				driver.printlnFixedWidthItemLine(lineItems, pageWidth);

				printBrakeProperty(driver, product);
				printCustomProperty(driver, product);

				List<PRTProduct> childList = productHierarchy.child;

				if (product.productInfo.type == 0) {
					printBakeExtras(driver, product);
					printMemo(driver, product);
				} else if (product.productInfo.type == 1) {
					printMemo(driver, product);
					printBakeSubDish(driver, childList, product);
				}
			}
		}
		driver.printlnFullRepeatLine("-", pageWidth);

		//打印合计信息
		BigDecimal sum = BigDecimal.ZERO;
		BigDecimal actualAmountSum = BigDecimal.ZERO;
		List<ProductHierarchy> singlePrTradeItemInfoList = tradeItems.get("");
		for (ProductHierarchy singlePrTradeItemInfo : singlePrTradeItemInfoList) {
			sum = sum.add(singlePrTradeItemInfo.parent.productInfo.quantity);
			actualAmountSum = actualAmountSum.add(singlePrTradeItemInfo.parent.productInfo.actualAmount);
		}
		List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
		lineItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_total), (byte) 0, (byte) 0, 60));
		lineItems.add(new PRTFixedWidthLineItem(PRTUtil.formatQuantity(sum), (byte) 0, (byte) 0, 20));
		lineItems.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(actualAmountSum), (byte) 2, (byte) 0, 20));
		driver.printlnFixedWidthItemLine(lineItems, pageWidth);

		// 打印优惠信息
		if (bookingBean.booking != null && bookingBean.booking.prePayInfo != null) {
			final PRTBookingBean.PrePayInfo cashPrePayInfo = bookingBean.booking.prePayInfo;
			boolean printAllDiscount = (cashPrePayInfo.privilegeAmount != null
					&& cashPrePayInfo.privilegeAmount.compareTo(BigDecimal.ZERO) < 0);
			boolean printRound = (cashPrePayInfo.tradeBeforeAmount != null && cashPrePayInfo.tradeAmount != null &&
					cashPrePayInfo.tradeBeforeAmount.compareTo(cashPrePayInfo.tradeAmount) != 0);
			if (printAllDiscount || printRound) {
				driver.printlnFullRepeatLine("-", pageWidth);
				// 菜品合计行
				List<PRTFixedWidthLineItem> productAmountItems = new ArrayList<PRTFixedWidthLineItem>();
				productAmountItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_product_price_total), (byte) 0, (byte) 0, 60));
				productAmountItems.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(actualAmountSum), (byte) 2, (byte) 0, 40));
				driver.printlnFixedWidthItemLine(productAmountItems, pageWidth);
			}
			if (printAllDiscount) {
				// 全单折扣行
				List<PRTFixedWidthLineItem> allDiscountItems = new ArrayList<PRTFixedWidthLineItem>();
				allDiscountItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_all_discount), (byte) 0, (byte) 0, 60));
				allDiscountItems.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(cashPrePayInfo.privilegeAmount), (byte) 2, (byte) 0, 40));
				driver.printlnFixedWidthItemLine(allDiscountItems, pageWidth);
			}
			if (printRound) {
				// 抹零行
				BigDecimal roundAmount = cashPrePayInfo.tradeAmount.subtract(cashPrePayInfo.tradeBeforeAmount);
				List<PRTFixedWidthLineItem> roundAmountItem = new ArrayList<PRTFixedWidthLineItem>();
				roundAmountItem.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_round_text), (byte) 0, (byte) 0, 60));
				roundAmountItem.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(roundAmount), (byte) 2, (byte) 0, 40));
				driver.printlnFixedWidthItemLine(roundAmountItem, pageWidth);
			}
		}

		//整单备注
		if (!TextUtils.isEmpty(bookingBean.tradeMemo)) {
			driver.printlnFullRepeatLine("-", pageWidth);
			driver.printlnLeftAlignLine(mRes.getString(R.string.print_whole_memo) + bookingBean.tradeMemo, (byte) 0);
		}
	}

	/**
	 * Child quantity follows the same rule as printSubDish. A child with a positive amount gets
	 * three columns (60/20/20) with the amount; any other child gets name and quantity only
	 * (60/40). Extras are printed before custom properties here.
	 */
	private void printBakeSubDish(GP_Base_Driver driver, List<PRTProduct> subProductList, PRTProduct parentProduct) throws IOException {
		if (subProductList != null && !subProductList.isEmpty()) {
			for (PRTProduct subProduct : subProductList) {
				BigDecimal totalAmount = BigDecimal.ZERO;

				String dishName = "  --" + subProduct.productInfo.skuName + PrintUtils.getStandard(subProduct);
				BigDecimal dishQty = BigDecimal.ZERO;
				if (parentProduct.productInfo.saleType == 2) {
					dishQty = PRTUtil.div(subProduct.productInfo.quantity, parentProduct.productInfo.quantity);
				} else if (parentProduct.productInfo.saleType == 1) {
					dishQty = subProduct.productInfo.quantity;
				}
				String quantity = "x" + PRTUtil.formatAbsQuantity(dishQty);
				if (dishQty.abs().compareTo(BigDecimal.ONE) == 0 && subProduct.productInfo.saleType == 2) {
					quantity = "";
				}

				// A null amount counts as zero, so that child falls into the two-column layout.
				if (subProduct.productInfo.amount != null) {
					totalAmount = totalAmount.add(subProduct.productInfo.amount);
				}

				if (totalAmount.compareTo(BigDecimal.ZERO) > 0) {
					List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
					lineItems.add(new PRTFixedWidthLineItem(dishName, (byte) 0, (byte) 0, 60));
					lineItems.add(new PRTFixedWidthLineItem(quantity, (byte) 0, (byte) 0, 20));
					lineItems.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(totalAmount), (byte) 2, (byte) 0, 20));
					driver.printlnFixedWidthItemLine(lineItems, pageWidth);

				} else {
					List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
					lineItems.add(new PRTFixedWidthLineItem(dishName, (byte) 0, (byte) 0, 60));
					lineItems.add(new PRTFixedWidthLineItem(quantity, (byte) 0, (byte) 0, 40));
					driver.printlnFixedWidthItemLine(lineItems, pageWidth);
				}

				printPropertyReserveDishProperty(driver, subProduct);
				printReserveSubDishExtra(driver, subProduct, parentProduct);
				printCustomProperty(driver, subProduct);
				printMemo(driver, subProduct);
			}
		}
	}

	/**
	 * Joins propertyType 1 names and adds their non-null amounts. A positive sum puts the
	 * bracketed text (80) and the sum (20) on one row; otherwise only the bracketed text is
	 * printed.
	 */
	private void printBrakeProperty(GP_Base_Driver driver, PRTProduct product) throws IOException {
		StringBuilder sb = new StringBuilder();
		BigDecimal amountSum = BigDecimal.ZERO;
		if (PRTUtil.isNotEmpty(product.properties)) {
			for (PRTProductProperty plProductProperty : product.properties) {
				if (plProductProperty.propertyType == 1) {
					sb.append(plProductProperty.propertyName);
					sb.append(" ");

					if (plProductProperty.amount != null) {
						amountSum = amountSum.add(plProductProperty.amount);
					}
				}
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.lastIndexOf(" "));

				if (amountSum.compareTo(BigDecimal.ZERO) > 0) {
					List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
					lineItems.add(new PRTFixedWidthLineItem("  [" + sb.toString() + "]", (byte) 0, (byte) 0, 80));
					lineItems.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(amountSum), (byte) 2, (byte) 0, 20));
					driver.printlnFixedWidthItemLine(lineItems, pageWidth);
				} else {
					driver.printlnLeftAlignLine("  [" + sb.toString() + "]", (byte) 0);
				}
			}
		}
	}

	/**
	 * Uses the same per-unit quantity rule as printExtras and adds the non-null extra amounts. A
	 * positive sum is printed right-aligned next to the bracketed list.
	 */
	private void printBakeExtras(GP_Base_Driver driver, PRTProduct product)
			throws IOException {
		if (PRTUtil.isNotEmpty(product.extras)) {
			StringBuilder sb = new StringBuilder();
			BigDecimal amountSum = BigDecimal.ZERO;
			for (PRTProductExtra extra : product.extras) {
				String skuName = extra.skuName;
				BigDecimal dishQty = BigDecimal.ZERO;

				if (product.productInfo.saleType == 2) {
					dishQty = PRTUtil.div(extra.quantity, product.productInfo.quantity);
				} else if (product.productInfo.saleType == 1) {
					dishQty = extra.quantity;
				}
				sb.append(skuName + "X" + PRTUtil.formatAbsQuantity(dishQty));
				sb.append(" ");

				if (extra.amount != null) {
					amountSum = amountSum.add(extra.amount);
				}
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.lastIndexOf(" "));

				if (amountSum.compareTo(BigDecimal.ZERO) > 0) {
					List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
					lineItems.add(new PRTFixedWidthLineItem("  [" + sb.toString() + "]", (byte) 0, (byte) 0, 80));
					lineItems.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(amountSum), (byte) 2, (byte) 0, 20));
					driver.printlnFixedWidthItemLine(lineItems, pageWidth);
				} else {
					driver.printlnLeftAlignLine("  [" + sb.toString() + "]", (byte) 0);
				}
			}
		}
	}

	/**
	 * Applies the printBrakeProperty layout to child dishes: type 1 names, their amount sum, and
	 * the sum shown only when positive.
	 */
	private void printPropertyReserveDishProperty(GP_Base_Driver driver, PRTProduct product) throws IOException {
		StringBuilder sb = new StringBuilder();
		BigDecimal amountSum = BigDecimal.ZERO;
		if (PRTUtil.isNotEmpty(product.properties)) {
			for (PRTProductProperty plProductProperty : product.properties) {
				if (plProductProperty.propertyType == 1) {
					sb.append(plProductProperty.propertyName);
					sb.append(" ");

					if (plProductProperty.amount != null) {
						amountSum = amountSum.add(plProductProperty.amount);
					}
				}
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.lastIndexOf(" "));

				if (amountSum.compareTo(BigDecimal.ZERO) > 0) {
					List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
					lineItems.add(new PRTFixedWidthLineItem("  [" + sb.toString() + "]", (byte) 0, (byte) 0, 80));
					lineItems.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(amountSum), (byte) 2, (byte) 0, 20));
					driver.printlnFixedWidthItemLine(lineItems, pageWidth);
				} else {
					driver.printlnLeftAlignLine("  [" + sb.toString() + "]", (byte) 0);
				}
			}
		}
	}

	/**
	 * Chooses the divisor as printSubDishExtra does and adds the non-null extra amounts. A
	 * positive sum is shown in a 20-width right column beside the list.
	 */
	private void printReserveSubDishExtra(GP_Base_Driver driver, PRTProduct subProduct, PRTProduct parentProduct) throws IOException {
		if (PRTUtil.isNotEmpty(subProduct.extras)) {
			StringBuilder sb = new StringBuilder();
			BigDecimal amountSum = BigDecimal.ZERO;
			for (PRTProductExtra extra : subProduct.extras) {
				String skuName = extra.skuName;
				BigDecimal dishQty = BigDecimal.ZERO;

				if (parentProduct.productInfo.saleType == 2) {
					if (subProduct.productInfo.saleType == 2) {
						dishQty = PRTUtil.div(extra.quantity, subProduct.productInfo.quantity);
					} else if (subProduct.productInfo.saleType == 1) {
						dishQty = PRTUtil.div(extra.quantity, parentProduct.productInfo.quantity);
					}
				} else if (parentProduct.productInfo.saleType == 1) {
					if (subProduct.productInfo.saleType == 2) {
						dishQty = PRTUtil.div(extra.quantity, subProduct.productInfo.quantity);
					} else if (subProduct.productInfo.saleType == 1) {
						dishQty = extra.quantity;
					}
				}
				sb.append(skuName + "X" + PRTUtil.formatAbsQuantity(dishQty));
				sb.append(" ");

				if (extra.amount != null) {
					amountSum = amountSum.add(extra.amount);
				}
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.lastIndexOf(" "));

				if (amountSum.compareTo(BigDecimal.ZERO) > 0) {
					List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
					lineItems.add(new PRTFixedWidthLineItem("  [" + sb.toString() + "]", (byte) 0, (byte) 0, 80));
					lineItems.add(new PRTFixedWidthLineItem(PRTUtil.formatAmount(amountSum), (byte) 2, (byte) 0, 20));
					driver.printlnFixedWidthItemLine(lineItems, pageWidth);
				} else {
					driver.printlnLeftAlignLine("  [" + sb.toString() + "]", (byte) 0);
				}
			}
		}
	}

	@Override
	public int getClassType() {
		// Identifies this ticket with the BOOKING entry of TicketTypeEnum, which also supplies the
		// name below.
		return TicketTypeEnum.BOOKING.getCode();
	}

	@Override
	public String getTicketName() {
		return TicketTypeEnum.BOOKING.getName();
	}

	@Override
	public boolean isNeedSaveInDB() {
		// Returns true in every case, so booking tickets are flagged for saving in the database.
		return true;
	}

}
