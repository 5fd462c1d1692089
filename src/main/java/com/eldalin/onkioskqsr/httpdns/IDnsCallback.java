/*
 * Notified by NetManager after a connectivity update finishes.
 */
package com.eldalin.onkioskqsr.httpdns;

public interface IDnsCallback {
    void change();
}
