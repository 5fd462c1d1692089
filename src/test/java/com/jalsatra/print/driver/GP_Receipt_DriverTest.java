package com.jalsatra.print.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.eldalin.onkioskqsr.print.UsbReceiptPrinter;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.delete.GP_8XXX_Driver;
import com.jalsatra.print.localdevice.manager.UsbPrinterDeviceManager;
import com.jalsatra.print.ticket.NewCommonTicket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GP_Receipt_DriverTest {

    /** A network printer on loopback that takes the connection and the bytes but never answers */
    private static ServerSocket silentPrinter() throws IOException {
        return new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
    }

    /** The state the paper check stops with, run off the test thread so that a hang fails the test */
    private static int paperCheckState(Callable<Object> check) throws Exception {
        FutureTask<Object> task = new FutureTask<>(check);
        new Thread(task).start();
        ExecutionException e = assertThrows(ExecutionException.class, () -> task.get(20, TimeUnit.SECONDS));
        return ((GP_8XXX_State_Exception) e.getCause()).getStateCode();
    }

    /** The paper check of a printer that never answers times out (state 10) in both network drivers instead of hanging. */
    @Test
    public void ticketOutputCheckTimesOutWhenThePrinterNeverAnswers() throws Exception {
        try (ServerSocket printer = silentPrinter()) {
            GP_Receipt_Driver driver = new GP_Receipt_Driver(null);
            driver.ip = "127.0.0.1";
            driver.DEFAULT_DATA_PORT = printer.getLocalPort();
            driver.connect();
            GP_8XXX_Driver older = new GP_8XXX_Driver();
            older.setIp("127.0.0.1");
            older.DEFAULT_DATA_PORT = printer.getLocalPort();
            older.connect();
            try {
                assertEquals(10, paperCheckState(() -> {
                    driver.checkTicketOutput(new NewCommonTicket());
                    return null;
                }));
                assertEquals(10, paperCheckState(() -> {
                    older.checkTicketOutput(new NewCommonTicket());
                    return null;
                }));
            } finally {
                driver.disConnect();
                older.disConnect();
            }
        }
    }

    /** A two-column line whose bytes cannot reach the printer reports the failure, not just drops the line. */
    @Test
    public void fixedWidthLineThatCannotBeWrittenFails() {
        GP_Receipt_Driver driver = new GP_Receipt_Driver(null);
        assertThrows(IOException.class, () -> driver.printlnFixedWidthItemLine(Arrays.asList(
                new PRTFixedWidthLineItem("Cola", (byte) 0, (byte) 0, 2),
                new PRTFixedWidthLineItem("6.00", (byte) 2, (byte) 0, 1)), 48));
    }

    /** Bytes for a USB label printer whose port has no link fail instead of counting as sent. */
    @Test
    public void usbLabelBytesThatCannotBeSentFail() {
        Context context = RuntimeEnvironment.getApplication();
        UsbDevice printer = UsbReceiptPrinter.plugIn(context);
        UsbPrinterDeviceManager.getPrinterInstance().addPrinterPort(context, printer, null);
        GP_Usb_Label_Driver driver = new GP_Usb_Label_Driver(null);
        driver.ip = UsbPrinterDeviceManager.getDeviceName(printer);
        assertThrows(IOException.class, () -> driver.write(new byte[]{0x1B, 0x40}));
    }
}
