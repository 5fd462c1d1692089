package com.jalsatra.print.custom.bean.normal;

/**
 * Expression that evaluates to a constant value.
 */
class LiteralExpr extends PRTExpr {

    /**
     * Returned unchanged by value(); nothing else is evaluated.
     */
    double v;

    /**
     * Creates an expression that returns a given value.
     *
     * @param v Value of expression
     */
    LiteralExpr(double v) {
        this.v = v;
    }

    @Override
    public double value() {
        return v;
    }
}
