/*
 * Empty full-screen activity with no behaviour of its own.
 */
package com.eldalin.onkioskqsr.ui;

public class PayQRCodeActivity extends FullScreenActivity {
}
