/*
 * Turns a label template and one data bean into drawing commands for a label printer. doPrint
 * accepts only a GP_Label_driver and keeps it in pm, because building the items already asks that
 * driver for font scales and text heights. It builds one item per template cell that produces
 * something: text resolved against the data bean, a CODE_128 barcode bitmap, or an image file from
 * the local download folder. It then sets the page size and direction on the driver, prints the
 * items in cell order and finishes the print. A failing cell or item is logged and skipped, and
 * doPrint itself always returns null.
 */
package com.jalsatra.print.custom.food_label;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.jalsatra.print.bean.config.PRTCustomTicketInfo;
import com.jalsatra.print.custom.bean.normal.PRTReflectDataFinder;
import com.jalsatra.print.custom.bean.normal.PRTTemplate;
import com.jalsatra.print.custom.data.PRTBaseBean;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.driver.GP_Label_driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.manager.PrintConfigManager;
import com.jalsatra.print.ticket.AbstractTicket;
import com.jalsatra.print.util.CustomTicketImageDownloadManager;
import com.jalsatra.print.util.PRTBitmapUtils;
import com.jalsatra.print.util.PRTUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PRTRetailCustomLabelTicket extends AbstractTicket {
    private static final String TAG = PRTRetailCustomLabelTicket.class.getSimpleName();
    /**
     * Returned by getTicketName; it is not assigned anywhere in this class.
     */
    public String mTickName;
    /**
     * Assigned in doPrint before buildContents runs, so the content-building methods can use it
     * for scale lookup and text measurement.
     */
    public GP_Label_driver pm;
    public PRTBaseBean mDataBean;
    /**
     * The constructor casts the given template to this type, so any other PRTTemplate fails with a
     * ClassCastException.
     */
    public PRTLabelTemplate mTemplate;
    //打印方向
    public int direction = 1;
    //小票类型
    public int ticketType;

    public PRTRetailCustomLabelTicket(PRTTemplate template, PRTBaseBean dataObj) {
        mTemplate = (PRTLabelTemplate) template;
        mDataBean = dataObj;
    }

    @Override
    public String doPrint(GP_Base_Driver printDriver) {
        try {
            // A null driver also fails this instanceof test, so it reaches the throw below; the
            // catch logs it and nothing is printed.
            if (printDriver instanceof GP_Label_driver) {
                pm = (GP_Label_driver) printDriver;
            } else {
                throw new IllegalArgumentException("打印标签,必须传入 GP_Label_Driver");
            }

            // This has to run after pm is assigned, because text cells call pm.getXYScale and
            // pm.measureTextHeight.
            List<ContentBean> contents = buildContents();
            //设置打印机属性
            pm.printerDeviceModel = printerDeviceModel;
            // Uses the template page size and the direction field, which defaults to 1 unless
            // changed beforehand.
            pm.setLabelPrintConfig(mTemplate.pageWidth, mTemplate.pageHeight, direction);
            //设置打印页宽
            getPageWidth();
            // Items print in template cell order, because buildContents keeps that order and only
            // drops cells that yield nothing.
            printContent(contents);
            pm.finishPrint();
        } catch (Exception e) {
            PLog.e("PRT_LogData", "{info:doPrint 时组装票据byte数据出现异常" + e.getMessage() + ";position:" + TAG + "->doPrint()}");
            Log.e(TAG, e.getMessage(), e);
        }

        // The driver collects the output, so the caller gets null whether printing succeeded or
        // failed.
        return null;
    }

    @Override
    public void getPageWidth() {
        pageWidth = mTemplate.pageWidth;
    }

    @NonNull
    private List<ContentBean> buildContents() {
        List<ContentBean> contentBeanList = new ArrayList<>();
        List<PRTCustomLabelCell> cells = mTemplate.getCells();

        for (PRTCustomLabelCell cell : cells) {
            // The overload returns null for empty, hidden, unknown-type or failing cells, and the
            // null check keeps those out of the list.
            ContentBean item = buildContents(mDataBean, cell);
            if (item != null) {
                contentBeanList.add(item);
            }
        }
        return contentBeanList;
    }

    @Nullable
    private ContentBean buildContents(PRTBaseBean dataBean, PRTCustomLabelCell cell) {
        try {
            // A type other than the three cases falls through to return null. A null type makes
            // the switch throw, and the catch turns that into null too.
            switch (cell.getType()) {
                case "text":
                    String content = getText(dataBean, cell);
                    if (!TextUtils.isEmpty(content)) {
                        // Element 0 of the returned scale pair is the horizontal factor and
                        // element 1 the vertical one. Both come from the style's constant font
                        // size.
                        int constantScaleX = pm.getXYScale(cell.getStyle().getConstantFontSize())[0];
                        int constantScaleY = pm.getXYScale(cell.getStyle().getConstantFontSize())[1];

                        // The cell height is the height given and the measured height is the
                        // height wanted. printContent compares the two to choose how to print.
                        int wantHeight = pm.measureTextHeight(content, cell.getWidthPx().intValue(), constantScaleX, constantScaleY);
                        ContentBean contentBean = new ContentBean(content, cell.getTopPx().intValue(), cell.getLeftPx().intValue(), cell.getWidthPx().intValue(), cell.getHeightPx().intValue(),
                                wantHeight, cell.getHeightPx().intValue(), constantScaleX, constantScaleY, cell.getStyle().getAlign((byte) 1), cell.getStyle().getVerticalAlign((byte) 17));
                        return contentBean;
                    }
                    break;
                case "barCode":
                    Bitmap barCodeBitmap = getBarCodeBitmap(dataBean, cell);
                    if (barCodeBitmap != null) {
                        // Bitmap items are given scale 1 on both axes, because the bitmap is
                        // already resized to the cell.
                        ContentBean contentItem = new ContentBean(barCodeBitmap, cell.getTopPx().intValue(), cell.getLeftPx().intValue(), cell.getWidthPx().intValue(), cell.getHeightPx().intValue(),
                                1, 1, cell.getStyle().getAlign((byte) 1), cell.getStyle().getVerticalAlign((byte) 17));
                        return contentItem;
                    }
                    break;
                case "image":
                    Bitmap printBitmap = getPrintBitmap(cell);
                    if (printBitmap != null) {

                        ContentBean contentItem2 = new ContentBean(printBitmap, cell.getTopPx().intValue(), cell.getLeftPx().intValue(), cell.getWidthPx().intValue(), cell.getHeightPx().intValue(),
                                1, 1, cell.getStyle().getAlign((byte) 1), cell.getStyle().getVerticalAlign((byte) 17));
                        return contentItem2;
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    @Nullable
    private String getText(PRTBaseBean dataBean, PRTCustomLabelCell cell) {
        // A cell hidden for this data bean yields no text, so it gets no item.
        if (!cell.isVisible(dataBean))
            return null;
        String content = null;
        // The value field takes precedence. The text field is tried only when value is empty or
        // resolves to an empty string.
        if (!TextUtils.isEmpty(cell.getValue())) {
            content = PRTReflectDataFinder.replaceReflectText(cell.getValue(), dataBean);
            if (!TextUtils.isEmpty(content)) {
                return content;
            }
        }

        if (!TextUtils.isEmpty(cell.getText())) {
            content = PRTReflectDataFinder.replaceReflectText(cell.getText(), dataBean);
            if (!TextUtils.isEmpty(content)) {
                return content;
            }
        }
        return null;
    }

    @Nullable
    private Bitmap getBarCodeBitmap(PRTBaseBean dataBean, PRTCustomLabelCell cell) {
        String barCodeString = null;
        // Barcodes read only the cell's text field, never its value field.
        if (!TextUtils.isEmpty(cell.getText())) {
            barCodeString = PRTReflectDataFinder.replaceReflectText(cell.getText(), dataBean);
            if (!TextUtils.isEmpty(barCodeString)) {
                // The barcode is generated at the cell pixel height and then resized to the full
                // cell width and height.
                Bitmap bitmap = PRTUtil.encodeBarCodeAsBitmap2(barCodeString, BarcodeFormat.CODE_128, cell.getHeightPx());
                if (null != bitmap)
                    return PRTBitmapUtils.resizeImage(bitmap, cell.getWidthPx().intValue(), cell.getHeightPx().intValue());
                else
                    PLog.d(TAG, "自定义标签打印条形码，创建出的bitmap为null");
            }
        }
        return null;
    }

    @Nullable
    private Bitmap getPrintBitmap(PRTCustomLabelCell cell) {
        // The value field holds the image file name, which is looked up in the download manager's
        // local folder.
        if (!TextUtils.isEmpty(cell.getValue())) {
            String imageName = cell.getValue();
            PLog.i(TAG, "{info:模板打印自定义图片，图片名称：" + imageName + "}");
            String filePath = CustomTicketImageDownloadManager.getPath();
            PLog.i(TAG, "{info:模板打印自定义图片，本地图片路径：" + filePath + "}");
            File imageFile = new File(filePath, imageName);
            // When the file is absent, null is returned at once, so this print omits the image. A
            // download is started for it, and a later print can find the file.
            if (imageFile.exists()) {
                PLog.i(TAG, "{info:模板打印自定义图片，图片存在，需打印}");
                Bitmap bitmap = BitmapFactory.decodeFile(filePath + imageName, null);
                if (bitmap != null) {
                    return PRTBitmapUtils.resizeImage(bitmap, cell.getWidthPx().intValue(), cell.getHeightPx().intValue());
                }
            } else {
                PLog.i(TAG, "{info:模板打印自定义图片，图片不存在，不打印，下载图片}");
                List<PRTCustomTicketInfo> customTicketList = PrintConfigManager.getInstance().getCustomTicketInfoList();
                if (PRTUtil.isNotEmpty(customTicketList)) {
                    for (PRTCustomTicketInfo customTicketInfo : customTicketList) {
                        // Only the first entry whose object key equals the image name and whose
                        // status flag is 1 is queued for download.
                        if (imageName.equals(customTicketInfo.objectKey) && customTicketInfo.statusFlag.intValue() == 1) {
                            PLog.i(TAG, "{info:模板打印自定义图片，本地自定义图片数据包含该图片信息，需下载}");
                            CustomTicketImageDownloadManager.start(Arrays.asList(new PRTCustomTicketInfo[]{customTicketInfo}));
                            break;
                        }
                    }
                } else {
                    PLog.i(TAG, "{info:模板打印自定义图片，本地自定义图片数据为空，无法下载}");
                }
            }
        }
        return null;
    }

    private void printTextAsBitmap(ContentBean contentBean) throws IOException {
        Bitmap bitmap = null;
        // Horizontal stretch of the glyphs relative to their height. For example, scaleX 2 and
        // scaleY 1 give 2.0, which draws text twice as wide.
        float fontZoomWidth = (float) contentBean.scaleX / contentBean.scaleY;
        // Align 0 maps to normal, 1 to center and 2 to opposite. Any other value also falls back
        // to normal.
        if (contentBean.align == 0) {
            bitmap = Text2BitmapTool.drawText(contentBean.content,
                    contentBean.width,
                    contentBean.canGiveHeight,
                    fontZoomWidth,
                    Layout.Alignment.ALIGN_NORMAL);
        } else if (contentBean.align == 1) {
            bitmap = Text2BitmapTool.drawText(contentBean.content,
                    contentBean.width,
                    contentBean.canGiveHeight,
                    fontZoomWidth,
                    Layout.Alignment.ALIGN_CENTER);
        } else if (contentBean.align == 2) {
            bitmap = Text2BitmapTool.drawText(contentBean.content,
                    contentBean.width,
                    contentBean.canGiveHeight,
                    fontZoomWidth,
                    Layout.Alignment.ALIGN_OPPOSITE);
        } else {
            bitmap = Text2BitmapTool.drawText(contentBean.content,
                    contentBean.width,
                    contentBean.canGiveHeight,
                    fontZoomWidth,
                    Layout.Alignment.ALIGN_NORMAL);
        }
        // The bitmap is placed at the cell position, using canGiveHeight as its height.
        pm.printPic(bitmap, contentBean.left, contentBean.top, contentBean.width, contentBean.canGiveHeight, contentBean.align, contentBean.alignV);
    }

    private void printContent(List<ContentBean> contents) {
        for (ContentBean contentBean : contents) {
            try {
                switch (contentBean.type) {
                    case "text":
                        // The text fits when the height the cell can give is at least the measured
                        // height. For example, want 60 and give 40 does not fit. If give is
                        // negative the text is cut; otherwise it is redrawn as a bitmap whose font
                        // shrinks to fit.
                        if (contentBean.canGiveHeight < contentBean.wantHeight) {
                            // 字体太大,无法完全放入给定高度内
                            if (contentBean.canGiveHeight < 0) {
                                //越界,直接裁剪
                                pm.printText(contentBean.content, contentBean.left, contentBean.top, contentBean.width, contentBean.defineHeight, contentBean.scaleX, contentBean.scaleY, contentBean.align, contentBean.alignV);
                            } else {
                                //不越界,转成图片
                                printTextAsBitmap(contentBean);
                            }
                        } else {
                            // Fitting text goes to the driver as text, limited to the cell area.
                            pm.printTextLimit(contentBean.content, contentBean.left, contentBean.top, contentBean.width, contentBean.defineHeight, contentBean.scaleX, contentBean.scaleY, contentBean.align, contentBean.alignV);
                        }
                        break;
                    case "image":
                        // Barcode and image bitmaps were already resized to the cell, so they
                        // print at the defined cell height.
                        pm.printPic(contentBean.bitmap, contentBean.left, contentBean.top, contentBean.width, contentBean.defineHeight, contentBean.align, contentBean.alignV);
                        break;
                }
            } catch (Exception e) {
                // One failing item is logged, and the loop continues with the remaining items.
                Log.e(TAG, e.getMessage(), e);
            }

        }
    }

    @Override
    public int getClassType() {
        // Returns whatever setTicketType stored. It is 0 if setTicketType was never called.
        return ticketType;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    @Override
    public String getTicketName() {
        return mTickName;
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;//对于标签,是否需要存到数据库.false-不存,true-存
    }
}
