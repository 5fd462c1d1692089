/*
 * Named numeric variable for expression trees. make keeps one instance per name in a static table,
 * so repeated make calls with a name share one value, which starts at 0.
 */
package com.jalsatra.print.custom.bean.normal;

import java.util.Hashtable;

public class PRTVariable extends PRTExpr {

    public static synchronized PRTVariable make(String name) {
        PRTVariable var = (PRTVariable) variables.get(name);
        if (var == null) {
            var = new PRTVariable(name);
            variables.put(name, var);
        }
        return var;
    }

    /**
     * Calling the constructor directly skips the table and gives an unshared instance.
     */
    public PRTVariable(String name) {
        this.name = name;
        val = 0.0;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public double value() {
        return val;
    }

    public void setValue(double v) {
        val = v;
    }

    private String name;
    private double val;
    private static Hashtable variables = new Hashtable();
}
