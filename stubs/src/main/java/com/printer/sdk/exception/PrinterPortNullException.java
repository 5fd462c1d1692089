/*
 * Stand-in for the printer SDK exception com.printer.sdk.exception.PrinterPortNullException (no registry serves it),
 * named in the drivers' throws clauses.
 */
package com.printer.sdk.exception;

public class PrinterPortNullException extends Exception {

    public PrinterPortNullException(String message) {
        super(message);
    }
}
