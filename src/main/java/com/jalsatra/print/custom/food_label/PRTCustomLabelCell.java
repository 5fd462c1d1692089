/*
 * Describes one cell of a custom label: its box in a small coordinate grid, its type, style, text,
 * an optional visibility expression and a value. The Px getters turn grid units into pixels by
 * multiplying by 4. isVisible fills values from extradata into the expression and rewrites != as
 * <>. It then parses the result with PRTParser and treats a value of at least 1 as visible.
 */
package com.jalsatra.print.custom.food_label;

import android.text.TextUtils;
import android.util.Log;

import com.jalsatra.print.custom.bean.normal.PRTExpr;
import com.jalsatra.print.custom.bean.normal.PRTParser;
import com.jalsatra.print.custom.bean.normal.PRTReflectDataFinder;
import com.jalsatra.print.custom.bean.normal.PRTStyle;
import com.jalsatra.print.custom.bean.normal.PRTSyntaxException;

import java.io.Serializable;

/**
 * 自定义标签的单元格。
 */
public class PRTCustomLabelCell implements Serializable {

    private static final String TAG = "PRTCustomLabelCell";
    /**
     * 小坐标系单位转X4转为像素px
     */
    private static final int COORDINATE_2_PX = 4;
    /**
     * 小坐标系单位
     */
    private Integer x = -1, y = -1, w = -1, h = -1;
    /**
     * 类型
     */
    private String type;
    /**
     * 样式
     */
    private PRTStyle style;
    /**
     * 内容
     */
    private String text;
    /**
     * 是否可见,为空时为可见
     */
    private String visible;
    /**
     * 值
     */
    private String value;

    /**
     * 实际像素需要乘4
     */
    public Integer getLeftPx() {
        // Example: x = 12 gives 48 px.
        return x * COORDINATE_2_PX;
    }

    /**
     * 实际像素需要乘4
     */
    public Integer getTopPx() {
        return y * COORDINATE_2_PX;
    }

    /**
     * 实际像素需要乘4
     */
    public Integer getWidthPx() {
        return w * COORDINATE_2_PX;
    }

    /**
     * 实际像素需要乘4
     */
    public Integer getHeightPx() {
        return h * COORDINATE_2_PX;
    }

    public String getType() {
        return type;
    }

    public PRTStyle getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    /**
     * @param extradata 额外数据
     */
    public boolean isVisible(Object extradata) {
        if (TextUtils.isEmpty(visible)) {
            return true;
        }
        // 替换反射值
        String visible = PRTReflectDataFinder.replaceReflectText(this.visible, extradata);
        // 替换操作符
        if (visible != null && visible.contains("!=")) {
            // Runs after substitution, so a != brought in by replaced data is converted too.
            visible = visible.replace("!=", "<>");
        }
        PRTExpr parse;
        try {
            parse = PRTParser.parse(visible);
        } catch (PRTSyntaxException e) {
            Log.e(TAG, e.getMessage(), e);
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return true;
        }
        // Any value below 1, such as 0, hides the cell.
        return parse.value() >= 1 ? true : false;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
