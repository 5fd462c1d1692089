/*
 * Label template holding page size and cells; getCells returns the live list, which
 * PRTCustomLabelTicket sorts in place.
 */
package com.jalsatra.print.custom.food_label;

import com.jalsatra.print.custom.bean.normal.PRTTemplate;

import java.util.ArrayList;
import java.util.List;

public class PRTLabelTemplate extends PRTTemplate {
    public int pageWidth = 0;
    public int pageHeight = 0;
    private List<PRTCustomLabelCell>  rows = new ArrayList<>();

    public List<PRTCustomLabelCell> getCells() {
        return this.rows;
    }
}
