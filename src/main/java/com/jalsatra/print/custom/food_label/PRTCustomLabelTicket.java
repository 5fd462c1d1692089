/*
 * Builds and prints a label from a template of positioned cells filled from a data bean. doPrint
 * sorts the template's cells by top and turns each text, image or barCode cell into a ContentBean
 * through buildContents. layoutContents then pushes cells down below taller overlapping cells
 * above them, and when the result runs past the page it shrinks selected text heights and lays out
 * again recursively. printContent sends the arranged beans to the label driver, or the template's
 * original positions if layout fails. The driver field pm must be set before buildContents runs,
 * because text measuring and scaling go through it.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PRTCustomLabelTicket extends AbstractTicket {

    private static final String TAG = "PRTCustomLabelTicket";
    /**
     * Label driver assigned in doPrint and used by buildContents and printContent; it is null
     * until doPrint runs.
     */
    public GP_Label_driver pm;
    public PRTLabelTemplate mTemplate;
    public PRTBaseBean mDataBean;
    public String mTickName;
    public int ticketType;
    /**
     * Private and never reassigned in this class, so the height-compression branch in
     * layoutContents always runs.
     */
    private boolean useBetterImplementFlag = true;

    public PRTCustomLabelTicket(PRTTemplate template, PRTBaseBean dataBean) {
        mTemplate = (PRTLabelTemplate) template;
        mDataBean = dataBean;
    }

    private int getPagePrintHeight() {
        // Printable height in the same units as layout bottoms: pageHeight times 8, e.g. 30 gives
        // 240.
        return mTemplate.pageHeight * 8;
    }

    @Override
    public String doPrint(GP_Base_Driver driver) {

        try {
            // A non-label driver throws here; the outer catch logs it and doPrint returns null
            // without printing.
            if (!(driver instanceof GP_Label_driver)) {
                throw new IllegalArgumentException("打印标签,必须传入 GP_Label_Driver");
            }

            String printingResult = null;

            // pm must be assigned before buildContents, which measures text through it. The sort
            // that follows reorders the template's own cell list in place by top, so
            // layoutContents places upper cells first and can push later cells below them.
            pm = ((GP_Label_driver) driver);
            //1. 按部件顶部位置排序。
            Collections.sort(mTemplate.getCells(), new Comparator<PRTCustomLabelCell>() {
                @Override
                public int compare(PRTCustomLabelCell o1, PRTCustomLabelCell o2) {
                    return o1.getTopPx() - o2.getTopPx();
                }
            });

            //2, 构建打印数据
            List<ContentBean> contentWrapBeans = buildContents();
            // If no cell produced content, nothing is sent to the driver and finishPrint is not
            // called.
            if (contentWrapBeans.isEmpty()) {
                PLog.e("PRT_LogData", TAG + "构建打印数据和布局出现问题，直接返回");
                return printingResult;
            }

            //3. 重新布局。
            List<ContentBean> arrangedContents;
            // layoutContents recurses until the content fits the page; if it never fits, the
            // StackOverflowError is caught here and the cells print at their template positions.
            try {
                arrangedContents = layoutContents(null, contentWrapBeans);
            } catch (StackOverflowError e) {
                arrangedContents = null;
                PLog.e("PRT_LogData", TAG + "重新布局出现问题" + e.getMessage() + ";position:" + TAG + "->doPrint()}");
                Log.e(TAG, e.getMessage(), e);
            }

            //4. 指令集填充数据。
            pm.printerDeviceModel = printerDeviceModel;
            pm.setPageSize(mTemplate.pageWidth, mTemplate.pageHeight);
            // Copies the template width into the inherited pageWidth field.
            getPageWidth();
            //使用重新布局的数据和布局信息
            if (arrangedContents != null && !arrangedContents.isEmpty()) {
                printContent(arrangedContents);
            } else {
                PLog.e("PRT_LogData", TAG + "重新布局出现问题，按照模板的绝对布局打印");
                printContent(contentWrapBeans);
            }
            pm.finishPrint();

        } catch (Exception e) {
            PLog.e("PRT_LogData", "{info:doPrint 时组装票据byte数据出现异常" + e.getMessage() + ";position:" + TAG + "->doPrint()}");
            Log.e(TAG, e.getMessage(), e);
        }
        // doPrint returns null whether printing succeeded or an exception was logged.
        return null;
    }

    @Override
    public void getPageWidth() {
        this.pageWidth = mTemplate.pageWidth;
    }

    /**
     * 为模板中的每个部件构建打印内容。
     */
    @NonNull
    private List<ContentBean> buildContents() {
        List<PRTCustomLabelCell> cells = mTemplate.getCells();
        List<ContentBean> contentWrapBeans = new ArrayList<>();

        // Cells run in sorted order, so the result keeps top-to-bottom order; cells with no
        // content are dropped, so list indexes can differ from cell indexes.
        for (PRTCustomLabelCell cell : cells) {
            ContentBean wrapBean = buildContents(mDataBean, cell);
            if (wrapBean != null) {
                contentWrapBeans.add(wrapBean);
            }
        }
        return contentWrapBeans;
    }

    @Nullable
    private ContentBean buildContents(PRTBaseBean dataBean, PRTCustomLabelCell cell) {
        try {
            // Types other than text, image and barCode fall through and return null.
            switch (cell.getType()) {
                case "text": // 文本。
                {
                    String text = getText(dataBean, cell);
                    if (!TextUtils.isEmpty(text)) {
                        // Scale factors come from the driver for the cell's font size. wantHeight
                        // is the height the text needs when wrapped at the cell width, and it is
                        // passed for both measured-height arguments, so an uncompressed text bean
                        // is given all the height it wants.
                        int scaleX = pm.getXYScale(cell.getStyle().getConstantFontSize())[0];
                        int scaleY = pm.getXYScale(cell.getStyle().getConstantFontSize())[1];
                        int wantHeight = pm.measureTextHeight(text, cell.getWidthPx(), scaleX, scaleY);
                        return new ContentBean(text, cell.getTopPx(), cell.getLeftPx(), cell.getWidthPx(), cell.getHeightPx(), wantHeight, wantHeight, scaleX, scaleY,
                                cell.getStyle().getAlign((byte) 1), cell.getStyle().getVerticalAlign((byte) 17));
                    }
                    break;
                }
                case "image":
                    //图案部件,创建bitmap
                    Bitmap image = getPrintBitmap(cell);
                    if (image != null) {
                        // Images get a placeholder measured height of 1; layoutContents uses the
                        // cell's defined height for them.
                        return new ContentBean(image, cell.getTopPx(), cell.getLeftPx(), cell.getWidthPx(), cell.getHeightPx(), 1, 1,
                                cell.getStyle().getAlign((byte) 1),
                                cell.getStyle().getVerticalAlign((byte) 17));
                    }
                    break;
                case "barCode":
                    // Barcodes are built as bitmaps in the same way as images.
                    Bitmap barCodeImg = getBarCodeBitmap(dataBean, cell);
                    if (barCodeImg != null) {
                        return new ContentBean(barCodeImg, cell.getTopPx(), cell.getLeftPx(), cell.getWidthPx(), cell.getHeightPx(), 1, 1,
                                cell.getStyle().getAlign((byte) 1),
                                cell.getStyle().getVerticalAlign((byte) 17));
                    }
                    break;
            }

        } catch (Exception e) {
            // A failure while building one cell is logged and only that cell is skipped.
            Log.e(TAG, e.getMessage(), e);
        }

        return null;
    }

    /**
     * 条形码.
     * 条形码和文本都放到text 里。
     */
    @Nullable
    private Bitmap getBarCodeBitmap(PRTBaseBean data, PRTCustomLabelCell cell) {
        // Placeholders in the cell text are filled from the data, and the result is encoded as
        // CODE_128 at the cell height and then scaled to the cell box. Empty text or an empty
        // replacement returns null, so the cell prints nothing.
        if (!TextUtils.isEmpty(cell.getText())) {
            String content = PRTReflectDataFinder.replaceReflectText(cell.getText(), data);
            if (!TextUtils.isEmpty(content)) {
                // 这里生成128格式的条形码。
                Bitmap bitmapImg = PRTUtil.encodeBarCodeAsBitmap2(content, BarcodeFormat.CODE_128, cell.getHeightPx());
                if (bitmapImg != null) {
                    return PRTBitmapUtils.resizeImage(bitmapImg, cell.getWidthPx(), cell.getHeightPx());
                } else {
                    //打印条形码失败。
                    PLog.d(TAG, "自定义标签打印条形码，创建出的bitmap为null");
                }
            }
        }
        return null;
    }

    /**
     * 读取本地自定义图片；图片不存在时触发下载。
     */
    @Nullable
    private Bitmap getPrintBitmap(PRTCustomLabelCell cell) {
        //value 对应 objectKey
        if (!TextUtils.isEmpty(cell.getValue())) {
            // The cell value is the image file name, matched against objectKey of the configured
            // custom ticket images.
            String localImgName = cell.getValue();
            PLog.i(TAG, "{info:模板打印自定义图片，图片名称：" + localImgName + "}");
            //path 下载路径
            String path = CustomTicketImageDownloadManager.getPath();
            PLog.i(TAG, "{info:模板打印自定义图片，本地图片路径：" + path + "}");
            // A missing file is not waited for: a matching entry with statusFlag 1 starts a
            // download and this print omits the image, so a later print can find the file.
            if (!new File(path, localImgName).exists()) {
                PLog.i(TAG, "{info:模板打印自定义图片，图片不存在，不打印，下载图片}");
                //没有本地自定义此图片。需要下载。
                List<PRTCustomTicketInfo> allCustomTicketInfoList = PrintConfigManager.getInstance().getCustomTicketInfoList();
                if (PRTUtil.isNotEmpty(allCustomTicketInfoList)) {
                    for (PRTCustomTicketInfo customTicketInfo : allCustomTicketInfoList) {
                        if (localImgName.equals(customTicketInfo.objectKey) && customTicketInfo.statusFlag == 1) {
                            PLog.i(TAG, "{info:模板打印自定义图片，本地自定义图片数据包含该图片信息，需下载}");
                            CustomTicketImageDownloadManager.start(Arrays.asList(customTicketInfo));
                            return null;
                        }
                    }
                } else {
                    PLog.i(TAG, "{info:模板打印自定义图片，本地自定义图片数据为空，无法下载}");
                }
            } else {
                PLog.i(TAG, "{info:模板打印自定义图片，图片存在，需打印}");
                //本地文件存在，解析下，生成bitmap 打印。
                BitmapFactory.Options options = null;
                // Null options decode with defaults; a file that fails to decode returns null.
                Bitmap bitmap = BitmapFactory.decodeFile(path + localImgName, options);
                if (bitmap != null) {
                    bitmap = PRTBitmapUtils.resizeImage(bitmap, cell.getWidthPx(), cell.getHeightPx());
                    return bitmap;
                }
            }
        }
        return null;
    }

    //水平两个区间范围，是否相交。 true 表示相交。
    //通常假定区间参数的是左边小于右边。数组 [0] :小端 [1]:大端。
    private boolean isOverlap(int[] leftRectRange, int[] rightRectRange) {

        // Ranges are half-open, so edges that only touch do not count: [0,10] and [10,20] give
        // false, while [0,10] and [5,20] give true.
        boolean result = true;
        //判断不相交的情况,情况1.
        if (leftRectRange[0] >= rightRectRange[1]) {
            return false;
        } else if (rightRectRange[0] >= leftRectRange[1]) {
            return false;
        }
        return result;
    }

    /**
     * 获取所有 LayoutRect 中最大的 layoutBottom 值。
     */
    private int getMaxY(List<LayoutRect> wrapBeans) {
        // Starts at 0, so an empty list gives 0 and negative bottoms are ignored.
        int maxY = 0;
        for (LayoutRect wrapBean : wrapBeans) {
            maxY = Math.max(maxY, wrapBean.layoutBottom);
        }
        return maxY;
    }

    /**
     * 获取最大Y值的LayoutRect 对象
     * 可能会出现多个，这里取第一个。
     */
    private LayoutRect getMaxYLayoutRect(List<LayoutRect> wrapBeans) {
        int maxY = 0;
        int selectedIndex = 0;
        for (int i = 0; i < wrapBeans.size(); i++) {
            // Strict greater-than keeps the first of equal bottoms; if no bottom exceeds 0, index
            // 0 is returned, and an empty list would throw.
            if (wrapBeans.get(i).layoutBottom > maxY) {
                maxY = wrapBeans.get(i).layoutBottom;
                selectedIndex = i;
            }
        }
        return wrapBeans.get(selectedIndex);
    }

    /**
     * 从 finds 出发，递归收集 layoutBottom 与其 layoutTop 相接且水平相交的矩形，追加到 finds。
     */
    private List<LayoutRect> getMaxYCoordinateRects(List<LayoutRect> source, List<LayoutRect> finds) {
        // Each pass collects rects whose bottom sits exactly on the top of a rect found in the
        // previous pass and overlaps it horizontally, which is the chain stacked directly above.
        // Recursion stops when a pass finds none, and the caller reads the grown finds list
        // afterwards.
        List<LayoutRect> nextFinds = new ArrayList<LayoutRect>();
        for (int i = 0; i < source.size(); i++) {
            for (LayoutRect find : finds) {
                //y 轴相同，x 可能不在同一个范围。
                int[] r1 = new int[]{find.left, find.right};
                int[] r2 = new int[]{source.get(i).left, source.get(i).right};
                if (source.get(i).layoutBottom == find.layoutTop && isOverlap(r1, r2)) {
                    if (!nextFinds.contains(source.get(i))) {
                        nextFinds.add(source.get(i));
                    }
                }
            }
        }

        if (nextFinds.isEmpty()) {
            return finds;
        } else {
            // The recursive call returns nextFinds extended with the deeper levels, and all of it
            // is appended here.
            finds.addAll(getMaxYCoordinateRects(source, nextFinds));
        }

        return finds;
    }

    /**
     * 与给定水平区间相交的所有矩形中最大的 layoutBottom 值。
     *
     * @param leftRangeGrid 水平区间
     * @param wrapBeans     已布局的矩形
     */
    private int overLapMaxY(int[] leftRangeGrid, List<LayoutRect> wrapBeans) {
        // Gives 0 when nothing overlaps, so getRightLayoutRect then keeps the rect at its own
        // originTop.
        int maxY = 0;
        for (LayoutRect wrapBean : wrapBeans) {
            //水平相交的取Max，不相交的排除
            if (isOverlap(leftRangeGrid, new int[]{wrapBean.left, wrapBean.right})) {
                maxY = Math.max(maxY, wrapBean.layoutBottom);
            }
        }
        return maxY;
    }

    /**
     * 重新布局
     * <p>
     * 遍历找出列表中与其水平相交的矩形，取最大的 layoutBottom 作为 layoutTop 的下限。
     *
     * @param layoutRect 需要重新布局的 LayoutRect 对象。
     * @param wrapBeans  所有部件的布局容器。
     */
    private LayoutRect getRightLayoutRect(LayoutRect layoutRect, List<LayoutRect> wrapBeans) {
        int leftBottom = overLapMaxY(new int[]{layoutRect.left, layoutRect.right}, wrapBeans);

        //原点在左上角，y 轴向下增长
        layoutRect.layoutTop = Math.max(layoutRect.originTop, leftBottom);
        layoutRect.layoutBottom = layoutRect.layoutTop + layoutRect.canGiveHeight;

        return layoutRect;
    }

    /**
     * 获取文本内容。
     */
    @Nullable
    private String getText(PRTBaseBean dataBean, PRTCustomLabelCell cell) {
        //是否可见
        if (!cell.isVisible(dataBean)) {
            // Invisible cells return null, so buildContents drops them.
            return null;
        }

        //条形码和文本都放到text 里。
        if (!TextUtils.isEmpty(cell.getText())) {
            //替换文案。
            String text = PRTReflectDataFinder.replaceReflectText(cell.getText(), dataBean);
            // An empty replacement also maps to null.
            return TextUtils.isEmpty(text) ? null : text;
        } else {
            return null;
        }
    }

    /**
     * 重新布局；超出页面高度时按权重压缩高度后递归重新布局。
     *
     * @param heightOffsets    每个部件需要压缩的高度，可为 null。
     * @param contentWrapBeans 待布局的内容。
     */
    private List<ContentBean> layoutContents(int[] heightOffsets, List<ContentBean> contentWrapBeans) {
        List<LayoutRect> arrangedLayoutRects = new ArrayList<LayoutRect>();
        List<ContentBean> arrangedContentBeans = new ArrayList<>();

        // i indexes contentWrapBeans and heightOffsets together; one rect is added per bean, so
        // positions in arrangedLayoutRects match these indexes.
        int i = 0;
        for (ContentBean bean : contentWrapBeans) {
            int desiredHeight = 0;
            if (bean.type.equals("text")) {
                int tmpHeight = Math.max(bean.wantHeight, bean.defineHeight);
                //这里有可能是负数，是重新布局后，高度有变化。要纠正下。
                desiredHeight = heightOffsets != null && heightOffsets[i] != 0 ? tmpHeight - heightOffsets[i] : tmpHeight;
            } else if (bean.type.equals("image")) {
                // Image heights stay at their defined height; beans of other types get 0.
                desiredHeight = bean.defineHeight;
            }

            // The rect's original box uses the template top and defined height, while its laid-out
            // extent comes from desiredHeight, so a taller text pushes later overlapping cells
            // down.
            LayoutRect rightLayoutRect = getRightLayoutRect(new LayoutRect(bean.left, bean.top, bean.left + bean.width, bean.top + bean.defineHeight, desiredHeight), arrangedLayoutRects);
            arrangedLayoutRects.add(rightLayoutRect);

            if (bean.type.equals("text")) {
                // Only the vertical position changes; left and width stay as in the template.
                arrangedContentBeans.add(new ContentBean(bean.content, rightLayoutRect.layoutTop, bean.left, bean.width, bean.defineHeight, bean.wantHeight, desiredHeight, bean.scaleX, bean.scaleY,
                        bean.align, bean.alignV));
            } else if (bean.type.equals("image")) {
                arrangedContentBeans.add(new ContentBean(bean.bitmap, rightLayoutRect.layoutTop, bean.left, bean.width, bean.defineHeight, bean.wantHeight, desiredHeight, bean.scaleX, bean.scaleY,
                        bean.align, bean.alignV));
            }
            i++;
        }

        int maxRegionBottom = getMaxY(arrangedLayoutRects);
        // Amount past the printable height, e.g. a bottom of 260 on a 240 page gives 20.
        int over = maxRegionBottom - getPagePrintHeight();
        //纠正offset
        if (over > 0) {

            if (useBetterImplementFlag) {
                //获取最大的一列 overheight 矩形
                LayoutRect maxBottomRegion = getMaxYLayoutRect(arrangedLayoutRects);
                int totalOverHeight = 0;
                List<LayoutRect> maxColumn = new ArrayList<>();
                maxColumn.add(maxBottomRegion);
                //具体找出overheight 的rect
                getMaxYCoordinateRects(arrangedLayoutRects, maxColumn);
                List<LayoutRect> overHeightColumn = new ArrayList<>();
                for (LayoutRect layoutRect : maxColumn) {
                    if (layoutRect.isOverHeight()) {
                        overHeightColumn.add(layoutRect);
                    }
                }

                List<LayoutRect> nonOverAddedColumn = new ArrayList<>();
                //自身的情况。
                if (maxBottomRegion.layoutTop >= maxBottomRegion.originTop) {
                    int realOverHeight = maxBottomRegion.layoutBottom - getPagePrintHeight();
                    int tmpValue = maxBottomRegion.layoutTop - maxBottomRegion.originTop;
                    if (realOverHeight > tmpValue) {
                        maxBottomRegion.realOverY = realOverHeight - tmpValue;
                        nonOverAddedColumn.add(maxBottomRegion);
                    }
                }

                for (LayoutRect rect : overHeightColumn) {
                    //与overHeight 水平相交、并且被overHeight 挤压下移的部件。
                    for (LayoutRect tmpRect : arrangedLayoutRects) {
                        // An over-height rect qualifies when a rect originally below it and
                        // overlapping horizontally was pushed down. Its share is the smaller of
                        // its own excess and that push distance, and only the first such rect is
                        // used.
                        if (rect.originBottom <= tmpRect.originTop && tmpRect.layoutTop > tmpRect.originTop && isOverlap(new int[]{tmpRect.left, tmpRect.right}, new int[]{rect.left, rect.right})) {
                            rect.realOverY = Math.min(rect.overSizeHeight(), tmpRect.layoutTop - tmpRect.originTop);
                            nonOverAddedColumn.add(rect);
                            break;
                        }
                    }
                }

                for (LayoutRect rect : nonOverAddedColumn) {
                    totalOverHeight += rect.realOverY;
                }
                //按权重计算挤压高度。
                for (LayoutRect layoutRect : nonOverAddedColumn) {
                    // Each rect gets a share of over in proportion to its realOverY, rounded up by
                    // ceil; the added 0.5 is dropped by the int cast. Example: realOverY 10 and 30
                    // with over 20 give 5 and 15, and 10 of a total of 30 gives ceil(6.67) = 7.
                    layoutRect.munisHeight = (int) (0.5 + Math.ceil((1.0f * layoutRect.realOverY / totalOverHeight) * over));
                }

                // Offsets are allocated on the first overflow and carried into every later pass,
                // so shrinkage accumulates.
                if (heightOffsets == null) {
                    heightOffsets = new int[arrangedLayoutRects.size()];
                }
                for (LayoutRect layoutRect : nonOverAddedColumn) {
                    if (layoutRect.munisHeight != 0) {
                        // indexOf yields the bean index, since rects were added in bean order.
                        int pos = arrangedLayoutRects.indexOf(layoutRect);
                        if (heightOffsets[pos] == 0) {
                            heightOffsets[pos] = layoutRect.munisHeight;
                        } else {
                            heightOffsets[pos] = heightOffsets[pos] + layoutRect.munisHeight;
                        }
                    }
                }
            }

            //重新布局。
            return layoutContents(heightOffsets, contentWrapBeans);
        }
        return arrangedContentBeans;
    }

    /**
     * 文本转图片打印。
     */
    private void printTextAsBitmap(ContentBean bean) throws IOException {

        Bitmap bm = null;
        // The text size is the scale ratio, e.g. scaleX 2 and scaleY 1 give 2.0.
        float textSize = (float) bean.scaleX / bean.scaleY;
        // align 0, 1 and 2 map to normal, center and opposite; any other value uses normal.
        if (bean.align == 0) {
            bm = Text2BitmapTool.drawText(bean.content, bean.width, bean.canGiveHeight, textSize, Layout.Alignment.ALIGN_NORMAL);
        } else if (bean.align == 1) {
            bm = Text2BitmapTool.drawText(bean.content, bean.width, bean.canGiveHeight, textSize, Layout.Alignment.ALIGN_CENTER);
        } else if (bean.align == 2) {
            bm = Text2BitmapTool.drawText(bean.content, bean.width, bean.canGiveHeight, textSize, Layout.Alignment.ALIGN_OPPOSITE);
        } else {
            bm = Text2BitmapTool.drawText(bean.content, bean.width, bean.canGiveHeight, textSize, Layout.Alignment.ALIGN_NORMAL);
        }

        // The bitmap is placed at the arranged top with the compressed height.
        pm.printPic(bm, bean.left, bean.top, bean.width,
                bean.canGiveHeight, bean.align, bean.alignV);

    }

    /**
     * 打印布局好的内容。
     *
     * @param arrangedBytes 布局好的内容。
     */
    private void printContent(List<ContentBean> arrangedBytes) {
        for (ContentBean bean : arrangedBytes) {
            try {
                switch (bean.type) {
                    case "text":
                        // Text given less height than it wants is drawn as a bitmap squeezed into
                        // that height. A negative height cannot hold a bitmap, so such text prints
                        // normally at its defined height, as does text with enough room.
                        if (bean.canGiveHeight < bean.wantHeight) {
                            if (bean.canGiveHeight < 0) {
                                pm.printText(bean.content, bean.left, bean.top, bean.width, bean.defineHeight,
                                        bean.scaleX, bean.scaleY, bean.align, bean.alignV);
                            } else {
                                //高度被压缩，转成图片打印。
                                printTextAsBitmap(bean);
                            }

                        } else {
                            pm.printText(bean.content, bean.left, bean.top, bean.width, bean.defineHeight,
                                    bean.scaleX, bean.scaleY, bean.align, bean.alignV);
                        }
                        break;
                    case "image":
                        // Images print at their defined height; the height from layout is not
                        // used.
                        pm.printPic(bean.bitmap, bean.left, bean.top,
                                bean.width, bean.defineHeight, bean.align, bean.alignV);
                        break;
                }
            } catch (Exception e) {
                // A failure on one bean is logged and the remaining beans still print.
                Log.e(TAG, e.getMessage(), e);
            }
        }

    }


    @Override
    public int getClassType() {
        return ticketType;
    }

    public void setTicketType(int type) {
        ticketType = type;
    }

    @Override
    public String getTicketName() {
        return mTickName;
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }
}
