package com.jalsatra.print.custom.bean.normal;

/**
 * A template condition that PRTParser cannot read; the message tells where.
 */
public class PRTSyntaxException extends Exception {

    public PRTSyntaxException(String message) {
        super(message);
    }
}
