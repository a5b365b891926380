/*
 * Carries zakat settings under snake_case JSON keys; no field has a default, so all three must be
 * supplied.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ZakatConfigInput(
    @SerialName("zakat_enabled")     val enabled:     Boolean,
    @SerialName("zakat_nisab_amount") val nisabAmount: Double,
    @SerialName("zakat_rate_percent") val ratePercent: Double,
)
