package com.jalsatra.print.custom.bean.normal;

/**
 * A template placeholder that the print_configure table does not name.
 */
public class PRTDataNotFoundException extends Exception {

    public PRTDataNotFoundException(String message) {
        super(message);
    }
}
