/*
 * Contract for data-access objects; ImplContext supplies the Android Context.
 */
package com.eldalin.onkioskqsr.init;

import android.content.Context;

public interface IOperates {
    interface ImplContext {
        Context getContext();
    }
}
