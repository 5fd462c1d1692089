/*
 * Source-only annotation whose two Int codes tag a text run as common (English/Chinese) or Thai.
 */
package com.jalsatra.print.util.stringhelper

@Retention(AnnotationRetention.SOURCE)
annotation class PRTLanguageCode {
    companion object {
        val COMMON_LANGUAGE = 1 //英文 中文
        val THAI_LANGUAGE = 2 //泰文
    }
}
