/*
 * Assembles the rows of a bilingual payment receipt block: each Builder method appends rows to one
 * list in call order and returns the builder for chaining, and build() wraps that list. The bean
 * keeps the builder's list itself, not a copy, so rows appended through the same builder after
 * build() also show up in the built bean.
 */
package com.jalsatra.print.custom.bean.local;

import com.jalsatra.print.custom.bean.normal.PRTCell;
import com.jalsatra.print.custom.bean.normal.PRTCustomRowType;
import com.jalsatra.print.custom.bean.normal.PRTRow;
import com.jalsatra.print.custom.bean.normal.PRTStyle;

import java.util.ArrayList;
import java.util.List;

public class PRTMacaoPayBean {

    List<PRTRow> macaoPayContent;

    public List<PRTRow> getMacaoPayContent() {
        return macaoPayContent;
    }

    /**
     * Takes the list by reference; an empty builder gives an empty, non-null list.
     */
    public PRTMacaoPayBean(Builder builder) {
        this.macaoPayContent = builder.mPRTRowList;
    }

    public static class Builder {
        List<PRTRow> mPRTRowList;

        public Builder() {
            mPRTRowList = new ArrayList<>();
        }

        public PRTMacaoPayBean build() {
            return new PRTMacaoPayBean(this);
        }

        /**
         * Separator row typed TYPE_LINE with text "-" and no cells.
         */
        public PRTMacaoPayBean.Builder line() {
            PRTRow line = new PRTRow();
            line.setType(PRTCustomRowType.TYPE_LINE);
            line.setText("-");
            mPRTRowList.add(line);
            return this;
        }

        /**
         * Adds two rows, Chinese title first, English second.
         */
        public PRTMacaoPayBean.Builder title() {
            mPRTRowList.add(createTitleItem("歡迎使用澳門通支付平臺"));
            mPRTRowList.add(createTitleItem("MACAU PASS Payment Platform"));
            return this;
        }

        /**
         * Each field method appends one two-cell row with a fixed bilingual label; the value is
         * stored unchanged, so null or preformatted text passes straight through.
         */
        public PRTMacaoPayBean.Builder merchantTransId(String merchantTransId) {
            mPRTRowList.add(createContentItem("商戶交易號（MTrans ID）", merchantTransId));
            return this;
        }

        public PRTMacaoPayBean.Builder transId(String transId) {
            mPRTRowList.add(createContentItem("交易結算號（Trans ID）", transId));
            return this;
        }

        public PRTMacaoPayBean.Builder tradeTime(String tradeTime) {
            mPRTRowList.add(createContentItem("交易時間（D&T）", tradeTime));
            return this;
        }

        public PRTMacaoPayBean.Builder type(String type) {
            mPRTRowList.add(createContentItem("交易類型（Type）", type));
            return this;
        }

        public PRTMacaoPayBean.Builder accType(String accType) {
            mPRTRowList.add(createContentItem("賬戶類型（Acc Type）", accType));
            return this;
        }

        public PRTMacaoPayBean.Builder receivableAmount(String receivableAmount) {
            mPRTRowList.add(createContentItem("應付金額（Payable）", receivableAmount));
            return this;
        }

        /**
         * Whatever the parameter is called, the string becomes the right-hand value under the
         * discount label.
         */
        public PRTMacaoPayBean.Builder discountAmount(String discountPrice) {
            mPRTRowList.add(createContentItem("優惠金額（Discount）", discountPrice));
            return this;
        }

        public PRTMacaoPayBean.Builder actualAmount(String receiveAmount) {
            mPRTRowList.add(createContentItem("實際消費（Act.Pay）", receiveAmount));
            return this;
        }

        /**
         * setCells must come before getRowCells().add so the cell lands in the supplied list; one
         * centred cell spans 100 percent.
         */
        private PRTRow createTitleItem(String content) {
            PRTRow prtRow = new PRTRow();
            prtRow.setType(PRTCustomRowType.TYPE_TEXT);
            prtRow.setCells(new ArrayList<PRTCell>());

            PRTCell prtCell = new PRTCell();
            prtCell.setPercent(100);
            prtCell.setText(content);
            prtCell.setStyle(new PRTStyle("center", 1));
            prtRow.getRowCells().add(prtCell);
            return prtRow;
        }

        /**
         * Label left-aligned and value right-aligned in two 50 percent cells, 50 + 50 = 100, so
         * values line up at the right edge.
         */
        private PRTRow createContentItem(String title, String value) {

            PRTRow prtRow = new PRTRow();
            prtRow.setType(PRTCustomRowType.TYPE_TEXT);
            prtRow.setCells(new ArrayList<PRTCell>());

            PRTCell prtCell = new PRTCell();
            prtCell.setPercent(50);
            prtCell.setText(title);
            prtCell.setStyle(new PRTStyle("left", 1));
            prtRow.getRowCells().add(prtCell);

            PRTCell prtCellValue = new PRTCell();
            prtCellValue.setPercent(50);
            prtCellValue.setText(value);
            prtCellValue.setStyle(new PRTStyle("right", 1));
            prtRow.getRowCells().add(prtCellValue);
            return prtRow;
        }
    }


}
