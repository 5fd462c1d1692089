/*
 * Base class for printable tickets. The constructor takes the application's Resources from the
 * TowerApplication instance and stores the given print manager. Subclasses implement doPrint to
 * emit their content through that manager.
 */
package com.eldalin.onkioskqsr.print.ticket;

import android.content.res.Resources;

import com.eldalin.onkioskqsr.common.TowerApplication;
import com.eldalin.onkioskqsr.print.PrintManage;

import java.io.Serializable;

public abstract class AbstractTicket implements Serializable {
    private static final String TAG = AbstractTicket.class.getSimpleName();
    private static final long serialVersionUID = 1L;
    /**
     * Resources come from the application-wide instance, not from a Context passed by the caller,
     * so tickets can be built anywhere, including on the print service's worker thread.
     */
    protected Resources mRes;

    protected PrintManage printManage;


    public AbstractTicket(PrintManage printManage) {
        this.mRes = TowerApplication.getInstance().getResources();
        this.printManage = printManage;
    }

    protected abstract void doPrint();

}
