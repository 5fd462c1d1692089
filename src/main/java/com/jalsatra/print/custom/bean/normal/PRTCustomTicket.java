/*
 * Turns a template of rows into printer output for one ticket. doPrint stores the driver in pm,
 * works out pageWidth, then passes each template row to printRow, which picks a handler by the
 * row's type string: text, lines, blank lines, QR codes, barcodes, images, logos, nested row lists
 * or repeated bean lists. The handlers resolve placeholders against a data bean and write through
 * pm. The mShouldShowLine and mLinePrinted flags carry over from row to row so that a separator
 * line is dropped when the content before it printed nothing. Custom images missing from local
 * storage start a download instead of printing.
 */
package com.jalsatra.print.custom.bean.normal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.jalsatra.print.bean.config.PRTCustomTicketInfo;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.data.PRTBaseBean;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.ticket.AbstractTicket;
import com.jalsatra.print.util.CustomTicketImageDownloadManager;
import com.jalsatra.print.util.PRTBitmapUtils;
import com.jalsatra.print.util.PRTUtil;
import com.jalsatra.print.util.UrlUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自定义模板的数据处理
 *
 */
public class PRTCustomTicket extends AbstractTicket {

    private final static String TAG = "PRTCustomTicket";
    /**
     * Cast from the PRTTemplate passed to the constructor; its rows set the printed order.
     */
    public PRTCommonTemplate mTemplate;
    /**
     * Root bean that placeholders in the top-level rows are resolved against; list rows switch to
     * each child bean in turn.
     */
    public PRTBaseBean mDataBean;
    /**
     * Returned by getClassType and compared with the CHECK_OUT code in modifyQuantityUnit.
     */
    public int ticketType;
    public String mTickName;
    /**
     * Assigned only in doPrint, and every print helper dereferences it, so a helper used before
     * doPrint would throw.
     */
    public GP_Base_Driver pm;

    /**
     * Whether the last content row produced output. Most content handlers clear it at the start
     * and set it again once something is printed. It starts true so that a leading "line" row
     * prints.
     */
    public boolean mShouldShowLine = true;
    /**
     * Set once a "line" row prints. After a non-line row it is cleared only if that row printed
     * something, so one printed line blocks a second line after an empty row.
     */
    public boolean mLinePrinted = false;

    /**
     * Throws ClassCastException if the template is not a PRTCommonTemplate.
     */
    public PRTCustomTicket(PRTTemplate template, PRTBaseBean dataBean) {
        mTemplate = (PRTCommonTemplate) template;
        mDataBean = dataBean;
    }

