/*
 * Prints the shift-handover goods sales summary: a centred title, then shop, device and
 * shift-period lines, then a table of sales grouped by brand type with optional per-goods and
 * child-goods lines. A remark from resources and a closing operator and print-time line follow.
 * doPrint calls printTicketTitle and then printTicketContent, which runs its four sections in that
 * fixed order. The data bean comes through setData and is read by several sections, so it must be
 * set before doPrint. Any exception during layout is logged and returned as an error string, while
 * null means every line was sent.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.ticket.PRTHandoverGoodsSaleDetailBean;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.PRTUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 交接商品销售明细统计单据
 */
public class HandoverGoodsSaleDetailTicket extends AbstractTicket {

    private static final String TAG = HandoverGoodsSaleDetailTicket.class.getSimpleName();

    /**
     * Handover data set by setData; the date, sales and operator sections read it.
     */
    private PRTHandoverGoodsSaleDetailBean data;

    @Override
    public String getTicketName() {
        return TicketTypeEnum.HANDOVER_GOODS_SALE_DETAIL.getName();
    }

    @Override
    public String doPrint(GP_Base_Driver port) {
        try {
            // Called first, ahead of every step that lays lines out with pageWidth.
            getPageWidth();
            // 打印单据标题
            printTicketTitle(port);
            printTicketContent(port);
            return null;
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw, true));
            PLog.e("PRT_LogData", "info:交接商品销售明细统计单据组装票据样式异常;异常原因:" +
                    sw.toString() + ";position:" + TAG + "->doPrint");
            // An exception without a message falls back to toString, so a failure never returns
            // null, which is the value the success path uses.
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
    }

    /**
     * 打印单据标题
     */
    private void printTicketTitle(GP_Base_Driver port) throws IOException {
        port.printlnCenterAlignLine(mRes.getString(R.string.print_ticket_handover_goods_sale_detail), (byte) 17);
    }

    /**
     * 打印单据内容
     */
    private void printTicketContent(GP_Base_Driver port) throws IOException {
        printBasicInfo(port);
        printGoodsSaleDetail(port);
        printRemark(port);
        printOperatorAndPrintTime(port);
    }

    /**
     * 打印基础信息(门店名称，设备号，交班起始时间，交班结束时间)
     */
    private void printBasicInfo(GP_Base_Driver port) throws IOException {
        // Each of these four lines is left out when its value is null or empty. Shop name and
        // device number come from the shop info in PrintConfigManager, and the two dates come from
        // the data bean.
        printShopName(port);
        printTabletNum(port);
        printStartDate(port);
        printEndDate(port);
    }

    /**
     * 打印门店名称
     */
    private void printShopName(GP_Base_Driver port) throws IOException {
        String shopName = PrintConfigManager.getInstance().getShopInfo().shopName;
        if (!TextUtils.isEmpty(shopName)) {
            port.printlnLeftAlignLine(mRes.getString(R.string.print_shop_name) + shopName, (byte) 0);
        }
    }

    /**
     * 打印交接人，打印时间
     */
    private void printOperatorAndPrintTime(GP_Base_Driver port) throws IOException {
        port.printlnFullRepeatLine("-", pageWidth);
        String operator = data.getOperator();
        if (!TextUtils.isEmpty(operator)) {
            // With an operator, both parts share one line: the operator label gets half the page
            // width and the time the other half. The halves use integer division, so a 48-column
            // page gives 24 and 24, and a 33-column page gives 16 and 16.
            port.printlnLeftAlignLine(
                    inflateRight(mRes.getString(R.string.print_handover_people2, operator), pageWidth / 2) +
                            inflateLeft(DateTimeUtil.getConfigFormatTimeHHmm(System.currentTimeMillis()),
                                    pageWidth / 2), (byte) 0);
        } else {
            // Without an operator, only the print time is printed, right-aligned on its own line.
            port.printlnRightAlignLine(DateTimeUtil.getConfigFormatTimeHHmm(System.currentTimeMillis()), (byte) 0);
        }
    }

    /**
     * 打印设备号
     */
    private void printTabletNum(GP_Base_Driver port) throws IOException {
        String tabletNum = PrintConfigManager.getInstance().getShopInfo().tabletNum;
        if (!TextUtils.isEmpty(tabletNum)) {
            port.printlnLeftAlignLine(mRes.getString(R.string.print_device_num) + tabletNum, (byte) 0);
        }
    }

    /**
     * 打印交班起始时间
     */
    private void printStartDate(GP_Base_Driver port) throws IOException {
        String startDate = data.getStartDate();
        if (!TextUtils.isEmpty(startDate)) {
            port.printlnLeftAlignLine(
                    mRes.getString(R.string.print_begin_time) + startDate, (byte) 0);
        }
    }

    /**
     * 打印交班结束时间
     */
    private void printEndDate(GP_Base_Driver port) throws IOException {
        String endDate = data.getEndDate();
        if (!TextUtils.isEmpty(endDate)) {
            port.printlnLeftAlignLine(
                    mRes.getString(R.string.print_end_time) + endDate, (byte) 0);
        }
    }

    /**
     * 打印商品销售明细，分为标题与内容
     */
    private void printGoodsSaleDetail(GP_Base_Driver port) throws IOException {
        printGoodsSaleDetailTitle(port);
        printGoodsSaleDetailContent(port);
    }

    /**
     * 打印商品销售明细标题
     */
    private void printGoodsSaleDetailTitle(GP_Base_Driver port) throws IOException {
        port.printlnFullRepeatLine("-", pageWidth);
        List<PRTFixedWidthLineItem> items = new ArrayList<PRTFixedWidthLineItem>();
        // Widths 50, 20 and 30 add up to 100; the group, goods and child-goods lines below use the
        // same three widths so they line up under these headings.
        items.add(
                new PRTFixedWidthLineItem(mRes.getString(R.string.print_ticket_handover_goods_sales_detail_name), (byte) 0, (byte) 0, 50));
        items.add(
                new PRTFixedWidthLineItem(mRes.getString(R.string.print_ticket_handover_goods_sales_detail_qty), (byte) 1, (byte) 0, 20));
        items.add(
                new PRTFixedWidthLineItem(mRes.getString(R.string.print_ticket_handover_goods_sales_detail_amount), (byte) 2, (byte) 0, 30));
        port.printlnFixedWidthItemLine(items, pageWidth);
    }

    /**
     * 打印商品销售明细内容
     */
    private void printGoodsSaleDetailContent(GP_Base_Driver port) throws IOException {
        List<PRTHandoverGoodsSaleDetailBean.GoodsSaleDetailItem> items = data.getGoodsSaleDetailItems();
        // A null group list leaves only the heading row printed above.
        if (items != null) {
            for (PRTHandoverGoodsSaleDetailBean.GoodsSaleDetailItem item : items) {
                port.printlnFullRepeatLine("-", pageWidth);
                // Totals restart at zero for every brand-type group.
                BigDecimal totalAmount = new BigDecimal(0);
                BigDecimal totalQuantity = new BigDecimal(0);
                List<PRTHandoverGoodsSaleDetailBean.GoodsInfo> goodsInfos = item.getGoodsInfos();
                // The group totals add only the direct goods entries, not their child goods, and a
                // null goods list leaves both totals at zero. Example: goods with quantities 2 and
                // 3 and amounts 12.50 and 7.50 give totals of 5 and 20.00 before formatting.
                if (goodsInfos != null) {
                    for (PRTHandoverGoodsSaleDetailBean.GoodsInfo goodsInfo : goodsInfos) {
                        totalAmount = totalAmount.add(goodsInfo.getAmount());
                        totalQuantity = totalQuantity.add(goodsInfo.getQuantity());
                    }
                }
                List<PRTFixedWidthLineItem> items1 = new ArrayList<PRTFixedWidthLineItem>();
                // The group line passes 1 as the second byte, where the goods and child lines pass
                // 0. Its name gets a leading asterisk and its quantity total is wrapped in
                // parentheses.
                items1.add(
                        new PRTFixedWidthLineItem("*" + item.getBrandTypeName(), (byte) 0, (byte) 1, 50));
                items1.add(
                        new PRTFixedWidthLineItem("(" + PRTUtil.formatQuantity(totalQuantity) + ")", (byte) 1, (byte) 1, 20));
                items1.add(
                        new PRTFixedWidthLineItem(PRTUtil.formatQuantity(totalAmount), (byte) 2, (byte) 1, 30));
                port.printlnFixedWidthItemLine(items1, pageWidth);
                // Per-goods lines appear only when isShowGoodsDetail is set; otherwise each group
                // shows only its summary line.
                if (data.isShowGoodsDetail) {
                    List<PRTHandoverGoodsSaleDetailBean.GoodsInfo> goodsInfos1 = item.getGoodsInfos();
                    if (goodsInfos1 != null) {
                        for (PRTHandoverGoodsSaleDetailBean.GoodsInfo goodsInfo : goodsInfos1) {
                            List<PRTFixedWidthLineItem> items12 = new ArrayList<PRTFixedWidthLineItem>();
                            items12.add(
                                    new PRTFixedWidthLineItem(goodsInfo.getName(), (byte) 0, (byte) 0, 50));
                            items12.add(
                                    new PRTFixedWidthLineItem(PRTUtil.formatQuantity(goodsInfo.getQuantity()), (byte) 1, (byte) 0, 20));
                            items12.add(
                                    new PRTFixedWidthLineItem(PRTUtil.formatQuantity(goodsInfo.getAmount()), (byte) 2, (byte) 0, 30));
                            port.printlnFixedWidthItemLine(items12, pageWidth);
                            // 打印子商品
                            List<PRTHandoverGoodsSaleDetailBean.GoodsInfo> childGoodsInfos = goodsInfo.getChildGoodsInfos();
                            // Child goods print directly after their parent with a leading -- on
                            // the name, and only inside the detail view.
                            if (childGoodsInfos != null) {
                                for (PRTHandoverGoodsSaleDetailBean.GoodsInfo childGoodsInfo : childGoodsInfos) {
                                    List<PRTFixedWidthLineItem> childFWItems = new ArrayList<PRTFixedWidthLineItem>();
                                    childFWItems.add(new PRTFixedWidthLineItem(
                                            "--" + childGoodsInfo.getName(), (byte) 0, (byte) 0, 50));
                                    childFWItems.add(new PRTFixedWidthLineItem(
                                            PRTUtil.formatQuantity(childGoodsInfo.getQuantity()), (byte) 1, (byte) 0, 20));
                                    childFWItems.add(new PRTFixedWidthLineItem(
                                            PRTUtil.formatQuantity(childGoodsInfo.getAmount()), (byte) 2, (byte) 0, 30));
                                    port.printlnFixedWidthItemLine(childFWItems, pageWidth);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 打印备注
     */
    private void printRemark(GP_Base_Driver port) throws IOException {
        // The remark text comes from resources rather than the data bean; when it is empty, the
        // blank spacer line is skipped as well.
        String remark = mRes.getString(R.string.print_goods_sell_rank_remark);
        if (!TextUtils.isEmpty(remark)) {
            port.printlnFullRepeatLine(" ", pageWidth);
            port.printlnLeftAlignLine(remark, (byte) 0);
        }
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.HANDOVER_GOODS_SALE_DETAIL.getCode();
    }

    /**
     * Must be called before doPrint, because the date, sales and operator sections read from this
     * bean.
     */
    public void setData(PRTHandoverGoodsSaleDetailBean data) {
        this.data = data;
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }

}
