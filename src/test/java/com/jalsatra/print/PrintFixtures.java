package com.jalsatra.print;

import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.PRTOrderExtra;
import com.jalsatra.print.bean.basics.PRTOrderInfo;
import com.jalsatra.print.bean.basics.PRTProductInfo;
import com.jalsatra.print.bean.config.PRTCashierPoint;
import com.jalsatra.print.bean.config.PRTDocTemplate;
import com.jalsatra.print.bean.config.PRTOrderDevice;
import com.jalsatra.print.bean.config.PRTPrintConfig;
import com.jalsatra.print.bean.config.PRTPrintDevice;
import com.jalsatra.print.bean.config.PRTShopInfo;
import com.jalsatra.print.bean.config.PRTTicketDocument;
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder;
import com.jalsatra.print.custom.data.PRTPrintConfigure;
import com.jalsatra.print.manager.PrintConfigManager;

import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The print configuration, template and order the print tests share. */
public final class PrintFixtures {

    /**
     * Used by config and again as the cashier point's order device, so both carry the same
     * address.
     */
    public static final String MAC = "AA:BB:CC:DD:EE:FF";

    /** Shop name, then one line a dish: name, quantity, amount. */
    public static final String CHECKOUT_TEMPLATE = "{\"rows\":["
            + "{\"cells\":[{\"percent\":100,\"style\":{\"align\":\"center\",\"fontSize\":1},\"text\":\"#{shopName}\"}],\"type\":\"text\"},"
            + "{\"text\":\"-\",\"type\":\"line\"},"
            + "{\"childRows\":[{\"childRows\":[{\"cells\":["
            + "{\"percent\":60,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"#{good}\"},"
            + "{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"#{number}\"},"
            + "{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"#{amount}\"}],\"type\":\"text\"}],"
            + "\"source\":\"#{goodMiddleCategorySource}\",\"type\":\"list\"}],\"source\":\"#{goodSource}\",\"type\":\"list\"}]}";

    private PrintFixtures() {
    }

    /** A configuration of this device: the shop, its MAC, no print server (tickets print directly). */
    public static PRTPrintConfig.Builder config() {
        // Returned unbuilt so a test can chain further settings before use builds it.
        return new PRTPrintConfig.Builder().shopInfo(shop()).macAddress(MAC).printServerAddress("");
    }

    /** Hands the configuration to the library, as the app does at start. */
    public static void use(PRTPrintConfig.Builder config) {
        PrintConfigManager manager = PrintConfigManager.getInstance();
        // The context is handed over before initialize receives the built configuration.
        manager.initContext(RuntimeEnvironment.getApplication());
        manager.initialize(config.build());
    }

    public static PRTShopInfo shop() {
        PRTShopInfo shop = new PRTShopInfo();
        // The order sets the same shop name in its own info.
        shop.shopName = "Kiosk Shop";
        shop.currencySymbol = "$";
        shop.dateFormat = "yyyy-MM-dd";
        shop.shopId = "810001";
        shop.brandId = "32001";
        return shop;
    }

    public static PRTDocTemplate checkoutTemplate() {
        PRTDocTemplate template = new PRTDocTemplate();
        template.documentType = 4L;
        template.enableFlag = 1;
        // The content is a centred shop-name row, a dash line row, then a list nested in a list.
        // The inner row has three cells at 60, 20 and 20 percent, which add up to the full width.
        template.content = CHECKOUT_TEMPLATE;
        return template;
    }

    private static PRTPrintConfigure configure(String key, String value) {
        PRTPrintConfigure configure = new PRTPrintConfigure();
        configure.key = key;
        configure.value = value;
        return configure;
    }

    /** The print_configure rows the checkout template's placeholders name. */
    public static List<PRTPrintConfigure> configures() {
        // Each key is a placeholder from CHECKOUT_TEMPLATE. The outer list's source is bound to
        // MiddleCategories and the inner list's to Dish, and the three cells are bound to Name,
        // Quantity and TotalPrice. Wrapping in ArrayList makes the list growable, which
        // Arrays.asList alone is not.
        return new ArrayList<>(Arrays.asList(
                configure("#{shopName}", "ShopName"),
                configure("#{goodSource}", "MiddleCategories"),
                configure("#{goodMiddleCategorySource}", "Dish"),
                configure("#{good}", "Name"),
                configure("#{number}", "Quantity"),
                configure("#{amount}", "TotalPrice")));
    }

