/*
 * Turns a mixed Thai and non-Thai string into printer bytes. getLanguageList splits the text into
 * consecutive runs tagged COMMON_LANGUAGE or THAI_LANGUAGE. convertPrintData then encodes each run
 * with GB18030 or CP874 and prepends a two-byte prefix starting with 0x1c. Callers split first and
 * convert the runs in list order.
 */
package com.jalsatra.print.util.stringhelper

import java.nio.charset.Charset

/**
 * 多语言 -> 多种语言的打印数据
 */
fun PRTMultiLanguage.convertPrintData(): ByteArray {
    // Any other code yields an empty array, so that run prints nothing.
    when (languageCode) {
        PRTLanguageCode.COMMON_LANGUAGE -> {
            val bytes = languageContent.toByteArray(Charset.forName("GB18030"))
            // Content that encodes to 3 bytes gives a 5-byte result: the prefix at indexes 0 and
            // 1, and the content at 2 to 4.
            val result = ByteArray(bytes.size + 2)
            result[0] = 0x1c
            result[1] = '&'.toByte()
            System.arraycopy(bytes, 0, result, 2, bytes.size)
            return result
        }
        PRTLanguageCode.THAI_LANGUAGE -> {
            val bytes = languageContent.toByteArray(Charset.forName("CP874"))
            val result = ByteArray(bytes.size + 2)
            result[0] = 0x1c
            result[1] = '.'.toByte()
            System.arraycopy(bytes, 0, result, 2, bytes.size)
            return result
        }
        else -> return ByteArray(0)
    }
}

fun getLanguageList(s: String): List<PRTMultiLanguage> {
    val list = ArrayList<PRTMultiLanguage>()
    val tempBuilder = StringBuilder()

    // -1 means no non-space character has been seen yet, so the first such character decides the
    // first run's type.
    var beforeLanguageType = -1
    for (char in s.toCharArray()) {
        if (ThaiStrUtils.isThai(char)) {
            if (beforeLanguageType == PRTLanguageCode.THAI_LANGUAGE || beforeLanguageType == -1) {
                tempBuilder.append(char)
                beforeLanguageType = PRTLanguageCode.THAI_LANGUAGE
            } else {
                list.add(PRTMultiLanguage(tempBuilder.toString(), PRTLanguageCode.COMMON_LANGUAGE))
                tempBuilder.delete(0, tempBuilder.length)
                tempBuilder.append(char)
                beforeLanguageType = PRTLanguageCode.THAI_LANGUAGE
            }
        } else if (char.toString() == " ") {
            tempBuilder.append(char)
        } else {
            if (beforeLanguageType == PRTLanguageCode.COMMON_LANGUAGE || beforeLanguageType == -1) {
                tempBuilder.append(char)
                beforeLanguageType = PRTLanguageCode.COMMON_LANGUAGE
            } else {
                list.add(PRTMultiLanguage(tempBuilder.toString(), PRTLanguageCode.THAI_LANGUAGE))
                tempBuilder.delete(0, tempBuilder.length)
                tempBuilder.append(char)
                beforeLanguageType = PRTLanguageCode.COMMON_LANGUAGE
            }
        }
    }
    // Flushes the last run. An all-space string keeps -1 and is emitted as COMMON, while an empty
    // string returns an empty list.
    if (tempBuilder.isNotEmpty()) {
        if (beforeLanguageType == PRTLanguageCode.THAI_LANGUAGE) {
            list.add(PRTMultiLanguage(tempBuilder.toString(), PRTLanguageCode.THAI_LANGUAGE))
        } else {
            list.add(PRTMultiLanguage(tempBuilder.toString(), PRTLanguageCode.COMMON_LANGUAGE))
        }
    }
    return list
}
