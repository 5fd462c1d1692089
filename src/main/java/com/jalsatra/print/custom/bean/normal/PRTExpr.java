/*
 * Holds a condition as a tree of PRTExpr nodes that the parser builds through binary and unary.
 * Each value() call walks the tree again. Any non-zero number counts as true, and comparisons give
 * 1 or 0.
 */
package com.jalsatra.print.custom.bean.normal;

/**
 * A template condition's expression (see PRTParser): numbers, variables, arithmetic, comparisons
 * (true is 1, false is 0), and, or, not.
 */
public abstract class PRTExpr {

    public abstract double value();

    static PRTExpr binary(final char op, final PRTExpr left, final PRTExpr right) {
        return new PRTExpr() {
            @Override
            public double value() {
                // '&' and '|' short-circuit: the right side is evaluated only when the left does
                // not decide the result, e.g. 0 and x gives 0 without reading x.
                double a = left.value();
                switch (op) {
                    case '&': return a != 0 && right.value() != 0 ? 1 : 0;
                    case '|': return a != 0 || right.value() != 0 ? 1 : 0;
                    default:
                }
                double b = right.value();
                // 'l', 'n' and 'g' are the parser's codes for <=, <> and >=. '=' compares the
                // doubles exactly, and division follows double arithmetic, so 1/0 is Infinity.
                switch (op) {
                    case '+': return a + b;
                    case '-': return a - b;
                    case '*': return a * b;
                    case '/': return a / b;
                    case '%': return a % b;
                    case '^': return Math.pow(a, b);
                    case '<': return a < b ? 1 : 0;
                    case 'l': return a <= b ? 1 : 0;
                    case '=': return a == b ? 1 : 0;
                    case 'n': return a != b ? 1 : 0;
                    case 'g': return a >= b ? 1 : 0;
                    case '>': return a > b ? 1 : 0;
                    default: throw new IllegalStateException("operator " + op);
                }
            }
        };
    }

    static PRTExpr unary(final char op, final PRTExpr operand) {
        return new PRTExpr() {
            @Override
            public double value() {
                double v = operand.value();
                // Any op other than '-' is logical not: 0 gives 1, 2.5 gives 0.
                return op == '-' ? -v : (v == 0 ? 1 : 0);
            }
        };
    }
}
