/*
 * Turns the bean into an ordered list of label lines and hands it to the label driver. It returns
 * null when the driver accepts the lines and the IOException's message when the driver fails.
 * addSource cuts every text into PAGE_WITH-wide pieces and drops empty texts, so a missing field
 * leaves no line at all. The shop name and the plate print at the bean's scaleY size and every
 * other line at size 1. The driver passed in must be a GP_Label_driver, because doPrint casts it.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.LabelSafeFoodTicketBean;
import com.jalsatra.print.bean.ticket.PRTLabelSource;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.driver.GP_Label_driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.util.DateTimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Food-safety label of a take-away order: shop, number plate, order and platform numbers, order
 * time, receiver, remark and the shop's safety text, sent to the label driver in one print call.
 */
public class LabelSafeFoodTicket extends AbstractTicket {

    /**
     * The label's data, read by doPrint and by addSource for the line width.
     */
    private final LabelSafeFoodTicketBean bean;

    public LabelSafeFoodTicket(LabelSafeFoodTicketBean bean) {
        this.bean = bean;
    }

    @Override
    public String doPrint(GP_Base_Driver driver) {
        try {
            // Another driver type makes this cast throw ClassCastException, which the IOException
            // catch below does not take.
            GP_Label_driver labelDriver = (GP_Label_driver) driver;
            List<PRTLabelSource> sources = new ArrayList<>();
            LabelSafeFoodTicketBean.MerchantInfo merchant = bean.merchantInfo;
            String shopName = merchant.getShopName();
            // A reprint appends the reprint text to the shop name, so the text prints on the
            // shop's line and wraps with it.
            if (bean.isRePrint()) {
                shopName = shopName + mRes.getString(R.string.print_front_ticket_reprint);
            }
            addSource(sources, shopName, bean.getScaleY());
            // Plate name and value are joined with no separator; a bean without a plate gives no
            // plate line.
            if (bean.getPlate() != null) {
                addSource(sources, bean.getPlate().name + bean.getPlate().value, bean.getScaleY());
            }
            // A missing serial or third-party order number still prints its prefix, followed by
            // nothing rather than "null".
            addSource(sources, bean.getS_NO() + nullToEmpty(bean.getSerialNum()), 1);
            addSource(sources, mRes.getString(R.string.print_order_no) + nullToEmpty(bean.getThirdOrderNo()), 1);
            // The order time uses the configured date pattern; with no time there is no time line.
            if (bean.getTableCreateTime() != null) {
                addSource(sources, DateTimeUtil.formatDate(bean.getTableCreateTime(), DateTimeUtil.getConfigDateFormatStr()), 1);
            }
            addSource(sources, bean.getDeliverTypeString(), 1);
            // joined trims its result, so with only one of name or phone there is no stray space,
            // and with neither the text is empty and addSource skips it.
            addSource(sources, joined(bean.getReceiverName(), bean.getReceiverPhone()), 1);
            addSource(sources, bean.getDeliverAddress(), 1);
            if (!TextUtils.isEmpty(bean.getRemark())) {
                addSource(sources, mRes.getString(R.string.print_whole_memo) + bean.getRemark(), 1);
            }
            addSource(sources, merchant.getSafeFoodStr(), 1);
            addSource(sources, joined(merchant.getPhone(), merchant.getAddress()), 1);
            // All lines reach the driver in one call, in the order they were added above.
            labelDriver.print(sources);
            return null;
        } catch (IOException e) {
            PLog.e("PRT_LogData", "info:防伪标签组装样式异常，原因:" + e.getMessage() + ";position:" + getClass().getSimpleName() + "->doPrint");
            return e.getMessage();
        }
    }

    /** Cuts the text into lines of at most PAGE_WITH characters, each at the given size. */
    private void addSource(List<PRTLabelSource> sources, String text, float size) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Example: with PAGE_WITH 10, a 23-character text gives pieces of 10, 10 and 3 characters,
        // each a separate source at the same size.
        int width = bean.getPAGE_WITH();
        for (int start = 0; start < text.length(); start += width) {
            sources.add(new PRTLabelSource(text.substring(start, Math.min(text.length(), start + width)), size));
        }
    }

    /**
     * Joins the two parts with one space and trims, e.g. null and "123" gives "123".
     */
    private static String joined(String first, String second) {
        return (nullToEmpty(first) + " " + nullToEmpty(second)).trim();
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }

    @Override
    public int getClassType() {
        // Classed under the LABEL_CUSTOM code.
        return TicketTypeEnum.LABEL_CUSTOM.getCode();
    }

    @Override
    public String getTicketName() {
        return ticketName;
    }
}
