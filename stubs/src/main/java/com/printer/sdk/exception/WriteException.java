/*
 * Stand-in for the printer SDK exception com.printer.sdk.exception.WriteException (no registry serves it),
 * named in the drivers' throws clauses.
 */
package com.printer.sdk.exception;

public class WriteException extends Exception {

    public WriteException(String message) {
        super(message);
    }
}
