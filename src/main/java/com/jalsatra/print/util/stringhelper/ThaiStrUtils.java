/*
 * Classifies a char by fixed, inclusive ranges of the Thai Unicode block U+0E00–U+0E7F.
 * StringSplitHelper uses isThai to choose its width rules. It uses isThaiHatChar, isThaiShoeChar
 * and isThaiNoteChar to decide which characters join the preceding print unit. Some ranges
 * overlap; for example, U+0E5B matches both isThaiIndependentChar and isThaiOtherChar.
 */
package com.jalsatra.print.util.stringhelper;

public class ThaiStrUtils {

    public static boolean isThai(char ch) {
        return section(ch, 0x0E00, 0x0E7F);
    }

    public static boolean isThaiShoeChar(char ch) {
        return section(ch, 0x0E38, 0x0E39);
    }

    public static boolean isThaiBodyChar(char ch) {
        return (section(ch, 0x0E01, 0x0E10) ||
                section(ch, 0x0E11, 0x0E1F) ||
                section(ch, 0x0E20, 0x0E2E) ||
                ch == '\u0e32');
    }

    /**
     * U+0E33 falls in this range, so it joins the preceding unit and also doubles that unit's Thai
     * width in StringSplitHelper.
     */
    public static boolean isThaiHatChar(char ch) {
        return ch == '\u0e31' ||
                ch == '\u0e47' ||
                section(ch, 0x0E33, 0x0E37) ||
                section(ch, 0x0E4C, 0x0E4E);
    }

    public static boolean isThaiNoteChar(char ch) {
        return section(ch, 0x0E48, 0x0E4B);
    }

    public static boolean isThaiIndependentChar(char ch) {
        return ch == '\u0e2f' ||
                ch == '\u0e30' ||
                ch == '\u0e3a' ||
                section(ch, 0x0E40, 0x0E46) ||
                section(ch, 0x0E5A, 0x0E5B);
    }

    public static boolean isThaiCodeChar(char ch) {
        return ch == '\u0e00' ||
                ch == '\u0e3f' ||
                section(ch, 0x0E4F, 0x0E59);
    }

    public static boolean isThaiOtherChar(char ch) {
        return (section(ch, 0x0E3B, 0x0E3E) ||
                section(ch, 0x0E5B, 0x0E7F));
    }

    private static boolean section(char ch, int start, int end) {
        return ch >= start && ch <= end;
    }
}
