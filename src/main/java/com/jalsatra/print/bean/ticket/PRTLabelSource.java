/*
 * Pairs a label source string with a vertical scale factor, both set by the single constructor.
 */
package com.jalsatra.print.bean.ticket;

import java.io.Serializable;

public class PRTLabelSource implements Serializable {

    public String source;
    public float yScale;

    public PRTLabelSource(String source, float yScale) {
        this.source = source;
        this.yScale = yScale;
    }
}
