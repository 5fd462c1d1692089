/*
 * Stand-in for the printer SDK exception com.printer.sdk.exception.ReadException (no registry serves it),
 * named in the drivers' throws clauses.
 */
package com.printer.sdk.exception;

public class ReadException extends Exception {

    public ReadException(String message) {
        super(message);
    }
}
