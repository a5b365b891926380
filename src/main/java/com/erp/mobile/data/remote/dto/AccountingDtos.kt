/*
 * Picks a localized cash account name from the default locale's language.
 */
package com.erp.mobile.data.remote.dto

import java.util.Locale

fun CashAccountSummaryDto.displayName(): String? {
    val currentLanguageCode = Locale.getDefault().language
    // An Arabic or Chinese name falls back to name when it is null or blank; any other language
    // uses name.
    return when (currentLanguageCode) {
        "ar" -> nameAr?.takeIf { it.isNotBlank() } ?: name
        "zh" -> nameZh?.takeIf { it.isNotBlank() } ?: name
        else -> name
    }
}
