/*
 * Bundles one print request: the JSON text to print, a progress listener, target printer ids and
 * an optional custom object.
 */
package com.jalsatra.print.bean.disassembly;

import com.jalsatra.print.listener.PRTOnPrintListener;

import java.io.Serializable;
import java.util.ArrayList;

public class PrintTicketBean implements Serializable {

    //要打印的json串
    public String data;
    //打印过程的回调监听
    public PRTOnPrintListener listener;
    //打印机id
    public ArrayList<Long> cashierIds;
    //自定义打印对象
    public Object objData;

    public PrintTicketBean(String data) {
        this.data = data;
    }

    /**
     * Only the listener is set here; data, cashierIds and objData stay null until assigned.
     */
    public PrintTicketBean(PRTOnPrintListener listener) {
        this.listener = listener;
    }

    public PrintTicketBean(String data, PRTOnPrintListener listener) {
        this.data = data;
        this.listener = listener;
    }
}
