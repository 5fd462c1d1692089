/*
 * A single key and value pair of print configuration.
 */
package com.jalsatra.print.custom.data;

public class PRTPrintConfigure {
    public String key;
    public String value;
}
