/*
 * Ticket data that carries only a list of dish categories on top of the base ticket fields.
 */
package com.jalsatra.print.custom.data.kitchenAll;

import com.jalsatra.print.custom.data.PRTBaseTicketBean;
import com.jalsatra.print.custom.data.PRTMiddleCategoryBean;

import java.util.List;

public class MergeOrMovingBean extends PRTBaseTicketBean {
    public List<PRTMiddleCategoryBean> middleCategoryList;
}