    /** A cashier point of this device printing the given ticket type on the loopback printer. */
    public static PRTCashierPoint cashierPoint(long ticketTypeCode) {
        PRTCashierPoint point = new PRTCashierPoint();
        point.id = 1L;
        point.name = "Front";
        point.uuid = "point-1";
        point.printDevice = new PRTPrintDevice();
        point.printDevice.id = 1L;
        // The loopback printer binds to this address. The port is not set here; it comes from the
        // print.printer.port setting.
        point.printDevice.address = "127.0.0.1";
        point.printDevice.deviceName = "Front printer";
        point.printDevice.deviceType = 2;
        point.printDevice.paperSize = 80;
        point.printDevice.printDeviceModel = 3;
        point.printDevice.ringCount = 1;
        PRTTicketDocument document = new PRTTicketDocument();
        document.ticketTypeCode = ticketTypeCode;
        document.documentPrintCount = 1;
        document.deliveryType = 15;
        // A mutable list holding a single document.
        point.ticketDocuments = new ArrayList<>(Arrays.asList(document));
        PRTOrderDevice device = new PRTOrderDevice();
        // The same MAC as config, linking this point to the configured device.
        device.macAddress = MAC;
        point.orderDevices = new ArrayList<>(Arrays.asList(device));
        return point;
    }

    public static PRTProduct dish(String name, String quantity, String price) {
        PRTProduct product = new PRTProduct();
        product.productInfo = new PRTProductInfo();
        product.productInfo.id = 1L;
        // uuid and skuUuid are derived from the name, so dishes with different names get different
        // values; id is 1 for each dish.
        product.productInfo.uuid = "dish-" + name;
        product.productInfo.skuName = name;
        product.productInfo.skuUuid = "sku-" + name;
        product.productInfo.type = 0;
        product.productInfo.unitName = "pc";
        product.productInfo.quantity = new BigDecimal(quantity);
        product.productInfo.price = new BigDecimal(price);
        // amount is price times quantity: 12.50 × 2 gives 25.00, keeping the price's two decimals.
        // actualAmount reuses that same value.
        product.productInfo.amount = product.productInfo.price.multiply(product.productInfo.quantity);
        product.productInfo.actualAmount = product.productInfo.amount;
        product.productInfo.propertyAmount = BigDecimal.ZERO;
        product.productInfo.feedsAmount = BigDecimal.ZERO;
        product.productInfo.brandTypeName = "Burgers";
        product.productInfo.brandTypeSort = 1;
        product.productInfo.sort = 1;
        product.productInfo.saleType = 1;
        // Empty lists rather than null for privileges and markets.
        product.privileges = new ArrayList<>();
        product.markets = new ArrayList<>();
        return product;
    }

    /** A paid kiosk order of two cheeseburgers at 12.50, as the app fills it. */
    public static PRTCashierCashOrder order() {
        PRTCashierCashOrder order = new PRTCashierCashOrder();
        order.orderInfo = new PRTOrderInfo();
        order.orderInfo.id = 7L;
        order.orderInfo.tradeNo = "T1001";
        order.orderInfo.shopName = "Kiosk Shop";
        order.orderInfo.businessType = 1;
        order.orderInfo.deliveryType = 1;
        order.orderInfo.source = 1;
        order.orderInfo.sourceChild = 1;
        order.orderInfo.tradeStatus = 4;
        order.orderInfo.tradePayStatus = 3;
        order.orderInfo.tradeType = 1;
        order.orderInfo.tradePeopleCount = 1;
        // All four timestamps share one millisecond value.
        order.orderInfo.clientCreateTime = 1_700_000_000_000L;
        order.orderInfo.serverCreateTime = 1_700_000_000_000L;
        order.orderInfo.clientUpdateTime = 1_700_000_000_000L;
        order.orderInfo.serverUpdateTime = 1_700_000_000_000L;
        // 25.00 matches the single dish's amount of 2 × 12.50, and with privilegeAmount at zero
        // the trade amount equals the sale amount.
        order.orderInfo.saleAmount = new BigDecimal("25.00");
        order.orderInfo.tradeAmount = new BigDecimal("25.00");
        order.orderInfo.privilegeAmount = BigDecimal.ZERO;
        // One line built by dish: two Cheeseburgers at 12.50 each.
        order.products = new ArrayList<>(Arrays.asList(dish("Cheeseburger", "2", "12.50")));
        order.extra = new PRTOrderExtra();
        order.extra.serialNumber = "A12";
        return order;
    }
}
