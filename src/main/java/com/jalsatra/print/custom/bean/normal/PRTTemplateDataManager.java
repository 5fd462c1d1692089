package com.jalsatra.print.custom.bean.normal;

import com.jalsatra.print.constant.TicketTypeEnum;
import com.jalsatra.print.custom.food_label.PRTLabelTemplate;

/**
 * The templates used when the shop's configuration holds none for a ticket: an empty template of
 * the ticket's kind (a label template for labels), so the ticket prints no template rows.
 */
public class PRTTemplateDataManager {

    public static PRTTemplate getTemplateByTicket(Long ticketId) {
        PRTTemplate template = ticketId != null && ticketId == TicketTypeEnum.LABEL_CUSTOM.code
                ? new PRTLabelTemplate() : new PRTCommonTemplate();
        template.ticketId = ticketId;
        return template;
    }

    /** The checkout template of the new-shop style. */
    public static PRTTemplate getCashElmTemplate() {
        return getTemplateByTicket(TicketTypeEnum.CHECK_OUT.code);
    }
}
