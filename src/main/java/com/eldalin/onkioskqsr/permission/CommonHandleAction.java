/*
 * Base chain node whose action only forwards to the next node, if any; subclasses override action
 * and decide themselves whether to call getNext().action().
 */
package com.eldalin.onkioskqsr.permission;

public class CommonHandleAction implements Action {

    private CommonHandleAction next;

    public CommonHandleAction() {
    }

    public CommonHandleAction getNext() {
        return next;
    }

    public void setNext(CommonHandleAction next) {
        this.next = next;
    }

    @Override
    public void action() {
        // 传递
        if (next != null) {
            next.action();
        }
    }

}
