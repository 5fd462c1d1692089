/*
 * Chooses and builds the printer driver for a ticket. The device type comes from the configured
 * printer that matches the ticket's IP, or from the ticket itself when no printer matches. The
 * ticket's device model then picks among the label, USB, Bluetooth and receipt variants. Each
 * driver gets a fresh BytesInterceptImpl when isSaveBuffer is true, or null otherwise, and is
 * finally given the ticket's encoding and port.
 */
package com.jalsatra.print.driver;

import android.util.Log;

import com.jalsatra.print.bean.config.PRTPrintDevice;
import com.jalsatra.print.constant.EnumConstant;
import com.jalsatra.print.dal.PrintConfigDal;
import com.jalsatra.print.driver.intercept.BytesInterceptImpl;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.ticket.AbstractTicket;
import com.jalsatra.print.ticket.TestTicket;

/**
 * 驱动工厂
 */
public class DriverFactory {

    private static final String TAG = "DriverFactory";

    private DriverFactory() {

    }

    public static GP_Base_Driver getDriverByTicket(AbstractTicket ticket, boolean isSaveBuffer) {
        PLog.e("PRT_LogData", "info:" + "DriverFactory:" + (ticket instanceof TestTicket) + ";position:" + TAG + "->getDriverByTicket");
        // The receipt driver is created first, so it is still returned and configured if any
        // lookup below throws.
        GP_Base_Driver driver = new GP_Receipt_Driver(isSaveBuffer ? new BytesInterceptImpl() : null);
        try {
            // printDevice is null when the ticket's IP is empty or matches no configured device.
            // The two branches below differ only in where the label test reads its type: the
            // ticket's printerDeviceType or the device's deviceType.
            PRTPrintDevice printDevice = new PrintConfigDal().findPrinterByIp(ticket.getPrinterIp());
            if (printDevice == null) {
                // The label check comes before any model check. A label ticket whose model is not
                // USB_LABEL_PRINTER gets GP_Label_driver, whatever that model is.
                if (ticket.printerDeviceType == EnumConstant.PRTPrintDeviceType.PRINT_DEVICE_LABEL) {
                    if (EnumConstant.PRTPrintDeviceModel.USB_LABEL_PRINTER == ticket.printerDeviceModel) {
                        driver = new GP_Usb_Label_Driver(isSaveBuffer ? new BytesInterceptImpl() : null);
                    } else {
                        driver = new GP_Label_driver(isSaveBuffer ? new BytesInterceptImpl() : null);
                    }
                } else if (EnumConstant.PRTPrintDeviceModel.USB_RECEIPT_PRINTER == ticket.printerDeviceModel) {
                    driver = new GP_Usb_Receipt_Driver(isSaveBuffer ? new BytesInterceptImpl() : null);
                } else if (EnumConstant.PRTPrintDeviceModel.PRINTER_GP_BLUETOOTH_ICL58 == ticket.printerDeviceModel) {
                    driver = new GP_Bluetooth_Receipt_Driver(isSaveBuffer ? new BytesInterceptImpl() : null);
                } else if (EnumConstant.PRTPrintDeviceModel.PRINTER_KR_P310 == ticket.printerDeviceModel) {
                    // The choice between the Thai driver and the plain receipt driver depends on
                    // the languages of the shop's first and second locales. A missing shop info or
                    // locale throws here and leaves the default receipt driver in place.
                    if (PrintConfigManager.getInstance().getShopInfo().firstLocale.getLanguage().equals("") ||
                            PrintConfigManager.getInstance().getShopInfo().secondLocale.getLanguage().equals("")) {
                        // 特殊处理的打印机
                        driver = new GP_310_Thai_Driver(isSaveBuffer ? new BytesInterceptImpl() : null);
                    } else {
                        driver = new GP_Receipt_Driver(isSaveBuffer ? new BytesInterceptImpl() : null);
                    }
                } else if (EnumConstant.PRTPrintDeviceModel.PRINTER_WP_300I == ticket.printerDeviceModel) {
                    driver = new GP_Receipt_300I_Driver(isSaveBuffer ? new BytesInterceptImpl() : null);
                } else {
                    driver = new GP_Receipt_Driver(isSaveBuffer ? new BytesInterceptImpl() : null);
                }
            } else {
                // A null deviceType counts as not a label and falls through to the model checks.
                // Example: a configured label device with a ticket model of USB_RECEIPT_PRINTER
                // still gets GP_Label_driver, because this test runs first.
                if (printDevice.deviceType != null && printDevice.deviceType == EnumConstant.PRTPrintDeviceType.PRINT_DEVICE_LABEL) {
                    if (EnumConstant.PRTPrintDeviceModel.USB_LABEL_PRINTER == ticket.printerDeviceModel) {
                        driver = new GP_Usb_Label_Driver(isSaveBuffer ? new BytesInterceptImpl() : null);
                    } else {
                        driver = new GP_Label_driver(isSaveBuffer ? new BytesInterceptImpl() : null);
                    }
                } else if (EnumConstant.PRTPrintDeviceModel.USB_RECEIPT_PRINTER == ticket.printerDeviceModel) {
                    driver = new GP_Usb_Receipt_Driver(isSaveBuffer ? new BytesInterceptImpl() : null);
                } else if (EnumConstant.PRTPrintDeviceModel.PRINTER_GP_BLUETOOTH_ICL58 == ticket.printerDeviceModel) {
                    driver = new GP_Bluetooth_Receipt_Driver(isSaveBuffer ? new BytesInterceptImpl() : null);
                } else if (EnumConstant.PRTPrintDeviceModel.PRINTER_KR_P310 == ticket.printerDeviceModel) {
                    if (PrintConfigManager.getInstance().getShopInfo().firstLocale.getLanguage().equals("") ||
                            PrintConfigManager.getInstance().getShopInfo().secondLocale.getLanguage().equals("")) {
                        // 特殊处理的打印机
                        driver = new GP_310_Thai_Driver(isSaveBuffer ? new BytesInterceptImpl() : null);
                    } else {
                        driver = new GP_Receipt_Driver(isSaveBuffer ? new BytesInterceptImpl() : null);
                    }
                } else if (EnumConstant.PRTPrintDeviceModel.PRINTER_WP_300I == ticket.printerDeviceModel) {
                    driver = new GP_Receipt_300I_Driver(isSaveBuffer ? new BytesInterceptImpl() : null);
                } else {
                    driver = new GP_Receipt_Driver(isSaveBuffer ? new BytesInterceptImpl() : null);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            PLog.e("PRT_LogData", "info:" + "DriverFactory:" + e.getMessage() + ";position:" + TAG + "->getDriverByTicket");
        }
        // This call runs outside the try, so an exception from a driver's setEncodeAndPort reaches
        // the caller.
        driver.setEncodeAndPort(ticket);
        return driver;
    }

}
