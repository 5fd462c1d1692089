/*
 * Describes one cell of a print row: its share of the row width, text, style, a no-unit flag and
 * an optional visibility expression. isVisible fills placeholders in that expression from a data
 * object through PRTReflectDataFinder, parses it with PRTParser and shows the cell when the result
 * is at least 1.
 */
package com.jalsatra.print.custom.bean.normal;

import android.text.TextUtils;
import android.util.Log;

public class PRTCell {
    private static final String TAG = PRTCell.class.getSimpleName();

    private Integer percent;
    private String text;
    private PRTStyle style;
    private boolean noUnit = false; // 是否去掉计算单位
    /**
     * 是否显示该单元格的条件表达式
     * <ul>
     *     <li>为空时始终显示该单元格</li>
     *     <li>表达式成立时显示该单元格，否则不显示</li>
     * </ul>
     */
    private String visible;

    /**
     * Returns the percent given to setPercent; it may be null when never set.
     */
    public Integer getWeight() {
        return percent;
    }

    public String getText() {
        return this.text;
    }

    public PRTStyle getStyle() {
        return this.style;
    }

    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStyle(PRTStyle style) {
        this.style = style;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public boolean isVisible(Object reflectObj) {

        if (!TextUtils.isEmpty(this.visible)) {
            String replaceVisible = PRTReflectDataFinder.replaceReflectText(this.visible, reflectObj);

            // Rewrites "!=" as "<>" after substitution, so "a != b" reaches the parser as "a <>
            // b".
            if (replaceVisible != null && replaceVisible.contains("!=")) {
                replaceVisible = replaceVisible.replace("!=", "<>");
            }

            if (replaceVisible != null) {
                PRTExpr filter;
                try {
                    filter = PRTParser.parse(replaceVisible);
                } catch (PRTSyntaxException e) {
                    // 表达式无法解析时默认显示
                    Log.e(TAG, e.getMessage(), e);
                    // Parse failures of any kind log and show the cell rather than hide it.
                    return true;
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    return true;
                }
                // Value 1.0 or 2.0 shows the cell; 0.0 or 0.5 hides it.
                return filter.value() >= 1;
            } else {
                return false;
            }
        }

        return true;
    }

    public boolean isNoUnit() {
        return noUnit;
    }

    public void setNoUnit(boolean noUnit) {
        this.noUnit = noUnit;
    }
}
