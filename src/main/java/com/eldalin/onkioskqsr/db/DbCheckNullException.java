/*
 * Unchecked exception type offering the four standard RuntimeException constructors: none,
 * message, message with cause, or cause alone.
 */
package com.eldalin.onkioskqsr.db;

public class DbCheckNullException extends RuntimeException {

    public DbCheckNullException() {
    }

    public DbCheckNullException(String detailMessage) {
        super(detailMessage);
    }

    public DbCheckNullException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DbCheckNullException(Throwable throwable) {
        super(throwable);
    }
}
