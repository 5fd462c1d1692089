/*
 * Pairs one text run with the language code that selects its print encoding.
 */
package com.jalsatra.print.util.stringhelper

data class PRTMultiLanguage(val languageContent: String, @PRTLanguageCode val languageCode: Int)
