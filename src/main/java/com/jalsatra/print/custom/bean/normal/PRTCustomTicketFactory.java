/*
 * Builds print tickets and binds each one to the printer of its print point. A template ticket
 * comes from newTicket, whose class depends on the PrintConfigManager flags. bindPoint then copies
 * the point's printer settings, and the bean's names and numbers are copied on. The six-argument
 * prtCustomTicket runs the three-argument one first and then overrides some of its fields. Notice
 * tickets go through the same bindPoint step. initKitchenOriginData packs the order and a
 * PRTConfig, built from the point's ticket document, for the kitchen bean factories.
 */
package com.jalsatra.print.custom.bean.normal;

import com.jalsatra.print.bean.config.PRTPrintDevice;
import com.jalsatra.print.bean.config.PRTTicketDocument;
import com.jalsatra.print.bean.config.PRTTicketPoint;
import com.jalsatra.print.bean.ticket.PRTBaseOrder;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.data.PRTBaseBean;
import com.jalsatra.print.custom.data.PRTBaseTicketBean;
import com.jalsatra.print.custom.data.PRTConfig;
import com.jalsatra.print.custom.data.PRTOriginData;
import com.jalsatra.print.custom.data.kitchenCell.PRTKitchenCellBean;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.ticket.AbstractTicket;
import com.jalsatra.print.ticket.DinnerNoticeTicket;

/**
 * Builds the tickets printed from server templates (PRTCustomTicket) and the kitchen notice
 * tickets, each bound to the printer of its print point, and the origin data the kitchen bean
 * factories read.
 */
public class PRTCustomTicketFactory {

    /** combinePolicy: 1 merged, 2 split, 3 merged and split. */
    private static final int COMBINE_MERGED = 1;
    /** productSort 2 groups the dishes by serving order. */
    private static final int SORT_AS_ORDERED = 1;

    /**
     * A template ticket for a print point's printer; with the ad or safety-card option set, the
     * checkout ticket carries them.
     */
    public static PRTCustomTicket prtCustomTicket(PRTTemplate template, PRTBaseBean bean, PRTTicketPoint point) {
        PRTCustomTicket ticket = newTicket(template, bean);
        bindPoint(ticket, point);
        // Only PRTBaseTicketBean beans carry a ticket name and numbers; for other beans these
        // fields keep the values the ticket class gives them.
        if (bean instanceof PRTBaseTicketBean) {
            PRTBaseTicketBean ticketBean = (PRTBaseTicketBean) bean;
            ticket.ticketName = ticketBean.ticketName;
            ticket.orderNum = ticketBean.tradeOrderNumber;
            ticket.serialNumber = ticketBean.serialNumber;
        }
        return ticket;
    }

    public static PRTCustomTicket prtCustomTicket(long ticketTypeCode, boolean isReprint, PRTBaseOrder order,
                                                  PRTTemplate template, PRTBaseBean bean, PRTTicketPoint point) {
        // Runs the shorter overload first, so when the order has orderInfo, its tradeNo replaces
        // the bean's tradeOrderNumber set there; otherwise the bean's number stays.
        PRTCustomTicket ticket = prtCustomTicket(template, bean, point);
        // Every TicketTypeEnum code is below 50, so the int cast keeps the code unchanged.
        ticket.ticketType = (int) ticketTypeCode;
        ticket.isRePrint = isReprint;
        ticket.order = order;
        // Without an order or its orderInfo, businessType is left as the ticket class sets it.
        if (order != null && order.orderInfo != null) {
            ticket.orderNum = order.orderInfo.tradeNo;
            ticket.businessType = order.orderInfo.businessType;
        }
        return ticket;
    }

    private static PRTCustomTicket newTicket(PRTTemplate template, PRTBaseBean bean) {
        PrintConfigManager config = PrintConfigManager.getInstance();
        // The ad flag is checked before the safety-card flag, so with both set the ticket carries
        // only the ad.
        if (config.isPrintAdInfo) {
            return new PRTCustomContainADTicket(template, bean);
        }
        if (config.isPrintAnQuanKa) {
            return new PRTCustomContainAnQuanKaTicket(template, bean);
        }
        return new PRTCustomTicket(template, bean);
    }

    /** A notice (remind, wake-up, rise) ticket for the point's printer. */
    public static AbstractTicket initNoticeTicket(PRTKitchenCellBean bean, PRTTicketPoint point, String ticketName) {
        DinnerNoticeTicket ticket = new DinnerNoticeTicket();
        ticket.bean = bean;
        bindPoint(ticket, point);
        ticket.ticketName = ticketName;
        return ticket;
    }

    /** The origin data of a kitchen ticket, configured by the point's ticket document. */
    public static PRTOriginData initKitchenOriginData(TicketTypeEnum type, int printType, boolean isReprint,
                                                      PRTBaseOrder order, PRTTicketDocument document) {
        PRTOriginData data = new PRTOriginData();
        data.mTicketType = type;
        data.printType = printType;
        data.isReprint = isReprint;
        data.mOrder = order;
        PRTConfig config = new PRTConfig();
        // Any policy other than 1 means split: 2 or 3 give true and 1 gives false. A missing
        // document or a null policy counts as merged.
        config.isComboSplit = document != null && document.combinePolicy != null && document.combinePolicy != COMBINE_MERGED;
        config.isOpenShortName = PrintConfigManager.getInstance().isOpenShowShortName;
        // The sort is the same constant for every document; nothing here reads it from the
        // document.
        config.productSort = SORT_AS_ORDERED;
        // With no document the point name stays null.
        config.pointName = document == null ? null : document.name;
        data.mConfig = config;
        return data;
    }

    private static void bindPoint(AbstractTicket ticket, PRTTicketPoint point) {
        // Without a point, none of the printer fields are written and the ticket keeps its own
        // defaults.
        if (point == null) {
            return;
        }
        ticket.printPointName = point.name;
        PRTPrintDevice device = point.printDevice;
        // A point with no device keeps its name but binds no address, paper size or ring settings.
        if (device != null) {
            ticket.printerIp = device.address;
            ticket.printerName = device.deviceName;
            ticket.paperSize = device.paperSize;
            ticket.isOpenTwinkle = device.isOpenRing;
            ticket.ringCount = device.ringCount;
            // Model and type are copied only when set, so a null on the device leaves the ticket's
            // own values in place.
            if (device.printDeviceModel != null) {
                ticket.printerDeviceModel = device.printDeviceModel;
            }
            if (device.deviceType != null) {
                ticket.printerDeviceType = device.deviceType;
            }
        }
    }
}
