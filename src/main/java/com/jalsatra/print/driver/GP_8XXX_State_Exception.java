package com.jalsatra.print.driver;

/**
 * A printer state that stops the ticket (no answer, no paper, time-out), with its state code.
 */
public class GP_8XXX_State_Exception extends Exception {

    private final int stateCode;

    public GP_8XXX_State_Exception(String message, int stateCode) {
        super(message);
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
