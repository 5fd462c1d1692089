/*
 * Base class for print templates, carrying a ticket id and a single-discount flag.
 */
package com.jalsatra.print.custom.bean.normal;

public abstract class PRTTemplate {
    public boolean containsSingleDiscount = false;
    public Long ticketId;
}
