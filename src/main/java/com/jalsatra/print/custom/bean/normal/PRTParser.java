/*
 * Parses a condition by recursive descent. Each method handles one precedence level and calls the
 * next tighter one for its operands, and all of them advance the shared cursor pos through text.
 * The binary levels loop, so they group to the left, while power recurses to its right and groups
 * to the right. parse makes a fresh parser for every input, so nothing carries over between
 * inputs.
 */
package com.jalsatra.print.custom.bean.normal;

/**
 * Reads a template condition once its placeholders are filled, e.g. "2>0 and 3<>1", into a
 * PRTExpr. Precedence, loosest first: or (||), and (&&), comparisons (&lt; &lt;= = == &lt;&gt; &gt;= &gt;),
 * + -, * / %, ^, unary - and not (!); names are PRTVariables.
 */
public class PRTParser {

    private final String text;
    private int pos;

    private PRTParser(String text) {
        this.text = text;
    }

    public static PRTExpr parse(String input) throws PRTSyntaxException {
        PRTParser parser = new PRTParser(input);
        PRTExpr expr = parser.or();
        parser.skipBlanks();
        // The whole input must be read: for "1 2" the parser reads 1, stops at the 2, and the
        // error is raised here.
        if (parser.pos < input.length()) {
            throw parser.error("unexpected '" + input.charAt(parser.pos) + "'");
        }
        return expr;
    }

    private PRTSyntaxException error(String what) {
        return new PRTSyntaxException(what + " at " + pos + " in \"" + text + "\"");
    }

    private void skipBlanks() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    /** Takes the first of the given tokens found here (words only when not followed by a letter). */
    private String take(String... tokens) {
        skipBlanks();
        for (String token : tokens) {
            // Matching ignores case, so AND and Or work too. Tokens are tried in the order given,
            // which is why callers list the longer operators first.
            if (text.regionMatches(true, pos, token, 0, token.length())) {
                int end = pos + token.length();
                // A word token followed by a letter or digit is part of a longer name. In
                // "order>1" the "or" is skipped, so order is read as a variable.
                if (Character.isLetter(token.charAt(0)) && end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
                    continue;
                }
                pos = end;
                return token;
            }
        }
        return null;
    }

    private PRTExpr or() throws PRTSyntaxException {
        PRTExpr left = and();
        while (take("or", "||") != null) {
            left = PRTExpr.binary('|', left, and());
        }
        return left;
    }

    private PRTExpr and() throws PRTSyntaxException {
        PRTExpr left = comparison();
        while (take("and", "&&") != null) {
            left = PRTExpr.binary('&', left, comparison());
        }
        return left;
    }

    private PRTExpr comparison() throws PRTSyntaxException {
        PRTExpr left = sum();
        String op;
        // "<=" is tried before "<" and "==" before "=", else "a<=b" would take "<" and then fail
        // on "=". The loop groups to the left: 1<2<3 is (1<2)<3, i.e. 1<3, giving 1.
        while ((op = take("<=", ">=", "<>", "==", "<", ">", "=")) != null) {
            char code;
            switch (op) {
                case "<=": code = 'l'; break;
                case ">=": code = 'g'; break;
                case "<>": code = 'n'; break;
                case "==": code = '='; break;
                default: code = op.charAt(0);
            }
            left = PRTExpr.binary(code, left, sum());
        }
        return left;
    }

    private PRTExpr sum() throws PRTSyntaxException {
        PRTExpr left = product();
        String op;
        // Left grouping: 8-3-2 is (8-3)-2 = 3.
        while ((op = take("+", "-")) != null) {
            left = PRTExpr.binary(op.charAt(0), left, product());
        }
        return left;
    }

    private PRTExpr product() throws PRTSyntaxException {
        PRTExpr left = power();
        String op;
        while ((op = take("*", "/", "%")) != null) {
            left = PRTExpr.binary(op.charAt(0), left, power());
        }
        return left;
    }

    private PRTExpr power() throws PRTSyntaxException {
        PRTExpr base = unary();
        // Right grouping: 2^3^2 is 2^(3^2) = 512. The base comes from unary, so -2^2 is (-2)^2 =
        // 4.
        if (take("^") != null) {
            return PRTExpr.binary('^', base, power());
        }
        return base;
    }

    private PRTExpr unary() throws PRTSyntaxException {
        // Minus and not may repeat, e.g. "not not x", or "--1" which gives 1.
        if (take("-") != null) {
            return PRTExpr.unary('-', unary());
        }
        if (take("not", "!") != null) {
            return PRTExpr.unary('!', unary());
        }
        return atom();
    }

    private PRTExpr atom() throws PRTSyntaxException {
        // Blanks are skipped here because charAt below reads the character directly. An input that
        // ends where an operand should be, e.g. "1+", gets the error below.
        skipBlanks();
        if (pos >= text.length()) {
            throw error("expression expected");
        }
        char c = text.charAt(pos);
        if (c == '(') {
            pos++;
            // A parenthesis restarts at the loosest level, so any expression may sit inside it.
            PRTExpr inner = or();
            if (take(")") == null) {
                throw error("')' expected");
            }
            return inner;
        }
        int start = pos;
        if (Character.isDigit(c) || c == '.') {
            // Digits and dots are read greedily and then checked by parseDouble, so "1.2.3" or a
            // lone "." is a bad number.
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            try {
                return new LiteralExpr(Double.parseDouble(text.substring(start, pos)));
            } catch (NumberFormatException e) {
                throw error("bad number");
            }
        }
        if (Character.isLetter(c) || c == '_') {
            // Names start with a letter or underscore and go on with letters, digits or
            // underscores; the text is handed to PRTVariable.make as read.
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
                pos++;
            }
            return PRTVariable.make(text.substring(start, pos));
        }
        throw error("unexpected '" + c + "'");
    }
}
