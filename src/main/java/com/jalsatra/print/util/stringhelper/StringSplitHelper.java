/*
 * Breaks a string into print rows whose measured width does not exceed maxWidth. Text is first cut
 * into print units, one per character, except that Thai marks in the hat, shoe and note ranges of
 * ThaiStrUtils join the unit before them. Each unit gets a width from its UTF-8 length or from
 * Thai rules, scaled by font size. stringIntegritySplit prefers to break after the last space in a
 * row and carries the word after it to the next row, while split breaks at any unit. The result
 * list, carry and skip flag are set only in the constructor, so an instance serves one split call.
 */
package com.jalsatra.print.util.stringhelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StringSplitHelper {
    private String content;

    private byte fontSize;

    /**
     * Rows emitted so far; both split methods return this same list object.
     */
    private List<String> result;

    /**
     * Print units of content, filled by the split methods and read by index in
     * dealRegionContentSplit.
     */
    private List<String> splitUnitChar;

    private int maxWidth;

    /**
     * Set when a row ends exactly at maxWidth just before a space, so stringIntegritySplit drops
     * that space instead of starting the next row with it.
     */
    private boolean isSkipNext = false;

    /**
     * Mirrors result row by row, except that rows ending at a space keep that space here while
     * result holds them trimmed.
     */
    private List<String> unitTestResult = new ArrayList<>();

    /**
     * Text cut from the end of a broken row; the next loop pass puts it at the start of the new
     * row and adds its width.
     */
    private String lastSplitRemain;

    private StringSplitHelper() {
    }

    public StringSplitHelper(String content, byte fontSize, int maxWidth) {
        this.content = content;
        this.fontSize = fontSize;
        this.maxWidth = maxWidth;
        this.result = new ArrayList<>();
        this.isSkipNext = false;
        this.lastSplitRemain = "";
    }

    /**
     * Example with font 0 (width 1 per ASCII char) and maxWidth 4: "ab cd" measures 5. The unit
     * "c" brings the row to exactly 4, and the next unit "d" is not a space, so "ab " is emitted
     * and "c" carried. The carry and "d" then form the last row, giving ["ab ", "cd"].
     */
    public List<String> stringIntegritySplit() throws Exception {
        if (isEmpty(content)) {
            return result;
        }
        int strWidth = getStringWidthWithFont(content, fontSize);
        if (strWidth <= maxWidth) {
            result.add(content);
            unitTestResult.add(content);
            return result;
        }
        // The lower bound is only checked once the text needs breaking, so short text passes with
        // any maxWidth it fits into.
        if (maxWidth < 4) {
            throw new IllegalArgumentException("maxLen = " + maxWidth + " ,宽度小于4！！！");
        }
        splitUnitChar = splitStrToPrintCharUnit(content);
        StringBuilder builder = new StringBuilder();
        int currentRowWidth = 0;
        for (int i = 0; i < splitUnitChar.size(); i++) {
            if (isSkipNext) {
                isSkipNext = false;
                continue;
            }
            if (!isEmpty(lastSplitRemain)) {
                currentRowWidth += getStringWidthWithFont(lastSplitRemain, fontSize);
                builder.append(lastSplitRemain);
                lastSplitRemain = "";
            }

            String currentUnit = splitUnitChar.get(i);
            currentRowWidth += getCharWidthWithFont(currentUnit, fontSize);
            builder.append(currentUnit);

            // Here the row includes the unit that pushed it over; dealRegionContentSplit decides
            // how much to emit and what to carry.
            if (currentRowWidth > maxWidth) {
                dealRegionContentSplit(builder, true, i);
                builder.delete(0, builder.length());
                currentRowWidth = 0;
            } else if (currentRowWidth == maxWidth) {
                // An exact fit on the last unit stays in builder and becomes the final row, which
                // also keeps dealRegionContentSplit from reading a next unit past the end.
                if (i != splitUnitChar.size() - 1) {
                    dealRegionContentSplit(builder, false, i);
                    builder.delete(0, builder.length());
                    currentRowWidth = 0;
                }
            }
            // A carry left by a break on the last unit has no later pass to pick it up, so it
            // joins builder and becomes the final row.
            if (i == splitUnitChar.size() - 1 && lastSplitRemain.length() > 0) {
                builder.append(lastSplitRemain);
            }
        }
        String remain = builder.toString();
        if (!isEmpty(remain)) {
            result.add(remain);
            unitTestResult.add(remain);
        }
        return result;
    }

    /**
     * Like stringIntegritySplit but without word breaks: an overflowing unit is removed from the
     * row and starts the next one. Empty content with a non-negative maxWidth measures 0 and comes
     * back as a one-element list, whereas stringIntegritySplit returns an empty list.
     */
    public List<String> split() throws Exception {
        int strWidth = getStringWidthWithFont(content, fontSize);
        if (strWidth <= maxWidth) {
            result.add(content);
            unitTestResult.add(content);
            return result;
        }
        if (maxWidth < 4) {
            throw new IllegalArgumentException("maxLen = " + maxWidth + " ,宽度小于4！！！");
        }
        if (isEmpty(content)) {
            return result;
        }
        splitUnitChar = splitStrToPrintCharUnit(content);
        StringBuilder builder = new StringBuilder();
        int currentRowWidth = 0;
        for (int i = 0; i < splitUnitChar.size(); i++) {
            if (!isEmpty(lastSplitRemain)) {
                currentRowWidth += getStringWidthWithFont(lastSplitRemain, fontSize);
                builder.append(lastSplitRemain);
                lastSplitRemain = "";
            }

            String currentUnit = splitUnitChar.get(i);
            currentRowWidth += getCharWidthWithFont(currentUnit, fontSize);
            builder.append(currentUnit);

            if (currentRowWidth > maxWidth) {
                // Example at font 0, maxWidth 4: "abc" followed by a three-byte character of width
                // 2 reaches 5, so "abc" is emitted and that character carried.
                builder.delete(builder.length() - currentUnit.length(), builder.length());
                result.add(builder.toString());
                unitTestResult.add(builder.toString());
                lastSplitRemain = currentUnit;
                builder.delete(0, builder.length());
                currentRowWidth = 0;
            } else if (currentRowWidth == maxWidth) {
                if (i < splitUnitChar.size() - 1) {
                    result.add(builder.toString());
                    unitTestResult.add(builder.toString());
                    builder.delete(0, builder.length());
                    currentRowWidth = 0;
                }
            }
            // When the last unit overflows, builder is already empty, so the carried unit is
            // emitted here as its own final row.
            if (i == splitUnitChar.size() - 1 && lastSplitRemain.length() > 0) {
                result.add(lastSplitRemain);
                unitTestResult.add(lastSplitRemain);
            }
        }
        String remain = builder.toString();
        if (!isEmpty(remain)) {
            result.add(remain);
            unitTestResult.add(remain);
        }
        return result;
    }

    /**
     * Emits one row for stringIntegritySplit and sets up the carry. When isOverCount is true,
     * builder ends with the overflowing unit. A space there is dropped by trim. Otherwise the row
     * is cut after its last space and the rest carried; with no space, only the overflowing unit
     * is removed and carried. When the row is exactly full, a following space is consumed through
     * isSkipNext. Otherwise the same last-space cut applies, or the full row is emitted.
     */
    private void dealRegionContentSplit(StringBuilder builder, boolean isOverCount, int i) {

        String currentStr = builder.toString();

        if (isOverCount) {
            String currentUnit = splitUnitChar.get(i);
            if (currentUnit.equals(" ")) {
                // trim removes the overflowing space, and any leading spaces, from the row stored
                // in result.
                result.add(builder.toString().trim());
                unitTestResult.add(builder.toString());
            } else {
                int lastBlankPos = currentStr.lastIndexOf(" ");
                if (lastBlankPos != -1) {
                    result.add(currentStr.substring(0, lastBlankPos + 1));
                    unitTestResult.add(currentStr.substring(0, lastBlankPos + 1));
                    lastSplitRemain = currentStr.substring(lastBlankPos + 1);
                } else {
                    builder.delete(builder.length() - currentUnit.length(), builder.length());
                    result.add(builder.toString());
                    unitTestResult.add(builder.toString());
                    lastSplitRemain = currentUnit;
                }
            }
        } else {
            // i + 1 exists because stringIntegritySplit passes false only when i is not the last
            // unit.
            String nextUnit = splitUnitChar.get(i + 1);
            if (nextUnit.equals(" ")) {
                builder.append(" ");
                result.add(builder.toString().trim());
                unitTestResult.add(builder.toString());
                isSkipNext = true;
            } else {
                int lastBlankPos = currentStr.lastIndexOf(" ");
                if (lastBlankPos != -1) {
                    result.add(currentStr.substring(0, lastBlankPos + 1));
                    unitTestResult.add(currentStr.substring(0, lastBlankPos + 1));
                    lastSplitRemain = currentStr.substring(lastBlankPos + 1);
                } else {
                    result.add(builder.toString());
                    unitTestResult.add(builder.toString());
                }
            }
        }
    }

    /**
     * Sums unit widths, so a Thai letter and its attached marks are measured once, as one unit.
     */
    public static int getStringWidthWithFont(String str, int fontSize) throws UnsupportedEncodingException {
        if (isEmpty(str)) {
            return 0;
        }
        int len = 0;
        List<String> splitStr = splitStrToPrintCharUnit(str);
        for (String aSplitStr : splitStr) {
            len += getCharWidthWithFont(aSplitStr, fontSize);
        }
        return len;
    }

    public static int getCharWidthWithFont(String ch, int fontSize) throws UnsupportedEncodingException {
        if (isEmpty(ch)) {
            return 0;
        }
        int len = 0;
        if (ThaiStrUtils.isThai(ch.charAt(0))) {
            len = getThaiCharWidthWithFont(ch, fontSize);
        } else {
            len = getDefaultCharWidthWithFont(ch, fontSize);
        }
        return len;
    }

    private static int getDefaultCharWidthWithFont(String ch, int fontSize) throws UnsupportedEncodingException {
        int len = 0;
        // Examples: "A" is 1 byte, giving width 1 at font 0 and 2 at font 16. A two-byte or
        // three-byte character gives 2 at font 0 and 4 at font 16.
        byte[] bytes = ch.getBytes("UTF-8");
        len = bytes.length >= 3 ? 3 : bytes.length;
        // font sizes 16 and 17 print wider than 0 and 1; other sizes count as zero width
        switch (fontSize) {
            case 0:
            case 1:
                len = len == 3 ? (len - 1) : len;
                break;
            case 16:
            case 17:
                len = len == 3 ? (len + 1) : (len * 2);
                break;
            default:
                len = 0;
                break;
        }
        return len;
    }

    private static int getThaiCharWidthWithFont(String ch, int fontSize) {
        int len = 0;
        // Only a fixed base width per font size counts; the number of marks in the unit adds
        // nothing except U+0E33 below.
        switch (fontSize) {
            case 0:
            case 1:
                len = 1;
                break;
            case 16:
            case 17:
                len = 2;
                break;
            default:
                len = 0;
                break;
        }
        // Each U+0E33 doubles the width again, so a unit holding one is 2 at font 0 and 4 at font
        // 16.
        char[] chars = ch.toCharArray();
        for (char aChar : chars) {
            // U+0E33 doubles the width of the unit
            if (aChar == '\u0e33') {
                len += len;
            }
        }
        return len;
    }

    /**
     * Thai characters in the hat, shoe or note ranges join the unit before them, whatever script
     * that unit is in. At index 0 there is none, so such a mark opens its own unit. Example:
     * U+0E01 followed by U+0E48 is one unit, while U+0E48 alone at the start is a unit of its own.
     */
    private static List<String> splitStrToPrintCharUnit(String str) {
        if (isEmpty(str)) {
            return Collections.emptyList();
        }

        List<StringBuilder> tempList = new ArrayList<>();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (ThaiStrUtils.isThai(ch)) {
                if (ThaiStrUtils.isThaiHatChar(ch) || ThaiStrUtils.isThaiShoeChar(ch) || ThaiStrUtils.isThaiNoteChar(ch)) {
                    if (i == 0) {
                        tempList.add(new StringBuilder());
                        tempList.get(tempList.size() - 1).append(ch);
                    } else {
                        tempList.get(tempList.size() - 1).append(ch);
                    }
                } else {
                    tempList.add(new StringBuilder());
                    tempList.get(tempList.size() - 1).append(ch);
                }
            } else {
                tempList.add(new StringBuilder());
                tempList.get(tempList.size() - 1).append(ch);
            }
        }
        List<String> strArray = new ArrayList<>();
        for (StringBuilder stringBuilder : tempList) {
            strArray.add(stringBuilder.toString());
        }
        return strArray;
    }



    private static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        return false;
    }

    /**
     * Returns the live list, so rows added by later calls on the same instance show up in it.
     */
    public List<String> getUnitTestResult() {
        return unitTestResult;
    }

}
