/*
 * Marker type for print requests, so they can share PrintService's queue.
 */
package com.eldalin.onkioskqsr.print.ticket;

public interface PrintInfo {
}
