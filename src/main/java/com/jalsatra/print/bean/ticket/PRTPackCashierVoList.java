/*
 * Cashier ticket points plus two flags, both false by default, that mark that no ticket or no
 * device was chosen.
 */
package com.jalsatra.print.bean.ticket;

import com.jalsatra.print.bean.config.PRTCashierPoint;

import java.util.List;

public class PRTPackCashierVoList {

    public  List<PRTCashierPoint> ticketPoints;

    public  boolean isNoChooseTicket = false;
    public  boolean isNoChooseDevice = false;
}
