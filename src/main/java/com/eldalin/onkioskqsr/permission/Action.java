/*
 * Single-method step that CommonHandleAction and its subclasses implement as chain nodes.
 */
package com.eldalin.onkioskqsr.permission;

public interface Action {
  void  action();
}
