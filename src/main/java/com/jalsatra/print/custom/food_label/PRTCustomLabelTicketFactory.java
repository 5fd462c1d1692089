/*
 * Creates a PRTCustomLabelTicket and fills its printer and ticket fields from the label port. A
 * port with a printDevice supplies the device model, address, name and ring settings. A port
 * without one goes to prtUsbCustomTicket, which reads the printer settings from the local print
 * config keyed by the port uuid. Both paths copy the ticket name, order number, business type and
 * serial number from the data bean, and neither starts printing.
 */
package com.jalsatra.print.custom.food_label;

import com.jalsatra.print.bean.config.PRTLabelPoint;
import com.jalsatra.print.bean.config.PRTLocalPrintTicketConfig;
import com.jalsatra.print.constant.EnumConstant;
import com.jalsatra.print.custom.bean.normal.PRTTemplate;
import com.jalsatra.print.custom.data.PRTBaseTicketBean;
import com.jalsatra.print.manager.PrintConfigManager;

public class PRTCustomLabelTicketFactory {


    public static PRTCustomLabelTicket prtCustomLabelTicket(PRTTemplate prtCustomTicketTemplate, PRTBaseTicketBean dataBeanList, PRTLabelPoint port) {
        PRTCustomLabelTicket customTicket;
        if (port.printDevice != null) {
            customTicket = new PRTCustomLabelTicket(prtCustomTicketTemplate, dataBeanList);
            customTicket.printerDeviceModel = port.printDevice.printDeviceModel;
            customTicket.printerDeviceType = EnumConstant.PRTPrintDeviceType.PRINT_DEVICE_LABEL;
            customTicket.printerIp = port.printDevice.address;
            //网口打印机别名需要通过【deviceName】去获取
            customTicket.printerName = port.printDevice.deviceName;
            // Both paths set paperSize to 25.
            customTicket.paperSize = 25;
            customTicket.isOpenTwinkle = port.printDevice.isOpenRing;
            customTicket.ringCount = port.printDevice.ringCount;
            //设置小票信息
            customTicket.ticketName = dataBeanList.ticketName;
            customTicket.orderNum = dataBeanList.tradeOrderNumber;
            customTicket.businessType = dataBeanList.businessType;
            customTicket.serialNumber = dataBeanList.serialNumber;
        } else {
            //USB
            customTicket = prtUsbCustomTicket(prtCustomTicketTemplate, dataBeanList, port);
        }
        return customTicket;
    }

    private static PRTCustomLabelTicket prtUsbCustomTicket(PRTTemplate customTicketTemplate, PRTBaseTicketBean customTicketBean, PRTLabelPoint posPort) {
        PRTCustomLabelTicket customTicket = new PRTCustomLabelTicket(customTicketTemplate, customTicketBean);
        // With no config entry for the uuid, the USB model, device id, ring settings and paper
        // size stay unset.
        PRTLocalPrintTicketConfig localPrintTicketConfig = PrintConfigManager.getInstance().getLocalPrintTicketConfig().get(posPort.uuid);
        if (localPrintTicketConfig != null) {
            customTicket.printerDeviceModel = EnumConstant.PRTPrintDeviceModel.USB_LABEL_PRINTER;
            customTicket.printerIp = localPrintTicketConfig.deviceId;
            customTicket.printerDeviceType = EnumConstant.PRTPrintDeviceType.PRINT_DEVICE_LABEL;
            customTicket.printerName = localPrintTicketConfig.deviceName;
            customTicket.paperSize = 25;
            // USB label printers are set up with no ringing.
            customTicket.isOpenTwinkle = false;
            customTicket.ringCount = 0;
        } else if (posPort.printDevice != null) {
            customTicket.printerIp = posPort.printDevice.address;
        }
        // The port name is applied after either branch.
        customTicket.setPrinterName(posPort.name);
        //设置小票信息
        customTicket.ticketName = customTicketBean.ticketName;
        customTicket.orderNum = customTicketBean.tradeOrderNumber;
        customTicket.businessType = customTicketBean.businessType;
        customTicket.serialNumber = customTicketBean.serialNumber;
        return customTicket;
    }

}
