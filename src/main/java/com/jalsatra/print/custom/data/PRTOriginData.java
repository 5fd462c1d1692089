package com.jalsatra.print.custom.data;

import com.jalsatra.print.bean.ticket.PRTBaseOrder;
import com.jalsatra.print.constant.TicketTypeEnum;

/**
 * 小票生成的必要条件
*/

public class PRTOriginData  {

    /**
     * The order the ticket is built from. Its concrete type depends on the ticket.
     */
    public PRTBaseOrder mOrder;          // 表示一个对象，可以是支付单，结账单等

    public PRTConfig mConfig;   // 小票打印的一些配置

    public TicketTypeEnum mTicketType;   // 标示小票的类型

    public int printType;  // 标示小票的打印类型 是一次性打印 还是二次打印

    public boolean isReprint;         // 是否是重印

    public boolean isOwnBill;       // 是否 掌上收银的重新打印

    /**
     * Both flags default to false until a caller sets them.
     */
    public boolean needShowPassCode = false;          //是否需要验证码

    public boolean isSplit = false;      // 标志是否是分单
}
