package com.erp.mobile.util

import java.util.Locale

/** Money with two decimals and grouping, e.g. 1,234.50; no currency symbol. */
fun formatMoney(amount: Double): String = String.format(Locale.US, "%,.2f", amount)

@JvmName("formatMoneyOf")
fun Double.formatMoney(): String = formatMoney(this)

/**
 * "2024-05-01T13:45:10.000000Z" or "2024-05-01 13:45:10" as "2024-05-01 13:45"; null or blank
 * gives "".
 */
fun formatShortDateTime(raw: String?): String {
    if (raw.isNullOrBlank()) return ""
    val s = raw.replace('T', ' ')
    return if (s.length >= 16) s.substring(0, 16) else s
}
