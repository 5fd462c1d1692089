/*
 * Sends a retail cashier ticket to a local HTTP print server and checks the POSTs the retail queue
 * makes. The handler records every request body and answers the first with 503 and every later one
 * with 200 and code 0, so the number of bodies counts the attempts. The listener hands back the
 * sent data, which the test then passes to the common queue's retry to get a third POST. Latches
 * let the test thread wait for callbacks that arrive on other threads.
 */
package com.jalsatra.print.manager.printqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.LongSparseArray;

import com.jalsatra.print.PrintFixtures;
import com.jalsatra.print.bean.config.PRTCashierPoint;
import com.jalsatra.print.bean.disassembly.PRTPrintCallbackBean;
import com.jalsatra.print.bean.disassembly.PRTReturnCashierTicketBean;
import com.jalsatra.print.bean.ticket.PRTSendData;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.listener.PRTBatchPrintListener;
import com.jalsatra.print.manager.PRTPrintContentQueue;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RetailPrintQueueTest {

    /**
     * With a print server configured, the cashier ticket is POSTed to it; a failed answer is
     * retried, and the server's code 0 ends the job successfully. A later retry of the sent data
     * goes to the server again, marked as a real retry.
     */
    @Test
    public void cashierTicketGoesToThePrintServerWithRetry() throws Exception {
        // Bodies are written from the server's handler threads and read from the test thread, so
        // the list must be safe for concurrent use.
        List<String> bodies = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/print/commonticket", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                bodies.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // The size is read after the add, so it is 1 only for the first request: that one gets
            // 503 "busy" and every later one gets 200 with code 0.
            boolean first = bodies.size() == 1;
            byte[] answer = (first ? "busy" : "{\"code\":0}").getBytes(StandardCharsets.UTF_8);
            // The length is the exact byte count of the answer, so the body goes out with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(first ? 503 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The server's real port is published as a system property; the finally block clears it
        // and stops the server even if an assertion fails.
        System.setProperty("print.server.port", String.valueOf(server.getAddress().getPort()));
        try {
            PRTCashierPoint point = PrintFixtures.cashierPoint(TicketTypeEnum.CHECK_OUT.code);
            // This device address is expected to appear inside the accepted POST body.
            point.printDevice.address = "192.0.2.10";
            PrintFixtures.use(PrintFixtures.config()
                    .printServerAddress("127.0.0.1")
                    .cashierPoints(new ArrayList<>(Arrays.asList(point)))
                    .docTemplates(new ArrayList<>(Arrays.asList(PrintFixtures.checkoutTemplate())))
                    .configureList(PrintFixtures.configures()));

            CountDownLatch done = new CountDownLatch(1);
            // One-element arrays let the anonymous listener hand results back to the test thread,
            // since captured locals must be effectively final; Integer.MIN_VALUE means no callback
            // has come yet.
            int[] code = {Integer.MIN_VALUE};
            PRTSendData[] sent = {null};
            PRTPrintContentQueue.getRetailPrintQueue().printCashierTicket(
                    new ArrayList<>(Arrays.asList(PrintFixtures.order())), false, new PRTBatchPrintListener() {
                        @Override
                        public void onPrintCallBack(int result, LongSparseArray<PRTReturnCashierTicketBean> tickets,
                                                    HashMap<Long, Integer> dishes, PRTSendData sendData) {
                            // Both overloads record a code and release the latch, so the wait ends
                            // whichever one the queue calls.
                            code[0] = result;
                            done.countDown();
                        }

                        @Override
                        public void onPrintCallBack(Map<Long, PRTPrintCallbackBean> orders, Map<Long, Integer> dishes,
                                                    PRTSendData sendData) {
                            // If the map has no entry for key 7, this line throws before countDown
                            // and the test fails on the 30-second wait.
                            code[0] = orders.get(7L).globalCode;
                            sent[0] = sendData;
                            done.countDown();
                        }
                    });

            assertTrue("no callback", done.await(30, TimeUnit.SECONDS));
            // Two bodies means the 503 answer caused exactly one further attempt, and the 200
            // reply ended the job.
            assertEquals("one failed POST, then the accepted one", 2, bodies.size());
            assertTrue(bodies.get(1), bodies.get(1).contains("192.0.2.10"));
            assertEquals(-8, code[0]);

            CountDownLatch retried = new CountDownLatch(1);
            // The retry goes through the common queue with the sent data captured by the retail
            // callback; the server now always answers 200, so exactly one more body is expected.
            PRTPrintContentQueue.getCommonPrintQueue().retry(sent[0], new PRTBatchPrintListener() {
                @Override
                public void onPrintCallBack(int result, LongSparseArray<PRTReturnCashierTicketBean> tickets,
                                            HashMap<Long, Integer> dishes, PRTSendData sendData) {
                    code[0] = result;
                    retried.countDown();
                }

                @Override
                public void onPrintCallBack(Map<Long, PRTPrintCallbackBean> orders, Map<Long, Integer> dishes,
                                            PRTSendData sendData) {
                    retried.countDown();
                }
            });
            assertTrue("no retry callback", retried.await(30, TimeUnit.SECONDS));
            assertEquals(3, bodies.size());
            // The third body must carry isRealRetry set to true, which marks it as sent by retry.
            assertTrue(bodies.get(2), bodies.get(2).contains("\"isRealRetry\":true"));
            assertEquals(-8, code[0]);
        } finally {
            System.clearProperty("print.server.port");
            server.stop(0);
        }
    }
}
