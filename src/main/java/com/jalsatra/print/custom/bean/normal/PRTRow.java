/*
 * Describes one template row: a type, optional cells or child rows, a style, params and a
 * visibility rule checked against a data bean. Sizes are stored in layout coordinates and the
 * getters scale them to pixels. isVisible decides whether the row prints, either from its type and
 * cells or by filling bean values into the visible expression and evaluating it.
 */
package com.jalsatra.print.custom.bean.normal;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean;

import java.util.List;

/**
 * 对应于一行，一行内部是一个有container容器，容器内部有若干个cell。
 *
 */

public class PRTRow {
    private static final String TAG = PRTRow.class.getSimpleName();
    // 坐标换算为像素的倍数
    private static final int COORDINATE_2_PX = 4;
    public static final int SCALE_PAPER_SIZE = 0;
    // 尺寸比例
    public static final int DEFAULT_W = -1 * COORDINATE_2_PX;
    public static final int DEFAULT_H = -1 * COORDINATE_2_PX;
    // 未设置宽高时的默认值
    private static final int DEFAULT_SIZE = -1;
    private String type;
    private String source;
    private String value;
    private String text;
    /**
     * A visibility expression that may contain #{name} placeholders; when empty, isVisible applies
     * the type-based rule instead.
     */
    private String visible;

    private Integer w;
    private Integer h;

    private PRTStyle style;
    private List<PRTCell> cells;
    private List<PRTRow> childRows;
    private JsonArray params;

    public PRTRow() {
        this.w = DEFAULT_SIZE;
        this.h = DEFAULT_SIZE;
    }

    public Integer getW() {
        return w * COORDINATE_2_PX;
    }

    public Integer getH() {
        return h * COORDINATE_2_PX;
    }

    public String getType() {
        return type;
    }

    public List<PRTCell> getRowCells() {
        return cells;
    }

    public List<PRTRow> getChildRow() {
        return childRows;
    }


    public String getValue() {
        return value;
    }

    public String getSource() {
        return source;
    }

    public PRTStyle getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCells(List<PRTCell> cells) {
        this.cells = cells;
    }

    public void setChildRows(List<PRTRow> childRows) {
        this.childRows = childRows;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setStyle(PRTStyle style) {
        this.style = style;
    }

    /**
     * With no expression, a "text" row is visible when any of its cells is, so a text row needs
     * cells set. A "line" row with a value is hidden for a PRTMiddleCategoryBean whose name is
     * empty. Every other row is visible.
     */
    public boolean isVisible(Object bean) {
        if (TextUtils.isEmpty(visible)) {
            if (TextUtils.equals(getType(), "text")) {
                List<PRTCell> cells = getRowCells();
                for (PRTCell cell : cells) {
                    if (cell.isVisible(bean)) {
                        return true;
                    }
                }
                return false;
            } else if (TextUtils.equals(getType(), "line")) {
                if (bean instanceof PRTMiddleCategoryBean) {
                    if (!TextUtils.isEmpty(getValue())) {
                        if (!TextUtils.isEmpty(((PRTMiddleCategoryBean) bean).name)) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                }
                return true;
            }
            return true;
        } else {
            // Placeholders are filled first; a missing value can leave the text null or empty, and
            // it reaches the parser as is.
            String replacedVisible = PRTReflectDataFinder.replaceReflectText(visible, bean);
            if (null != replacedVisible) {
                if (replacedVisible.contains("!=")) {
                    // Inequality reaches the parser written as "<>".
                    replacedVisible = replacedVisible.replace("!=", "<>");
                }
            }
            PRTExpr expr;
            try {
                expr = PRTParser.parse(replacedVisible);
            } catch (PRTSyntaxException e) {
                Log.e(TAG, e.getMessage(), e);
                return true;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                return true;
            }
            // A value of 1 or more shows the row; anything lower, such as 0, hides it.
            return expr.value() >= 1 ? true : false;
        }
    }

    public JsonArray getParams() {
        return params;
    }

    public void setParams(JsonArray params) {
        this.params = params;
    }

}
