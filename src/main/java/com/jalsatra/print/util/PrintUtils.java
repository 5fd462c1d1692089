/*
 * Static helpers for the print pipeline. They answer routing questions (direct print or server,
 * USB, Bluetooth, configured printers) and tidy orders before rendering by dropping zero-quantity
 * products and tagging gifted ones. They build display strings from product properties and
 * customers, and fold per-ticket callback codes into a summary code. packageNewCommonTickets
 * renders each ticket through its driver into a NewCommonTicket. packageCommonTicketNet then wraps
 * that list with a request uuid. Several methods read the PrintConfigManager singleton's context
 * and config, so it must be set up before they are called.
 */
package com.jalsatra.print.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.PRTCustomer;
import com.jalsatra.print.bean.basics.PRTProductInfo;
import com.jalsatra.print.bean.basics.PRTProductProperty;
import com.jalsatra.print.bean.config.PRTLabelPoint;
import com.jalsatra.print.bean.config.PRTTicketDocument;
import com.jalsatra.print.bean.config.PRTTicketPoint;
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean;
import com.jalsatra.print.bean.disassembly.PRTReturnCashierTicketBean;
import com.jalsatra.print.bean.ticket.PRTBaseOrder;
import com.jalsatra.print.bean.ticket.PRTNewCommonPrintContent;
import com.jalsatra.print.constant.EnumConstant;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.driver.DriverFactory;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.printeriid.AliPrinterIIDUtilsKt;
import com.jalsatra.print.ticket.AbstractTicket;
import com.jalsatra.print.ticket.CheckLabelTicket;
import com.jalsatra.print.ticket.CheckTicket;
import com.jalsatra.print.ticket.NewCommonTicket;
import com.jalsatra.print.ticket.OpenMoneyBoxTicket;
import com.jalsatra.print.ticket.TestLabelTicket;
import com.jalsatra.print.ticket.TestTicket;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PrintUtils {

    private static String TAG = "PrintUtils";

    public static String getOrderUuid(PRTBaseOrder trade) {
        return trade != null ? trade.orderInfo.tradeUuid : "";
    }

    public static String getOrderNo(PRTBaseOrder trade) {
        return trade != null ? trade.orderInfo.tradeNo : "";
    }


    /**
     * 根据订单判断是否赠送 赠送的产品都会增加一个 PRTProduct的属性privileges属性，它会保存properties类型为18的这个id
     */
    public static boolean isGive(PRTProduct shoppingCart) {
        // A product counts as gifted as soon as any one of its privileges has privilegeType 18; an
        // empty or null list gives false.
        if (!PRTUtil.isEmpty(shoppingCart.privileges)) {
            int size = shoppingCart.privileges.size();
            for (int i = 0; i < size; i++) {
                if (shoppingCart.privileges.get(i).privilegeType == 18) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 判断当前是否为满足直连条件
     */
    public static boolean isSatisfyDirectPrint(String printerIpAddress) {
        boolean printServiceIpIsEmpty = TextUtils.isEmpty(PrintConfigManager.getInstance().getPrintServerAddress());
        boolean networkDisabled = !isNetworkConnected(PrintConfigManager.getInstance().getContext());

        boolean printerIpIsLocal = TextUtils.equals(printerIpAddress, DeviceUtil.getLocalIpv4Address(PrintConfigManager.getInstance().getContext()))
                || "127.0.0.1".equals(printerIpAddress);

        boolean isAliDevice = DeviceUtil.getDeviceType() == 1;

        PLog.d(TAG, "info:直连判断定条件, 票据指定打印的IP地址 :"
                + printerIpAddress
                + " 打印服务是否为空: "
                + printServiceIpIsEmpty
                + " 是否断网 :"
                + networkDisabled
                + " Ip是否满足直连 :"
                + printerIpIsLocal
                + " 是否是Acme设备 :"
                + isAliDevice
        );

        return printServiceIpIsEmpty || (
                isAliDevice &&
                        (
                                networkDisabled ||
                                        printerIpIsLocal
                        )
        );
    }


    public static boolean isUsbPrinter(AbstractTicket ticket) {
        // && binds tighter than ||, so each half carries its own null check and a null ticket
        // gives false.
        boolean isUsb = ticket != null && ticket.printerDeviceModel == EnumConstant.PRTPrintDeviceModel.USB_RECEIPT_PRINTER ||
                ticket != null && ticket.printerDeviceModel == EnumConstant.PRTPrintDeviceModel.USB_LABEL_PRINTER;
        PLog.d(TAG, "ticket中" + (isUsb ? "是" : "不是") + "usb打印机");
        return isUsb;
    }

    public static boolean isBluetoothPrinter(AbstractTicket ticket) {
        return ticket != null && ticket.printerDeviceModel == EnumConstant.PRTPrintDeviceModel.PRINTER_GP_BLUETOOTH_ICL58;
    }

    private static boolean isNetworkConnected(Context context) {
        // getActiveLinkProperties is looked up by reflection because it is not part of the public
        // SDK. A null result means no active link, so the device counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Method method = ConnectivityManager.class.getMethod("getActiveLinkProperties");
            LinkProperties properties = (LinkProperties) method.invoke(connectivityManager);
            if (null == properties) {
                return false;
            }

            return true;
        } catch (Exception e) {
            // If the reflective call throws, the failure is logged and the device counts as
            // connected, so isSatisfyDirectPrint then falls back on the IP check.
            Log.e(TAG, e.getMessage(), e);
        }
        return true;
    }

    /**
     * @return HashMap<Long, PRTPrintCallbackBean> key值以订单id
     * @Description: key以订单id为key，为MAP插入附加码信息（此方法有针对性的处理订单，逻辑类似filterGlobalCode()）
     */
    public static HashMap<Long, PRTPrintCallbackBean> filterGlobalCodeMap(HashMap<Long, PRTPrintCallbackBean> callBackMap, List<PRTBaseOrder> order) {
        // Callbacks are looked up by orderInfo.id and changed in place, so the same map comes
        // back. Orders with no callback, or with an empty returnArray, keep whatever globalCode
        // they already had.
        Iterator<PRTBaseOrder> iterator = order.iterator();
        while (iterator.hasNext()) {
            PRTBaseOrder next = iterator.next();
            PRTPrintCallbackBean callback = callBackMap.get(next.orderInfo.id);
            if (callback != null) {
                LongSparseArray<PRTReturnCashierTicketBean> returnMsgArray = callback.returnArray;
                if (returnMsgArray.size() != 0) {
                    // allSuccess stays true only if every entry has error code -14, which
                    // errorMessage maps to send success. allFailed stays true only if none has it.
                    boolean allSuccess = true;
                    boolean allFailed = true;
                    for (int i = 0; i < returnMsgArray.size(); i++) {
                        if (PRTUtil.equals(returnMsgArray.valueAt(i).errorCode, Integer.valueOf(-14))) {
                            allFailed = false;
                        } else {
                            allSuccess = false;
                        }
                    }

                    if (allSuccess) {//全部成功
                        callback.globalCode = -8;
                    } else if (allFailed) { //全部失败
                        callback.globalCode = -9;
                    } else { //部分成功部分不成功
                        callback.globalCode = -7;
                    }
                }
            }
        }
        return callBackMap;
    }

    /**
     * @return int 返回附加码
     * @Description: 统计信息返回附加码(根据返回票据信息判断，总结总码)
     */
    public static int filterGlobalCode(LongSparseArray<PRTReturnCashierTicketBean> returnArray) {
        // A null array gives 0, the normal code. An empty array falls through to -8 because
        // allSuccess never turns false.
        if (returnArray == null) {
            return 0;
        }
        // Both flags start true and each entry clears one of them. Example: codes [-14, -15] clear
        // both and give -7; codes [-14, -14] give -8; codes [-15] give -9.
        boolean allSuccess = true;
        boolean allFailed = true;
        for (int i = 0; i < returnArray.size(); i++) {
            if (PRTUtil.equals(returnArray.valueAt(i).errorCode, Integer.valueOf(-14))) {
                allFailed = false;
            } else {
                allSuccess = false;
            }
        }
        if (allSuccess) {//全部成功
            return -8;
        } else if (allFailed) { //全部失败
            return -9;
        } else { //部分成功部分不成功
            return -7;
        }
    }


    /**
     * 组装新的打印服务commonPrintContent信息
     */
    public static ArrayList<AbstractTicket> packageNewCommonTickets(List<AbstractTicket> ticketList) {
        // Every ticket is rendered by its driver before the address check, so a skipped ticket has
        // still been run through doPrint.
        ArrayList<AbstractTicket> newTicketList = new ArrayList<>();
        NewCommonTicket newTicket;
        // The local IPv4 address is read once and stamped on every packaged ticket as
        // sourceAddress.
        String sourceAddress = DeviceUtil.getLocalIpv4Address(PrintConfigManager.getInstance().getContext());
        for (AbstractTicket ticket : ticketList) {
//            打印机驱动将票据中的内容转换成字节。
            GP_Base_Driver driver = DriverFactory.getDriverByTicket(ticket, true);
            ticket.doPrint(driver);
            newTicket = new NewCommonTicket();
            newTicket.setOrderNum(ticket.getOrderNum());
            newTicket.setBusinessType(ticket.getBusinessType());
            //若非USB类型时,且未获取打印机IP地址时跳过该票据。
            if (isUsbPrinter(ticket) || !TextUtils.isEmpty(ticket.getPrinterIp())) {
                newTicket.setPrinterIp(ticket.getPrinterIp());
            } else {
                continue;
            }
            // Port, encoding and content bytes come from the driver that rendered this ticket, so
            // they match the bytes produced by doPrint above.
            newTicket.port = driver.DEFAULT_DATA_PORT;
            newTicket.encodeChar = driver.ENCODE_CHAR;
            newTicket.setPrinterName(ticket.getPrinterName());
            newTicket.printPointName = ticket.printPointName;
            newTicket.setTradeTableName(ticket.getTradeTableName());
            newTicket.setOrderTime(ticket.getOrderTime());
            newTicket.setContentBytes(driver.getContentBytes());
            newTicket.ticketName = ticket.ticketName;
            newTicket.setSerialNumber(ticket.getSerialNumber());
            newTicket.setBusinessType(ticket.getBusinessType());
            newTicket.setIdentifier(ticket.getIdentifier());
            newTicket.setBatchNo(ticket.getBatchNo());
            newTicket.setRetry(ticket.isRetry());
            newTicket.setRePrint(ticket.isRePrint());
            newTicket.setClassType(ticket.getClassType());
            newTicket.printerDeviceType = ticket.printerDeviceType;
            newTicket.printerDeviceModel = ticket.printerDeviceModel;
            newTicket.sourceAddress = sourceAddress;
            newTicket.destIp = ticket.printerIp;
            newTicket.setOpenTwinkle(ticket.isOpenTwinkle());
            newTicket.setRingCount(ticket.getRingCount());
            // Test, check and cash-drawer tickets are flagged as tests; all other ticket classes
            // are sent as normal prints.
            if (ticket instanceof TestTicket || ticket instanceof TestLabelTicket
                    || ticket instanceof CheckTicket || ticket instanceof CheckLabelTicket
                    || ticket instanceof OpenMoneyBoxTicket
            ) {
                newTicket.setTest(true);
            } else {
                newTicket.setTest(false);
            }
            newTicket.adInfoId = ticket.adInfoId;
            newTicket.checkoutTicketDetail = ticket.checkoutTicketDetail;
            //阿里IIDpos机器加密值标识
            newTicket.isGetSecurityData = AliPrinterIIDUtilsKt.isIIDPrinter(ticket.getPrinterIp(), ticket.printerDeviceModel);
            newTicketList.add(newTicket);
            PLog.d("PRT_LogData", "orderNum:" + ticket.getOrderNum() + ";batchNo:" + ticket.getBatchNo()
                    + ";printerIp:" + ticket.getPrinterIp() + ";position:" + TAG + "->packageCommonTicketLocal");
        }


        return newTicketList;
    }

    public static PRTNewCommonPrintContent packageCommonTicketNet(ArrayList<AbstractTicket> newTicketList) {
        AbstractTicket takeoutTicket = null;
        // Only the first ticket named as either of the two string resources is taken. A later
        // ticket of those kinds is ignored, even if it is a retry.
        for (AbstractTicket ticket : newTicketList) {
            // 查找第一张出总单或堂口单
            if (PRTUtil.getString(R.string.print_ticket_chuzongdan).equals(ticket.getTicketName())
                    || PRTUtil.getString(R.string.print_ticket_tangkoudan).equals(ticket.getTicketName())) {
                takeoutTicket = ticket;
                break;
            }
        }
        //此日志尽量别删除，方便排查
        for (AbstractTicket item : newTicketList) {
            PLog.d("PRT_LogData", "{封装的ticket名称[即将打印的票据]为:" + item.getTicketName() + ";position:" + TAG + "->packageCommonTicketNet()}");
        }
        String uuid = "";
        // For a retry of that ticket the uuid is rebuilt from the ticket's own fields, so a resend
        // carries the same uuid as the first attempt. In every other case, including no matching
        // ticket, a fresh uuid is generated.
        if (takeoutTicket != null && takeoutTicket.isRetry()) {
            uuid = buildUUid(takeoutTicket);
            PLog.d("PRT_LogData", "{发给打印服务的打印uuid:" + uuid + ";info:UUID是订单号（orderNum）和出单序号（batchNo）组合的;position:" + TAG + "->packageCommonTicketNet()}");
        } else {
            uuid = PRTUtil.genUUID();
            PLog.d("PRT_LogData", "{发给打印服务的打印uuid:" + uuid + ";info:UUID是自动生成的;position:" + TAG + "->packageCommonTicketNet()}");
        }
        PRTNewCommonPrintContent newContent = new PRTNewCommonPrintContent();
        // An empty uuid is stored as "" so the content never carries a null uuid.
        newContent.uuid = TextUtils.isEmpty(uuid) ? "" : uuid;
        newContent.newTicketList = newTicketList;
        return newContent;
    }

    /**
     * 排重
     */
    private static String buildUUid(AbstractTicket takeoutTicket) {
        // The key is the MD5 of identifier, orderNum, "-", batchNo and classType joined in that
        // order. Example: "X", "101", 2 and 1 hash the string "X101-21"; the dash keeps orderNum
        // and batchNo apart.
        return PRTUtil.toMD5(takeoutTicket.getIdentifier()
                + takeoutTicket.getOrderNum()
                + "-"
                + takeoutTicket.getBatchNo()
                + takeoutTicket.getClassType());
    }

    /**
     * 移除quantity=0的产品
     */
    public static void deleteQuantityZeroProduct(PRTBaseOrder trade) {
        if (isEmptyTrade(trade)) {
            return;
        }
        List<PRTProduct> shoppingCartEntities = trade.products;
        if (PRTUtil.isNotEmpty(shoppingCartEntities)) {
            // Removing at index i shifts the next product into i, so i-- makes the loop check that
            // slot again. Example: quantities [0, 0, 3] remove both zeros and keep the 3.
            for (int i = 0; i < shoppingCartEntities.size(); i++) {
                PRTProduct eachFood = shoppingCartEntities.get(i);
                // Products of type 13 are kept even at zero quantity. Quantity is compared with
                // compareTo, so 0.00 also counts as zero, while equals would treat it as different
                // from 0.
                if (eachFood.productInfo.type != 13 && eachFood.productInfo.quantity.compareTo(BigDecimal.ZERO) == 0) {//产品数量等于0
                    shoppingCartEntities.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * 给赠送的产品菜名前加打上标识 赠菜
     */
    public static void signGiveProduct(PRTBaseOrder trade) {
        if (isEmptyTrade(trade)) {
            return;
        }
        List<PRTProduct> shoppingCartEntities = trade.products;

        if (PRTUtil.isNotEmpty(shoppingCartEntities)) {
            // Names are changed in place on the order's own products, so a second call adds the
            // gift tag a second time.
            for (PRTProduct eachFood : shoppingCartEntities) {
                if (isGive(eachFood)) {
                    // skuName is always prefixed; the short name and the second-language names are
                    // prefixed only when they are non-empty.
                    eachFood.productInfo.skuName = PRTUtil.getString(R.string.print_give_tag) + eachFood.productInfo.skuName;
                    if (!TextUtils.isEmpty(eachFood.productInfo.shortName)) {
                        eachFood.productInfo.shortName = PRTUtil.getString(R.string.print_give_tag) + eachFood.productInfo.shortName;
                    }
                    if (!TextUtils.isEmpty(eachFood.productInfo.secondLanguage)) {
                        eachFood.productInfo.secondLanguage = PRTUtil.getString(R.string.print_give_tag) + eachFood.productInfo.secondLanguage;
                    }
                    if (!TextUtils.isEmpty(eachFood.productInfo.secondLanguageShortName)) {
                        eachFood.productInfo.secondLanguageShortName = PRTUtil.getString(R.string.print_give_tag) + eachFood.productInfo.secondLanguageShortName;
                    }
                }
            }
        }
    }

    private static boolean isEmptyTrade(PRTBaseOrder trade) {
        // True for a null trade or for a null or empty products list; the order-tidying methods
        // return early in that case.
        return (trade == null || (PRTUtil.isEmpty(trade.products)));
    }


    public static boolean isGroupOrBuffetMeal(PRTProductInfo shoppingCartInfo) {
        // Types 12 and 13 both count; type 13 is also the type that deleteQuantityZeroProduct
        // keeps at zero quantity.
        return shoppingCartInfo != null && (shoppingCartInfo.type == 12 || shoppingCartInfo.type == 13);
    }

    /**
     * 判断单个菜品 isSingleDish
     */
    public static boolean isSingleDish(PRTProductInfo shoppingCartInfo) {
        // Single dishes and child dishes share type 0 and differ only by whether parentUuid is
        // empty.
        return shoppingCartInfo != null && shoppingCartInfo.type == 0 && TextUtils.isEmpty(shoppingCartInfo.parentUuid);
    }

    /**
     * 判断是否为套餐 isComboDish
     */
    public static boolean isComboDish(PRTProductInfo shoppingCartInfo) {
        return shoppingCartInfo != null && shoppingCartInfo.type == 1 && TextUtils.isEmpty(shoppingCartInfo.parentUuid);
    }

    /**
     * 判断是否为套餐中或者自助餐包厢中的子菜 isComboOrBuffetRoomChildDish
     */
    public static boolean isChildDish(PRTProductInfo shoppingCartInfo) {
        return shoppingCartInfo != null && shoppingCartInfo.type == 0 && !TextUtils.isEmpty(shoppingCartInfo.parentUuid);
    }


    public static String getProductMemo(PRTProduct product) {
        if (product == null || product.productInfo == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // A non-empty tradeMemo replaces the property list entirely; properties are used only when
        // no memo is set.
        if (!TextUtils.isEmpty(product.productInfo.tradeMemo)) {
            sb.append(product.productInfo.tradeMemo);
        } else {
            List<PRTProductProperty> properties = product.properties;
            if (PRTUtil.isNotEmpty(properties)) {
                for (PRTProductProperty item : properties) {
                    // Only properties of type 3 are joined. The last comma in the builder is the
                    // trailing one added in the loop, so removing it gives "a,b" from names a and
                    // b.
                    if (item.propertyType.equals(3)) {
                        sb.append(item.propertyName);
                        sb.append(",");
                    }
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.lastIndexOf(","));
                }
            }

        }
        return sb.toString();

    }

    /**
     * 获取自定义属性字符串
     */
    public static String getProductCustomProperty(PRTProduct product) {
        String item = "";
        if (product != null && product.properties != null) {
            StringBuffer sb = new StringBuffer();
            for (PRTProductProperty temp : product.properties) {
                // Type-5 properties are joined with commas and the trailing comma is cut off by
                // substring. No match gives "". Unlike getProductMemo, tradeMemo is not consulted
                // here.
                if (temp.propertyType.intValue() == 5) {
                    sb.append(temp.propertyName + ",");
                }
            }

            if (sb.length() > 0) {
                item = sb.substring(0, sb.length() - 1);
            }
        }


        return item;
    }

    public static String getStandard(PRTProduct shoppingCart) {
        StringBuilder item = new StringBuilder();
        if (PRTUtil.isNotEmpty(shoppingCart.properties)) {
            for (PRTProductProperty temp : shoppingCart.properties) {
                // Type-4 property names are joined by spaces and wrapped in brackets. Example:
                // "Large" and "Hot" give "[Large Hot]", and no type-4 property gives "".
                if (temp.propertyType.equals(4)) {
                    item.append(temp.propertyName);
                    item.append(" ");
                }
            }
            if (item.length() > 0) {
                item.deleteCharAt(item.lastIndexOf(" "));
                return "[" + item.toString() + "]";
            }
        }
        return "";
    }

    /**
     * @Description: 打印回调的附加码转换成错误信息
     */
    public static String errorMessage(int code) {
        // The codes are the summary codes from filterGlobalCode, -7, -8 and -9, and the per-ticket
        // codes from the callbacks. Any code not listed gives an empty string rather than an error
        // text.
        switch (code) {
            case 0:
                return PrintConfigManager.getInstance().getContext().getString(R.string.print_callback_normal);
            case -99:
                return PrintConfigManager.getInstance().getContext().getString(R.string.print_callback_unknown_error);
            case -1:
                return PrintConfigManager.getInstance().getContext().getString(R.string.print_callback_data_error);
            case -2:
                return PrintConfigManager.getInstance().getContext().getString(R.string.print_callback_templet_error);
            case -10:
                return PrintConfigManager.getInstance().getContext().getString(R.string.print_callback_config_error);
            case -3:
                return PrintConfigManager.getInstance().getContext().getString(R.string.print_callback_no_valid_goods);
            case -4:
                return PrintConfigManager.getInstance().getContext().getString(R.string.print_callback_no_ticket_type);
            case -5:
                return PrintConfigManager.getInstance().getContext().getString(R.string.print_callback_no_choose_device);
            case -6:
                return PrintConfigManager.getInstance().getContext().getString(R.string.print_callback_no_choose_delivery_type);
            case -11:
                return PrintConfigManager.getInstance().getContext().getString(R.string.print_callback_no_choose_area);
            case -12:
                return PrintConfigManager.getInstance().getContext().getString(R.string.print_callback_no_choose_goods);
            case -13:
                return PrintConfigManager.getInstance().getContext().getString(R.string.print_callback_package_error);
            case -14:
                return PrintConfigManager.getInstance().getContext().getString(R.string.print_callback_send_success);
            case -15:
                return PrintConfigManager.getInstance().getContext().getString(R.string.print_callback_send_error);
            case -8:
                return PrintConfigManager.getInstance().getContext().getString(R.string.print_callback_all_success);
            case -9:
                return PrintConfigManager.getInstance().getContext().getString(R.string.print_callback_all_failed);
            case -7:
                return PrintConfigManager.getInstance().getContext().getString(R.string.print_callback_part_success);
            default:
                return "";
        }
    }

    /**
     * 获取客户信息
     */
    public static String getCustomerInfo(List<PRTCustomer> list) {
        StringBuilder customer = new StringBuilder();
        if (PRTUtil.isNotEmpty(list)) {
            for (PRTCustomer temp : list) {
                // Only customer types 2 and 3 are printed. Each one adds its name, when present,
                // followed by the masked phone, with no separator between customers.
                if (temp.customerType.intValue() == 2 || temp.customerType.intValue() == 3) {
                    String customerName = temp.customerName;
                    if (!TextUtils.isEmpty(customerName)) {
                        customer.append(customerName);
                    }
                    customer.append(PRTUtil.hidePhoneNum(temp.customerPhone));
                }
            }
        }
        return customer.toString();
    }


    public static boolean hasReceiptPrinter(PRTTicketPoint ticketPoint) {
        if (ticketPoint == null) {
            return false;
        } else if (ticketPoint.printDevice != null && !ticketPoint.printDevice.isUnable) {//ticketPoint中包含启用的网口票据打印机
            PLog.d(TAG, "ticketPoint包含启用的网口票据打印机");
            return true;
        } else if (PrintConfigManager.getInstance().getLocalPrintTicketConfig().containsKey(ticketPoint.uuid)) {//ticketPoint中包含非网口票据打印机
            PLog.d(TAG, "ticketPoint包含非网口票据打印机");
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasLabelPrinter(PRTLabelPoint labelPoint) {
        if (labelPoint == null) {
            return false;
        } else if (labelPoint.printDevice != null && !labelPoint.printDevice.isUnable) {//ticketPoint中包含启用的网口标签打印机
            PLog.d(TAG, "ticketPoint包含启用的网口标签打印机");
            return true;
        } else if (PrintConfigManager.getInstance().getLocalPrintTicketConfig().containsKey(labelPoint.uuid)) {//ticketPoint中包含非网口标签打印机
            PLog.d(TAG, "ticketPoint包含非网口标签打印机");
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOnlyReprint(TicketTypeEnum ticketCode, PRTTicketPoint printPoint) {
        // printPoint must be non-null. The first document whose type code matches decides the
        // answer, and a point with no matching document gives false.
        List<PRTTicketDocument> ticketDocuments = printPoint.ticketDocuments;
        if (PRTUtil.isNotEmpty(ticketDocuments)) {
            for (PRTTicketDocument item : ticketDocuments) {
                if (item.ticketTypeCode != null && item.ticketTypeCode.intValue() == ticketCode.getCode()) {
                    return item.onlyReprint;
                }
            }
        }
        return false;
    }


    /**
     * 是否只售卖套餐
     */
    public static boolean isOnlyGroupMeal(int priceMode) {
        return priceMode == 15;
    }

}
