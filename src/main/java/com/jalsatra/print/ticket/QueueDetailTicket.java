/*
 * Lays out a queue-detail ticket on a GP_Base_Driver: a centred line name, a guest line, a table
 * of pre-ordered dishes and a footer. doPrint runs the sections in that order and turns any
 * exception into a returned message, so a null result means the ticket was built. preDealTradeItem
 * first groups the bean's flat product list into top-level dishes with their children. printDish
 * then walks that grouping and calls the property, extra, memo and sub-dish helpers for each dish.
 * Every section reads the bean held since construction and the inherited mRes and pageWidth.
 */
package com.jalsatra.print.ticket;

import android.text.TextUtils;

import com.jalsatra.print.R;
import com.jalsatra.print.bean.PRTProduct;
import com.jalsatra.print.bean.basics.PRTProductExtra;
import com.jalsatra.print.bean.basics.PRTProductProperty;
import com.jalsatra.print.bean.disassembly.ProductHierarchy;
import com.jalsatra.print.bean.ticket.PRTQueueDetailBean;
import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.bean.normal.PRTFixedWidthLineItem;
import com.jalsatra.print.driver.GP_Base_Driver;
import com.jalsatra.print.log.PLog;
import com.jalsatra.print.util.DateTimeUtil;
import com.jalsatra.print.util.PRTUtil;
import com.jalsatra.print.util.PrintUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class QueueDetailTicket extends AbstractTicket {
    private final String TAG = QueueDetailTicket.class.getSimpleName();
    private PRTQueueDetailBean detailBean;

    public QueueDetailTicket(PRTQueueDetailBean bean) {
        this.detailBean = bean;
    }

    @Override
    public String doPrint(GP_Base_Driver mDriver) {
        try {
            // Runs before the sections because they lay out separators and columns against
            // pageWidth.
            getPageWidth();
            printHeader(mDriver);
            printTradeDetail(mDriver);
            printFooter(mDriver);
        } catch (Exception e) {
            StringWriter sw_exception = new StringWriter();
            PrintWriter pw = new PrintWriter(sw_exception, true);
            e.printStackTrace(pw);
            PLog.e("PRT_LogData", "info:排队详情单据组装票据样式异常,异常原因:" + sw_exception.toString() + ";position:" + TAG + "->doPrint");
            // Falls back to toString() so the caller never gets null, which would read as success,
            // when an exception carries no message.
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
        return null;
    }

    private void printHeader(GP_Base_Driver mDriver)
            throws Exception {
        mDriver.printlnCenterAlignLine(detailBean.queueLineName, (byte) 17);

        String consumerName = detailBean.name;
        Integer consumerSex = detailBean.sex;

        if (!TextUtils.isEmpty(consumerName)) {
            // Only codes 1 and 0 get a label (male and female strings); any other value leaves the
            // name as it is.
            if (consumerSex != null && (consumerSex == 0 || consumerSex == 1)) {
                consumerName = consumerName + (consumerSex == 1 ? mRes.getString(R.string.print_male) : mRes.getString(R.string.print_female));
            }
        }

        // The member label is added whenever levelId is set, even with no name, in which case the
        // name part starts as an empty string.
        if (detailBean.levelId != null) {
            consumerName = (consumerName == null ? "" : consumerName) + mRes.getString(R.string.print_book_member);
        }

        String queueTime = DateTimeUtil.formatHMDate(detailBean.createDateTime);
        mDriver.printlnLeftAlignLine(mRes.getString(R.string.print_queue_dish, consumerName, queueTime),
                (byte) 17);
        mDriver.printlnFullRepeatLine("-", this.pageWidth);

    }


    /**
     * 打印交易主体
     */
    private void printTradeDetail(GP_Base_Driver mDriver)
            throws Exception {

        // The whole dish table, header and closing separator included, is skipped when the bean
        // has no products.
        if (PRTUtil.isNotEmpty(detailBean.products)) {
            ArrayList<ProductHierarchy> queueProductList = preDealTradeItem(detailBean.products);

            List headerItems = new ArrayList<>();
            // Alignment byte 0 puts the name on the left and 2 puts the quantity on the right; the
            // last arguments split the row 50/50 here and 65/35 for dish rows.
            headerItems.add(new PRTFixedWidthLineItem("    " + mRes.getString(R.string.print_queue_pre_dish_name), (byte) 0,
                    (byte) 1, 50));//name 左对齐、quantity 右对齐
            headerItems.add(new PRTFixedWidthLineItem(mRes.getString(R.string.print_dish_quantity) + "    ", (byte) 2,
                    (byte) 1, 50));
            mDriver.printlnFixedWidthItemLine(headerItems, this.pageWidth);
            printDish(mDriver, queueProductList);

            mDriver.printlnFullRepeatLine("-", this.pageWidth);
        }
    }

    /**
     * 处理订单交易项
     */
    private ArrayList<ProductHierarchy> preDealTradeItem(List<PRTProduct> products) {
        ArrayList<ProductHierarchy> productHierarchies = new ArrayList<>();
        for (PRTProduct tempPrtProduct : products) {
            // Only products with no parentUuid become top-level entries, so a product whose
            // parentUuid matches no top-level uuid is never printed.
            if (TextUtils.isEmpty(tempPrtProduct.productInfo.parentUuid)) {
                // Stays null when no product points at this one, so ProductHierarchy.child can be
                // null and printSubDish must accept that.
                List<PRTProduct> childList = null;
                // Scans the full list for each top-level product (quadratic in list size) and
                // keeps the input order for both parents and children; only one level of nesting
                // is collected.
                for (PRTProduct tempChildPrtProduct : products) {
                    if (TextUtils.equals(tempPrtProduct.productInfo.uuid, tempChildPrtProduct.productInfo.parentUuid)) {
                        if (childList == null) {
                            childList = new ArrayList<>();
                        }
                        childList.add(tempChildPrtProduct);
                    }
                }
                productHierarchies.add(new ProductHierarchy(tempPrtProduct, childList));
            }
        }
        return productHierarchies;
    }

    private void printDish(GP_Base_Driver mDriver, List<ProductHierarchy> hierarchyList) throws IOException {
        if (PRTUtil.isNotEmpty(hierarchyList)) {
            for (ProductHierarchy productHierarchy : hierarchyList) {
                PRTProduct prtProduct = productHierarchy.parent;
                // A dish row reads like "  Name<standard>" on the left and, for a quantity of 2
                // with no unit name, "2/<default unit>  " on the right.
                String productName = prtProduct.productInfo.skuName + PrintUtils.getStandard(prtProduct);
                String prtUnit = TextUtils.isEmpty(prtProduct.productInfo.unitName) ? mRes.getString(R.string.print_default_unit) : prtProduct.productInfo.unitName;
                String skuQuantity = PRTUtil.formatAbsQuantity(prtProduct.productInfo.quantity) + "/" + prtUnit;
                List productItems = new ArrayList<>();
                productItems.add(new PRTFixedWidthLineItem("  " + productName, (byte) 0, (byte) 0, 65));
                productItems.add(new PRTFixedWidthLineItem(skuQuantity + "  ", (byte) 2, (byte) 0, 35));
                mDriver.printlnFixedWidthItemLine(productItems, this.pageWidth);
                printProperty(mDriver, prtProduct);
                List<PRTProduct> subPrtProducts = productHierarchy.child;
                // Type 0 shows its extras then its memo; type 1 shows its memo then its child
                // dishes; any other type gets only the name row and properties.
                if (prtProduct.productInfo.type == 0) {
                    printExtras(mDriver, prtProduct);
                    printMemo(mDriver, prtProduct);
                } else if (prtProduct.productInfo.type == 1) {
                    printMemo(mDriver, prtProduct);
                    printSubDish(mDriver, subPrtProducts, prtProduct);
                }
            }
            // The blank line closes the dish list, while the order memo below is printed even when
            // the hierarchy came out empty.
            mDriver.printlnBlankLine(1, this.pageWidth);
        }

        //整个订单的备注
        if (!TextUtils.isEmpty(detailBean.tradeMemo)) {
            mDriver.printlnLeftAlignLine("  " + mRes.getString(R.string.print_order_memo) + detailBean.tradeMemo,
                    (byte) 16);
        }
    }

    /**
     * 打印属性
     */
    private void printProperty(GP_Base_Driver mDriver, PRTProduct prtProduct) throws IOException {
        StringBuilder _productPropertys = new StringBuilder();
        if (PRTUtil.isNotEmpty(prtProduct.properties)) {
            for (PRTProductProperty productProperty : prtProduct.properties) {
                // Only properties of type 1 are shown; with "Hot" and "Less salt" the line becomes
                // "    [Hot Less salt]".
                if (productProperty.propertyType == 1) {
                    _productPropertys.append(productProperty.propertyName);
                    _productPropertys.append(" ");
                }
            }

            if (_productPropertys.length() > 0) {
                // Drops the separator appended after the last name, so the bracket closes right
                // after it.
                _productPropertys.deleteCharAt(_productPropertys.lastIndexOf(" "));
                mDriver.printlnLeftAlignLine("    [" + _productPropertys.toString() + "]",
                        (byte) 0);
            }
        }
    }

    /**
     * 打印备注
     */
    private void printMemo(GP_Base_Driver mDriver, PRTProduct prtProduct) throws IOException {
        String memo = PrintUtils.getProductMemo(prtProduct);
        if (!TextUtils.isEmpty(memo)) {
            mDriver.printlnLeftAlignLine("    [" + memo + "]", (byte) 0);
        }
    }

    /**
     * 打印加料信息
     */
    private void printExtras(GP_Base_Driver mDriver, PRTProduct prtProduct) throws IOException {
        StringBuilder _productExtras = new StringBuilder();
        if (PRTUtil.isNotEmpty(prtProduct.extras)) {
            for (PRTProductExtra productExtra : prtProduct.extras) {
                String extraName = productExtra.skuName;
                BigDecimal extraQuantity = BigDecimal.ZERO;// todo：注意这里，默认加料的数量为0了的逻辑
                // With saleType 2 the extra is shown per unit of the dish, e.g. an extra quantity
                // of 3 on a dish quantity of 1.5 shows as 2; with saleType 1 the stored quantity
                // is shown, and with any other type zero.
                if (prtProduct.productInfo.saleType == 2) {
                    extraQuantity = PRTUtil.div(productExtra.quantity, prtProduct.productInfo.quantity);
                } else if (prtProduct.productInfo.saleType == 1) {
                    extraQuantity = productExtra.quantity;
                }
                _productExtras.append(extraName + "X" + PRTUtil.formatAbsQuantity(extraQuantity));
                _productExtras.append(" ");
            }
            if (_productExtras.length() > 0) {
                _productExtras.deleteCharAt(_productExtras.lastIndexOf(" "));
                mDriver.printlnLeftAlignLine("    [" + _productExtras.toString() + "]",
                        (byte) 0);
            }
        }
    }

    /**
     * 打印子类商品
     */
    private void printSubDish(GP_Base_Driver mDriver, List<PRTProduct> subPrtProducts, PRTProduct parent) throws IOException {
        // Returns on an empty or null child list, which preDealTradeItem produces for a set dish
        // with no children.
        if (PRTUtil.isEmpty(subPrtProducts)) {
            return;
        }

        for (PRTProduct prtProduct : subPrtProducts) {
            String productName = "  --" + prtProduct.productInfo.skuName + PrintUtils.getStandard(prtProduct);
            BigDecimal productQuantity = BigDecimal.ZERO; //todo：注意这里，默认的数量为0;
            // The child's quantity is shown per unit of the parent when the parent has saleType 2,
            // e.g. 4 under a parent quantity of 2 shows x2.
            if (parent.productInfo.saleType == 2) {
                productQuantity = PRTUtil.div(prtProduct.productInfo.quantity, parent.productInfo.quantity);
            } else if (parent.productInfo.saleType == 1) {
                productQuantity = prtProduct.productInfo.quantity;
            }

            String productQuantityStr = "x" + PRTUtil.formatAbsQuantity(productQuantity);
            // A child sold by saleType 2 whose per-parent quantity is 1 or -1 shows no quantity at
            // all, only its name.
            if (productQuantity.abs().compareTo(BigDecimal.ONE) == 0 && prtProduct.productInfo.saleType == 2) {
                productQuantityStr = "";
            }

            // inflateMiddle joins the name and quantity into one line of pageWidth, so the child
            // is printed as a single left-aligned line rather than as columns.
            mDriver.printlnLeftAlignLine(
                    inflateMiddle(productName, productQuantityStr + "  ", this.pageWidth),
                    (byte) 0);

            /** 打印子菜的属性 */
            printProperty(mDriver, prtProduct);

            /** 打印子菜的加料 */
            printSubDishExtra(mDriver, prtProduct, parent);

            /** 打印子菜的备注 */
            printMemo(mDriver, prtProduct);
        }
    }

    /**
     * 打印子菜加料
     */
    private void printSubDishExtra(GP_Base_Driver mDriver, PRTProduct prtProduct, PRTProduct mainPrtProduct) throws IOException {
        StringBuilder _productExtras = new StringBuilder();
        if (PRTUtil.isNotEmpty(prtProduct.extras)) {
            for (PRTProductExtra productExtra : prtProduct.extras) {
                String extraName = productExtra.skuName;
                BigDecimal extraQuantity = BigDecimal.ZERO;// todo：注意这里，默认加料的数量为0了的逻辑
                // A child with saleType 2 divides the extra by its own quantity under either
                // parent type; a child with saleType 1 divides by the parent's quantity under a
                // saleType 2 parent and shows the raw quantity under a saleType 1 parent; other
                // combinations show zero.
                if (mainPrtProduct.productInfo.saleType == 2) {
                    if (prtProduct.productInfo.saleType == 2) {
                        extraQuantity = PRTUtil.div(productExtra.quantity, prtProduct.productInfo.quantity);
                    } else if (prtProduct.productInfo.saleType == 1) {
                        extraQuantity = PRTUtil.div(productExtra.quantity, mainPrtProduct.productInfo.quantity);
                    }
                }

                if (mainPrtProduct.productInfo.saleType == 1) {
                    if (prtProduct.productInfo.saleType == 2) {
                        extraQuantity = PRTUtil.div(productExtra.quantity, prtProduct.productInfo.quantity);
                    } else if (prtProduct.productInfo.saleType == 1) {
                        extraQuantity = productExtra.quantity;
                    }
                }
                _productExtras.append(extraName + "X" + PRTUtil.formatAbsQuantity(extraQuantity));
                _productExtras.append(" ");
            }
        }

        if (_productExtras.length() > 0) {
            _productExtras.deleteCharAt(_productExtras.lastIndexOf(" "));
            mDriver.printlnLeftAlignLine("    [" + _productExtras.toString() + "]",
                    (byte) 0);
        }
    }


    private void printFooter(GP_Base_Driver mDriver)
            throws Exception {
        mDriver.printlnCenterAlignLine(mRes.getString(R.string.print_jalsatra_info), (byte) 0);
    }


    @Override
    public String getTicketName() {
        return TicketTypeEnum.QUEUE.getName();
    }

    @Override
    public int getClassType() {
        return TicketTypeEnum.QUEUE.getCode();
    }

    @Override
    public boolean isNeedSaveInDB() {
        return true;
    }

}
