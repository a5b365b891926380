/*
 * Describes a zakat status as JSON, mapping snake_case keys onto camelCase properties through
 * kotlinx.serialization.
 */
package com.erp.mobile.ui.accounting

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing any key still decodes: flags become
 * false, nisab and current cash 0.0, the rate 2.5, and the optional figures and periods null.
 */
@Serializable
data class ZakatStatusDto(
    val enabled: Boolean = false,
    val nisab: Double = 0.0,
    @SerialName("rate_percent") val ratePercent: Double = 2.5,
    @SerialName("total_cash_now") val totalCashNow: Double = 0.0,
    @SerialName("above_nisab") val aboveNisab: Boolean = false,
    @SerialName("minimum_balance_in_period") val minimumBalanceInPeriod: Double? = null,
    @SerialName("estimated_zakat_now") val estimatedZakatNow: Double? = null,
    @SerialName("days_remaining") val daysRemaining: Int? = null,
    @SerialName("active_period") val activePeriod: ZakatPeriodDto? = null,
    @SerialName("completed_unpaid_period") val completedUnpaidPeriod: ZakatPeriodDto? = null,
)
