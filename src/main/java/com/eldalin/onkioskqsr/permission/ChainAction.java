/*
 * Keeps a singly linked list of CommonHandleAction nodes through their next fields and starts it
 * from the head. Each added node is detached and appended at the tail by a recursive walk; running
 * the head lets each node decide whether to pass on.
 */
package com.eldalin.onkioskqsr.permission;

public class ChainAction {
    private CommonHandleAction handleAction;// 头节点

    /**
     * Each call runs the chain again from its first node, including nodes appended by earlier
     * calls; a null argument just runs the existing chain.
     */
    public void starAction(CommonHandleAction handleAction) {
        addAction(handleAction);
        if (this.handleAction != null) {
            this.handleAction.action();
        }
    }

    public void addAction(CommonHandleAction action) {
        if (action == null) {
            return ;
        }
        action.setNext(null);
        if (handleAction == null) {
            handleAction = action;
        }else {
            addLast(action, handleAction);
        }
    }

    private void addLast(CommonHandleAction action, CommonHandleAction handleAction) {
        if (handleAction.getNext() == null) {
            handleAction.setNext(action);
        }else {
            addLast(action, handleAction.getNext());
        }
    }

}
