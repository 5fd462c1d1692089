/*
 * Template variant holding one row list, created empty and returned live by getRows.
 */
package com.jalsatra.print.custom.bean.normal;

import java.util.ArrayList;
import java.util.List;

public class PRTCommonTemplate extends PRTTemplate {
    private List<PRTRow> rows = new ArrayList<>();

    public List<PRTRow> getRows() {
        return this.rows;
    }

}
