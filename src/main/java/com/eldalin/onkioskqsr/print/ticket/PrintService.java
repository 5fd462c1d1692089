/*
 * Android service that queues print requests and prints them on one background consumer thread.
 * Clients bind to it and call ServiceBinder.addPrintRequest. A capacity-5 queue hands each request
 * to the thread, which prints TradeInfo requests through PrintConsumeTicket on the USB device
 * manager. The binder can also predict how many tickets an order will produce, using a ticket-name
 * to dish-UUID map built once from the cache in onCreate. onCreate must run before either binder
 * method is used, because it creates the queue and the map.
 */
package com.eldalin.onkioskqsr.print.ticket;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.eldalin.onkioskqsr.print.UsbDeviceManager;
import com.eldalin.onkioskqsr.printerticket.PrinterDish;
import com.eldalin.onkioskqsr.printerticket.PrinterTicket;
import com.eldalin.onkioskqsr.trade.PropertyStringTradeItem;
import com.eldalin.onkioskqsr.util.ACacheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class PrintService extends Service {
    private ServiceBinder serviceBinder = new ServiceBinder();
    private Thread thread;
    /**
     * When five requests are pending, add fails and addPrintRequest returns false instead of
     * blocking the caller.
     */
    private static final int PRINT_REQUEST_QUEUE_CAPACITY = 5;//任务队列容量
    private volatile BlockingQueue<PrintInfo> blockingQueue;//打印任务队列
    /**
     * Built once in onCreate, so later changes to the cached printer-ticket setup are not seen
     * until the service is created again.
     */
    private Map<String, Set<String>> printerTicketDishMap; // 小票-菜品 映射

    /**
     * Static flag kept only by startPrintService and stopPrintService, not by the service
     * lifecycle callbacks, so it records what was requested rather than whether the service is
     * actually alive.
     */
    public static boolean isRun; // 服务运行标记

    @Override
    public IBinder onBind(Intent intent) {
        return serviceBinder;
    }

    /**
     * 客户端绑定接口
     */
    public class ServiceBinder extends Binder {
        /**
         * 添加打印任务
         */
        public boolean addPrintRequest(PrintInfo info) {
            // A null request is rejected and returns false. ArrayBlockingQueue.add throws
            // IllegalStateException when the queue is full, and that is caught here so the caller
            // also gets false.
            if (info != null) {
                try {
                    return blockingQueue.add(info);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            return false;
        }

        /**
         * 获取打印小票数量
         **/
        public int getPrintTicketCount(TradeInfo tradeInfo) {
            // Each ticket mapping claims every still-unclaimed item whose SKU is in its dish set,
            // and it counts once if it claimed at least one. Example: mappings {Hot:{a,b},
            // Cold:{c}} with items a, c, d give Hot 1, Cold 2, then d is left over, for a total of
            // 3.
            int ticketCount = 0;

            if (tradeInfo != null) {
                // Works on a copy, so removing claimed items leaves the caller's
                // tradeInfo.tradeItems untouched.
                List<PropertyStringTradeItem> tradeItems = new ArrayList<>(tradeInfo.tradeItems);
                // 循环小票-菜品映射
                for (Set<String> dishUuids : printerTicketDishMap.values()) {
                    boolean isExitItem = false;
                    for (Iterator<PropertyStringTradeItem> iterator = tradeItems.iterator(); iterator.hasNext(); ) {
                        PropertyStringTradeItem tradeItem = iterator.next();
                        // 小票中是否包含此菜品
                        if (dishUuids.contains(tradeItem.getTradeItem().getSkuUuid())) {
                            iterator.remove();
                            isExitItem = true;
                        }
                    }

                    if (isExitItem) {
                        ticketCount++;
                    }

                    // 跳出所有映射循环
                    if (tradeItems.isEmpty()) {
                        break;
                    }
                }

                // 剩余不在映射中的菜品，也算一个小票打印
                if (!tradeItems.isEmpty()) {
                    ticketCount++;
                }
            }

            return ticketCount;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The queue is created before the consumer thread starts, so the thread never sees it
        // uninitialised.
        blockingQueue = new ArrayBlockingQueue<PrintInfo>(PRINT_REQUEST_QUEUE_CAPACITY);
        initPrinterTicketDish();
        thread = new Thread(new Runnable() {//开启消费线程

            @Override
            public void run() {
                try {
                    while (true) {


                        // Reads the volatile field into a local once per loop. onDestroy nulls the
                        // field, which lets the loop exit if it gets past take.
                        BlockingQueue<PrintInfo> queue = blockingQueue;
                        if (queue == null) {
                            break;
                        }
                        // take blocks until a request arrives. The interrupt from onDestroy wakes
                        // it with InterruptedException, which ends the thread.
                        PrintInfo printInfo = queue.take();
                        printTicket(printInfo);
                    }
                } catch (InterruptedException e) {
                    Log.d("zjc", "print thread interrupted");
                }

            }
        });
        thread.start();
    }

    private void initPrinterTicketDish() {
        // The cached object under "PRINTER_TICKET" is cast to a list of PrinterTicket. A missing
        // entry (null) leaves the map empty.
        List<PrinterTicket> printerTickets = (ArrayList<PrinterTicket>) ACacheUtils.getInstance().loadCacheObject("PRINTER_TICKET");
        printerTicketDishMap = new HashMap<>();

        if (printerTickets != null) {
            for (PrinterTicket printerTicket : printerTickets) {
                // Only tickets with isGoods == 1 and a non-null dish list enter the map. Tickets
                // sharing a name overwrite each other, and the last one put wins.
                if (printerTicket.getIsGoods() == 1 && printerTicket.getDishs() != null) {
                    Set<String> dishUuids = new HashSet<>();

                    for (PrinterDish printDish : printerTicket.getDishs()) {
                        dishUuids.add(printDish.getDishUuid());
                    }

                    printerTicketDishMap.put(printerTicket.getName(), dishUuids);
                }
            }
        }
    }

    private void printTicket(PrintInfo printInfo) {
        // Only TradeInfo requests are printed. Any other PrintInfo taken from the queue is dropped
        // silently.
        if (printInfo instanceof TradeInfo) {
            TradeInfo tradeInfo = (TradeInfo) printInfo;
            // A new ticket object is created for each request, so no print state carries over
            // between orders.
            PrintConsumeTicket printConsumeTicket = new PrintConsumeTicket(UsbDeviceManager.getInstance());
            printConsumeTicket.setTradeInfo(tradeInfo);
            printConsumeTicket.doPrint();

        }
    }

    @Override
    public void onDestroy() {
        // The interrupt comes first so a thread blocked in take wakes and exits. Clearing the
        // queue drops any requests still pending, unprinted.
        thread.interrupt();
        thread = null;
        blockingQueue.clear();
        blockingQueue = null;
        super.onDestroy();
    }

    /**
     * 启动打印服务
     */
    public static void startPrintService(Context context) {
        try {
            // Calling start while the flag is already set stops the service first, so the call
            // acts as a restart.
            if (isRun) {
                stopPrintService(context);
            }

            isRun = true;
            Intent intent = new Intent(context, PrintService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭打印服务
     */
    public static void stopPrintService(Context context) {
        try {
            // The flag is cleared before stopService so that a later start does not stop it again.
            isRun = false;
            Intent intent = new Intent(context, PrintService.class);
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
