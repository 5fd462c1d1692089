/*
 * Splits text into printable lines: content is cut at each newline, and each piece is wrapped by
 * StringSplitHelper for the given font size and width. An empty piece that produces no output is
 * kept as "", so blank lines survive. A piece whose split throws is logged and left out. Null or
 * empty content gives an empty list.
 */
package com.jalsatra.print.util;

import androidx.annotation.NonNull;

import com.jalsatra.print.log.PLog;
import com.jalsatra.print.util.stringhelper.StringSplitHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能描述: 字符串完整性分割帮助类
 */
public class StringCanSplitEnterHelper {


    private byte fontSize;
    private int maxWidth;
    private String content;

    private StringCanSplitEnterHelper() {
    }

    public StringCanSplitEnterHelper(String content, byte fontSize, int maxWidth) {
        this.content = content;
        this.fontSize = fontSize;
        this.maxWidth = maxWidth;
    }


    @NonNull
    public List<String> dataIntegritySplit() {
        // 有回车分隔符，进行回车分隔处理
        List<String> data = new ArrayList<>();
        if (content == null || content.isEmpty()) {
            return new ArrayList<>();
        }
        // String.split drops trailing empty strings, so newlines at the end of content add no
        // blank lines; "a\n\nb" still keeps its middle blank line.
        String[] str = content.split("\n");
        for (String valueStr : str) {
            try {
                StringSplitHelper stringSplitHelper = new StringSplitHelper(valueStr, fontSize, maxWidth);
                List<String> dataIntegrity = stringSplitHelper.stringIntegritySplit();
                if (dataIntegrity != null && !dataIntegrity.isEmpty()) {
                    data.addAll(dataIntegrity);
                } else if (valueStr.isEmpty()) {
                    data.add("");
                }
            } catch (Exception e) {
                PLog.d("StringCanSplitEnterHelper", Arrays.toString(e.getStackTrace()));
            }

        }
        return data;
    }
}
