/*
 * A single-method callback from input to output, which QueryOperate uses to compute keys.
 */
package com.eldalin.onkioskqsr.util;

public interface Function<I, O> {
    O apply(I input);
}