    /**
     * Always returns null. Failures of single rows are caught in printRow, so this catch only
     * covers setup or template access, and it drops any rows that remain.
     */
    @Override
    public String doPrint(GP_Base_Driver driver) {
        try {
            pm = driver;
            pm.printerDeviceModel = printerDeviceModel;
            // Must run before the rows, since every helper passes pageWidth to the driver.
            getPageWidth();
            for (PRTRow row : mTemplate.getRows()) {
                printRow(mDataBean, row);
            }
        } catch (Exception e) {
            PLog.e("PRT_LogData", "{info:doPrint 时组装票据byte数据出现异常" + e.getMessage() + ";position:" + TAG + "->doPrint()}");
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Errors in one row are logged and skipped so the rest of the ticket still prints.
     */
    private void printRow(PRTBaseBean dataBean, PRTRow row) {
        try {
            switch (row.getType()) {
                case "text":
                    printText(dataBean, row.getRowCells());
                    break;
                case "blankLine":
                    if (row.isVisible(dataBean)) {
                        printBlankLine(1);
                    }
                    break;
                case "code":
                    printQRCode(dataBean, row);
                    break;
                case "image":
                    printCustomPic(row);
                    break;
                case "posCustom":
                    // The row value names a list of rows held on the data bean, found by
                    // reflection. Those rows print their literal text without placeholder
                    // substitution.
                    List<PRTRow> posCustomRows = (List<PRTRow>) PRTReflectDataFinder.find(row.getValue(), dataBean, List.class);
                    printPosCustom(posCustomRows);
                    break;
                case "line":
                    // print line according to config
                    if (mShouldShowLine || (!mLinePrinted && row.isVisible(dataBean))) {
                        printLine(dataBean, row);
                        mLinePrinted = true;
                    }
                    break;
                // Depends only on visibility. It neither reads nor sets the separator flags.
                case "line_visible":
                    if (row.isVisible(dataBean)) {
                        printLine(dataBean, row);
                    }
                    break;
                case "list":
                    // Without cells, every child row is run through printRow once for each bean,
                    // so the children resolve against that bean. With cells, each bean becomes one
                    // text line.
                    List<PRTBaseBean> list = (List<PRTBaseBean>) PRTReflectDataFinder.find(row.getSource(), dataBean, List.class);
                    if (PRTUtil.isEmpty(row.getRowCells())) { //多行
                        printList(list, row.getChildRow());
                    } else { //单行
                        printSingleList(list, row.getRowCells());
                    }
                    break;
                case "barcode":
                    printBarCode(dataBean, row);
                    break;
                case "logo":
                    printPic(row);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        // Runs even when the handler threw.
        if (!TextUtils.equals(row.getType(), "line")) {
            if (mShouldShowLine) {
                mLinePrinted = false;
            }
        }
    }

    /**
     * Only "text" and "line" rows are handled; rows of any other type are skipped without output.
     */
    private void printPosCustom(List<PRTRow> values) throws Exception {
        if (PRTUtil.isEmpty(values)) {
            return;
        }
        for (PRTRow row : values) {
            int type = -1;
            if (row.getType().equals("text")) {
                type = 0;
            } else if (row.getType().equals("line")) {
                type = 1;
            }
            switch (type) {
                case 0:
                    printText(row.getRowCells());
                    break;
                case 1:
                    printLine(row);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The row value is a file name inside the custom-image download directory. The row text is
     * printed as a caption under the image.
     */
    private void printCustomPic(PRTRow row) throws Exception {
        if (TextUtils.isEmpty(row.getValue()))
            return;

        String fileName = row.getValue();
        PLog.i(TAG, "{info:模板打印自定义图片，图片名称：" + fileName + "}");

        String path = CustomTicketImageDownloadManager.getPath();
        PLog.i(TAG, "{info:模板打印自定义图片，本地图片路径：" + path + "}");
        File file = new File(path, fileName);
        if (file.exists()) {
            PLog.i(TAG, "{info:模板打印自定义图片，图片存在，需打印}");

            Bitmap bitmap = BitmapFactory.decodeFile(path + fileName, null);
            if (null != bitmap) {
                // Set only when the file decodes. It is not cleared first, so a failed decode
                // keeps whatever the previous row left.
                mShouldShowLine = true;
                bitmap = resizeBitmap(bitmap);
                Bitmap realImg = PRTBitmapUtils.toGrayscale(bitmap);
                pm.printPic(realImg);
                pm.printlnCenterAlignLineWithFill(row.getText(), " ", row.getStyle().getAlign(),
                        row.getStyle().getFontSize(), pageWidth);

            }
        } else {
            PLog.i(TAG, "{info:模板打印自定义图片，图片不存在，不打印，下载图片}");

            // Only the first config entry whose objectKey matches the file name is queued. This
            // print skips the image, and a later print can use the downloaded file.
            List<PRTCustomTicketInfo> list = PrintConfigManager.getInstance().getCustomTicketInfoList();
            if (PRTUtil.isNotEmpty(list)) {
                for (PRTCustomTicketInfo posTicket : list) {
                    if (fileName.equals(posTicket.objectKey)) {
                        PLog.i(TAG, "{info:模板打印自定义图片，本地自定义图片数据包含该图片信息，需下载}");
                        CustomTicketImageDownloadManager.start(Arrays.asList(posTicket));
                        return;
                    }
                }
            } else {
                PLog.i(TAG, "{info:模板打印自定义图片，本地自定义图片数据为空，无法下载}");
            }
        }
    }

    /**
     * Paper sizes 80, 76 and 58 pass bounds of 560, 480 and 400 to resizeImageScale. For example,
     * 80 paper uses 560 by 560. Any other size goes to compressPic.
     */
    private Bitmap resizeBitmap(Bitmap bitmap) {
        if (paperSize == 80) {
            bitmap = PRTBitmapUtils.resizeImageScale(bitmap, 560, 560);
        } else if (paperSize == 76) {
            bitmap = PRTBitmapUtils.resizeImageScale(bitmap, 480, 480);
        } else if (paperSize == 58) {
            bitmap = PRTBitmapUtils.resizeImageScale(bitmap, 400, 400);
        } else {
            bitmap = PRTBitmapUtils.compressPic(bitmap);
        }
        return bitmap;
    }

    /**
     * Only a row whose width and height are both 0 gets the paper-size resize. Every other size,
     * including -4 by -4, goes through compressPic.
     */
    private Bitmap dealBitmap(PRTRow row, Bitmap bitmap) {
        if (row.getW() == 0 && row.getH() == 0) {
            return resizeBitmap(bitmap);
        } else if (row.getW() == -4 && row.getH() == -4) { // 原图打印
            bitmap = PRTBitmapUtils.compressPic(bitmap);
        } else {
            bitmap = PRTBitmapUtils.compressPic(bitmap);
        }
        return bitmap;

    }

    private void printPic(PRTRow row) throws IOException {
        // Cleared before the checks, so a logo that fails to load also suppresses the separator
        // that follows.
        mShouldShowLine = false;
        if (TextUtils.isEmpty(row.getValue())) {
            return;
        }
        // logo地址
        String logoPath = null;
        // "shopLogo" is tested first, so a value containing both keys prints only the shop logo. A
        // value with neither key prints nothing.
        if (row.getValue().contains("shopLogo")) {
            PLog.w(TAG, "{info:需打印门店logo}");
            logoPath = PrintConfigManager.getInstance().getShopInfo().logoPath;
            if (TextUtils.isEmpty(logoPath)) {
                PLog.w(TAG, "{info:本地图片不存在，此次不打印，去下载;position:" + TAG + "->printPic()}");
                return;
            }
            PLog.w(TAG, "{info:logo地址" + logoPath + "}");
            Bitmap shopBitmap = BitmapFactory.decodeFile(logoPath, null);
            if (null == shopBitmap)
                return;
            mShouldShowLine = true;
            pm.printPic(dealBitmap(row, shopBitmap));
        } else if (row.getValue().contains("brandLogo")) {
            PLog.w(TAG, "{info:需打印品牌logo}");
            logoPath = PrintConfigManager.getInstance().getShopInfo().brandLogoPath;
            if (TextUtils.isEmpty(logoPath)) {
                PLog.w(TAG, "{info:本地图片不存在，此次不打印，去下载;position:" + TAG + "->printPic()}");
                return;
            }
            PLog.w(TAG, "{info:logo地址" + logoPath + "}");
            Bitmap brandBitmap = BitmapFactory.decodeFile(logoPath, null);
            if (null == brandBitmap)
                return;
            mShouldShowLine = true;
            pm.printPic(dealBitmap(row, brandBitmap));
        }

    }


    private void printList(List<PRTBaseBean> list, List<PRTRow> childRows) {
        // An empty or null list counts as printing nothing, so a following "line" row may be
        // skipped.
        if (list == null || list.isEmpty()) {
            mShouldShowLine = false;
            return;
        }
        for (PRTBaseBean bean : list) {
            for (PRTRow row : childRows) {
                printRow(bean, row);
            }
        }
    }

    private void printSingleList(List<PRTBaseBean> list, List<PRTCell> cells) {
        if (list == null || list.isEmpty()) {
            mShouldShowLine = false;
            return;
        }
        for (PRTBaseBean bean : list) {
            // Each bean is guarded on its own, so one bad bean does not stop the beans after it.
            try {
                printText(bean, cells);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * A cell with empty template text is still added as a blank slot that keeps its weight, so the
     * columns stay aligned. A cell whose text resolves to empty after substitution is dropped
     * completely. mShouldShowLine ends true only if at least one visible cell was added, and the
     * driver is called even when no items were added.
     */
    private void printText(PRTBaseBean dataBean, List<PRTCell> rowCells) throws Exception {
        List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
        mShouldShowLine = false;
        for (PRTCell cell : rowCells) {
            if (cell.isVisible(dataBean)) {
                Integer weight = cell.getWeight();
                PRTStyle style = cell.getStyle();
                String content = cell.getText();
                PRTFixedWidthLineItem item = new PRTFixedWidthLineItem();
                if (!TextUtils.isEmpty(content)) {
                    if (item.getAlign() == 99) {
                        item.setAlign(style.getAlign());
                    }
                    String tempSource = PRTReflectDataFinder.replaceReflectText(cell.getText(), dataBean);
                    if (TextUtils.isEmpty(tempSource))
                        continue;

                    item.setValueContent(modifyQuantityUnit(cell, tempSource));
                    item.setValueFont(style.getFontSize());
                }
                item.setWeight(weight);
                item.isWhite = cell.getStyle().isWite();
                lineItems.add(item);
                mShouldShowLine = true;
            }
        }
        pm.printFixedWidthItemLineKeepIntegrity(lineItems, pageWidth, 1);
    }

    /**
     * Applies only to noUnit cells on CHECK_OUT tickets. It keeps the text before the first "/"
     * and adds the part from "(" onward, or failing that the part from "X" onward. For example,
     * "2/kg(large)" becomes "2(large)", "3/boxX2" becomes "3X2" and "4/kg" becomes "4". On any
     * exception the source is returned unchanged.
     */
    private String modifyQuantityUnit(PRTCell cell, String source) {
        if (cell.isNoUnit() && ticketType == TicketTypeEnum.CHECK_OUT.getCode()) {
            try {
                if (source.contains("/")) {//屏蔽单位
                    String temp = source.substring(0, source.indexOf("/"));
                    if (source.contains("(")) {
                        return temp + source.substring(source.indexOf("("));
                    } else if (source.contains("X")) {
                        return temp + source.substring(source.indexOf("X"));
                    }
                    return temp;
                }
            } catch (Exception e) {

            }
        }
        return source;
    }

    /**
     * Used for posCustom rows. It has no visibility checks, no placeholder resolution and leaves
     * mShouldShowLine untouched.
     */
    private void printText(List<PRTCell> rowCells) throws Exception {
        List<PRTFixedWidthLineItem> lineItems = new ArrayList<>();
        for (PRTCell cell : rowCells) {
            Integer weight = cell.getWeight();
            PRTStyle style = cell.getStyle();
            String content = cell.getText();
            PRTFixedWidthLineItem item = new PRTFixedWidthLineItem();
            if (!TextUtils.isEmpty(content)) {
                if (item.getAlign() == 99) {
                    item.setAlign(style.getAlign());
                }
                String tempSource = cell.getText();
                if (TextUtils.isEmpty(tempSource))
                    continue;
                item.setValueContent(tempSource);
                item.setValueFont(style.getFontSize());
            }
            item.setWeight(weight);
            item.isWhite = cell.getStyle().isWite();
            lineItems.add(item);
        }
        pm.printFixedWidthItemLineKeepIntegrity(lineItems, pageWidth, 1);
    }

    private void printLine(PRTBaseBean dataBean, PRTRow row) throws IOException {
        // The row text is the fill character or string, with "-" when it is empty.
        String lineStr = row.getText();
        if (TextUtils.isEmpty(lineStr)) {
            lineStr = "-";
        }
        // With no value, or a value that resolves to empty, the line is the fill repeated across
        // the page. Otherwise the resolved text is placed by the style's alignment and padded with
        // the fill.
        if (TextUtils.isEmpty(row.getValue())) {
            pm.printlnFullRepeatLine(lineStr, pageWidth);
        } else {
            String lineText = PRTReflectDataFinder.replaceReflectText(row.getValue(), dataBean);
            if (TextUtils.isEmpty(lineText)) {
                pm.printlnFullRepeatLine(lineStr, pageWidth);
            } else {
                pm.printlnCenterAlignLineWithFill(lineText, lineStr, row.getStyle().getAlign(),
                        row.getStyle().getFontSize(), pageWidth);
            }
        }
    }

    /**
     * The literal counterpart of the bean version, using a fixed "-" fill and the raw row value.
     */
    private void printLine(PRTRow row) throws IOException {
        if (TextUtils.isEmpty(row.getValue())) {
            pm.printlnFullRepeatLine("-", pageWidth);
        } else {
            String lineText = row.getValue();
            if (TextUtils.isEmpty(lineText)) {
                pm.printlnFullRepeatLine("-", pageWidth);
            } else {
                pm.printlnCenterAlignLineWithFill(lineText, "-", row.getStyle().getAlign(),
                        row.getStyle().getFontSize(), pageWidth);
            }
        }
    }


    private void printBlankLine(int count) throws IOException {
        pm.printlnBlankLine(count, pageWidth);
    }


    private void printQRCode(PRTBaseBean dataBean, PRTRow row) throws IOException {
        // Ends true only when a caption is printed under the code. A QR code without a caption
        // leaves mShouldShowLine false.
        mShouldShowLine = false;
        if (TextUtils.isEmpty(row.getValue()))
            return;
        // qrcode
        String qrCodeStr = PRTReflectDataFinder.replaceReflectText(row.getValue(), dataBean);
        // Row params are appended to the resolved value as URL parameters, and only when the value
        // is non-empty.
        JsonArray parameters = row.getParams(); // 附带参数
        if (parameters != null && !TextUtils.isEmpty(qrCodeStr)) {
            qrCodeStr = UrlUtil.appendParameter(qrCodeStr, parameters);
        }
        if (TextUtils.isEmpty(qrCodeStr)) {
            return;
        }
        pm.printQrcode(qrCodeStr, qrCodeWidth);
        if (!TextUtils.isEmpty(row.getText()) && !TextUtils.isEmpty(row.getText())) {
            // The caption is the row text with placeholders resolved. It is skipped if it resolves
            // to empty.
            qrCodeStr = PRTReflectDataFinder.replaceReflectText(row.getText(), dataBean);
            if (TextUtils.isEmpty(qrCodeStr)) {
                return;
            }
            pm.printlnCenterAlignLineWithFill(qrCodeStr, " ", row.getStyle().getAlign(), row.getStyle().getFontSize(),
                    pageWidth);
            mShouldShowLine = true;
        }

    }

    private void printBarCode(PRTBaseBean dataBean, PRTRow row) throws Exception {
        // Stays false if the value is empty or resolves to empty. Once a barcode prints it is set
        // true, with or without captions.
        mShouldShowLine = false;
        if (TextUtils.isEmpty(row.getValue()))
            return;
        String barCode = PRTReflectDataFinder.replaceReflectText(row.getValue(), dataBean);
        if (TextUtils.isEmpty(barCode))
            return;
        pm.printBarCode(barCode, barCodeWidth, barCodeHeight);
        boolean isShowContent = true;
        List<UrlUtil.NameValuePair> nameValuePairs;
        if (row.getParams() != null && (nameValuePairs = UrlUtil.getNameValuePairs(row.getParams())) != null
                && !nameValuePairs.isEmpty()) {
            for (UrlUtil.NameValuePair queryParam : nameValuePairs) {
                // A printContent=false param hides the readable barcode number. Any other param
                // leaves it shown.
                if ("printContent".equals(queryParam.name) && "false".equals(queryParam.value)) {
                    isShowContent = false;
                }
            }
        }
        if (isShowContent) {

            pm.printlnCenterAlignLineWithFill(barCode, " ", row.getStyle().getAlign(), row.getStyle().getFontSize(),
                    pageWidth);
        }
        // The row text is printed below as an extra caption, without placeholder resolution.
        String showContent = row.getText();
        if (!TextUtils.isEmpty(showContent)) {
            pm.printlnCenterAlignLineWithFill(showContent, " ", row.getStyle().getAlign(), row.getStyle().getFontSize(),
                    pageWidth);
        }
        mShouldShowLine = true;
    }

    /**
     * Returns 0 until setTicketType is called.
     */
    @Override
    public int getClassType() {
        return ticketType;
    }

    public void setTicketType(int type) {
        this.ticketType = type;
    }

    /**
     * Returns the public mTickName field, which stays null until a caller assigns it.
     */
    @Override
    public String getTicketName() {
        return mTickName;
    }

    /**
     * Always true for template tickets.
     */
    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }

}
