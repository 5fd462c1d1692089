/*
 * Section hooks that PRTBeanFactory.onConvert calls, in the order title, header, body, footer.
 */
package com.jalsatra.print.custom.data;

/**
 * 小票模块接口
 */

public interface TicketModuleInterface {
    void header();
    void body();
    void title();
    void footer();
}
