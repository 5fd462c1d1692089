/*
 * Builds rows for a payment terminal transaction block in the same way as the other local pay
 * bean: chained builder calls append PRTRow objects to one list in call order, and build() hands
 * that same list, not a copy, to the bean. Unlike the fixed-field variant, content rows come from
 * item(title, value), so the caller decides labels, order and count.
 */
package com.jalsatra.print.custom.bean.local;

import com.jalsatra.print.custom.bean.normal.PRTCell;
import com.jalsatra.print.custom.bean.normal.PRTCustomRowType;
import com.jalsatra.print.custom.bean.normal.PRTRow;
import com.jalsatra.print.custom.bean.normal.PRTStyle;

import java.util.ArrayList;
import java.util.List;

public class PRTSRDDPayBean {

    List<PRTRow> SRDDPayContent;

    public List<PRTRow> getSRDDContent() {
        return SRDDPayContent;
    }

    /**
     * Shares the builder's list; rows added to the builder after build() still appear here.
     */
    public PRTSRDDPayBean(Builder builder) {
        this.SRDDPayContent = builder.mPRTRowList;
    }

    public static class Builder {
        List<PRTRow> mPRTRowList;

        public Builder() {
            mPRTRowList = new ArrayList<>();
        }

        public PRTSRDDPayBean build() {
            return new PRTSRDDPayBean(this);
        }

        public PRTSRDDPayBean.Builder line() {
            PRTRow line = new PRTRow();
            line.setType(PRTCustomRowType.TYPE_LINE);
            line.setText("-");
            mPRTRowList.add(line);
            return this;
        }

        /**
         * Appends one centred, full-width English title row.
         */
        public PRTSRDDPayBean.Builder title() {
            mPRTRowList.add(createTitleItem("Payment Terminal Transaction Information"));
            return this;
        }

        /**
         * Appends one row per call, label in the left half and value in the right half; duplicates
         * are kept, and null strings are stored as given.
         */
        public PRTSRDDPayBean.Builder item(String title, String value) {
            mPRTRowList.add(createContentItem(title, value));
            return this;
        }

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
         * setCells precedes getRowCells().add so both 50 percent cells go into the supplied list.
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
