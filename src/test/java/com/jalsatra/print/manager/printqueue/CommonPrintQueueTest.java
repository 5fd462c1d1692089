package com.jalsatra.print.manager.printqueue;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.LongSparseArray;

import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.PRTOrderInfo;
import com.jalsatra.print.bean.basics.PRTProductInfo;
import com.jalsatra.print.bean.config.PRTDocTemplate;
import com.jalsatra.print.bean.config.PRTPrintConfig;
import com.jalsatra.print.bean.config.PRTShopInfo;
import com.jalsatra.print.bean.disassembly.PRTReturnCashierTicketBean;
import com.jalsatra.print.bean.ticket.PRTCashierCashOrder;
import com.jalsatra.print.bean.ticket.PRTSendData;
import com.jalsatra.print.custom.data.PRTPrintConfigure;
import com.jalsatra.print.listener.PRTTowerPrintListener;
import com.jalsatra.print.manager.PRTPrintContentQueue;
import com.jalsatra.print.manager.PrintConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonPrintQueueTest {

    private static final Charset GB = Charset.forName("GB2312");

    @Before
    public void setUp() {
        PrintConfigManager config = PrintConfigManager.getInstance();
        config.initContext(RuntimeEnvironment.getApplication());
        PRTShopInfo shop = new PRTShopInfo();
        shop.shopName = "Kiosk Shop";
        shop.currencySymbol = "$";
        shop.dateFormat = "yyyy-MM-dd";
        config.initialize(new PRTPrintConfig.Builder().shopInfo(shop).build());
    }

    private static PRTPrintConfigure configure(String key, String value) {
        PRTPrintConfigure configure = new PRTPrintConfigure();
        configure.key = key;
        configure.value = value;
        return configure;
    }

    private static PRTProduct dish(String name, String quantity, String price) {
        PRTProduct product = new PRTProduct();
        product.productInfo = new PRTProductInfo();
        product.productInfo.id = 1L;
        product.productInfo.uuid = "dish-" + name;
        product.productInfo.skuName = name;
        product.productInfo.skuUuid = "sku-" + name;
        product.productInfo.type = 0;
        product.productInfo.unitName = "pc";
        product.productInfo.quantity = new BigDecimal(quantity);
        product.productInfo.price = new BigDecimal(price);
        product.productInfo.amount = product.productInfo.price.multiply(product.productInfo.quantity);
        product.productInfo.actualAmount = product.productInfo.amount;
        product.productInfo.propertyAmount = BigDecimal.ZERO;
        product.productInfo.feedsAmount = BigDecimal.ZERO;
        product.productInfo.brandTypeName = "Burgers";
        product.productInfo.brandTypeSort = 1;
        product.productInfo.sort = 1;
        product.productInfo.saleType = 1;
        product.privileges = new ArrayList<>();
        product.markets = new ArrayList<>();
        return product;
    }

    /** Job 1: the kiosk receipt comes back as the bytes the template prints, shop and dish lines. */
    @Test
    public void genTowerPrintByteRendersTheCheckoutTemplate() throws Exception {
        PrintConfigManager config = PrintConfigManager.getInstance();
        PRTDocTemplate template = new PRTDocTemplate();
        template.documentType = 4L;
        template.enableFlag = 1;
        template.content = "{\"rows\":["
                + "{\"cells\":[{\"percent\":100,\"style\":{\"align\":\"center\",\"fontSize\":1},\"text\":\"#{shopName}\"}],\"type\":\"text\"},"
                + "{\"text\":\"-\",\"type\":\"line\"},"
                + "{\"childRows\":[{\"childRows\":[{\"cells\":["
                + "{\"percent\":60,\"style\":{\"align\":\"left\",\"fontSize\":1},\"text\":\"#{good}\"},"
                + "{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"#{number}\"},"
                + "{\"percent\":20,\"style\":{\"align\":\"right\",\"fontSize\":1},\"text\":\"#{amount}\"}],\"type\":\"text\"}],"
                + "\"source\":\"#{goodMiddleCategorySource}\",\"type\":\"list\"}],\"source\":\"#{goodSource}\",\"type\":\"list\"}]}";
        config.setRetailDocTemplates(new ArrayList<>(Arrays.asList(template)));
        List<PRTPrintConfigure> configures = new ArrayList<>();
        configures.add(configure("#{shopName}", "ShopName"));
        configures.add(configure("#{goodSource}", "MiddleCategories"));
        configures.add(configure("#{goodMiddleCategorySource}", "Dish"));
        configures.add(configure("#{good}", "Name"));
        configures.add(configure("#{number}", "Quantity"));
        configures.add(configure("#{amount}", "TotalPrice"));
        config.setPrintConfigureList(configures);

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
        order.orderInfo.clientUpdateTime = 1_700_000_000_000L;
        order.orderInfo.serverUpdateTime = 1_700_000_000_000L;
        order.orderInfo.saleAmount = new BigDecimal("25.00");
        order.orderInfo.tradeAmount = new BigDecimal("25.00");
        order.orderInfo.privilegeAmount = BigDecimal.ZERO;
        order.orderInfo.clientCreateTime = 1_700_000_000_000L;
        order.orderInfo.serverCreateTime = 1_700_000_000_000L;
        order.products = new ArrayList<>(Arrays.asList(dish("Cheeseburger", "2", "12.50")));

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<byte[]> printed = new AtomicReference<>();
        PRTPrintContentQueue.getCommonPrintQueue().genTowerPrintByte(order, new PRTTowerPrintListener() {
            @Override
            public void onPrintCallBack(byte[] bytes) {
                printed.set(bytes);
                done.countDown();
            }

            @Override
            public void onPrintCallBack(int code, LongSparseArray<PRTReturnCashierTicketBean> tickets,
                                        HashMap<Long, Integer> dishes, PRTSendData sendData) {
                done.countDown();
            }
        });
        assertTrue("no callback", done.await(20, TimeUnit.SECONDS));
        assertNotNull("the queue reported an error instead of bytes", printed.get());
        String text = new String(printed.get(), GB);
        assertTrue(text, text.contains("Kiosk Shop"));
        assertTrue(text, text.contains("Cheeseburger"));
        assertTrue(text, text.contains("25.00"));
    }
}
