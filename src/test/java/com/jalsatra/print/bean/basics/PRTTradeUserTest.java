package com.jalsatra.print.bean.basics;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class PRTTradeUserTest {

    /** A user whose name was never set is not the same as a named one. */
    @Test
    public void userWithoutANameIsNotTheNamedUser() {
        PRTTradeUser named = new PRTTradeUser();
        named.userName = "Ann";
        assertFalse(named.isSame(new PRTTradeUser()));
    }
}
