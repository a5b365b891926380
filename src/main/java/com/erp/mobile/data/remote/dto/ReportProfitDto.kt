/*
 * Carries profit report figures decoded from snake_case JSON keys via kotlinx.serialization.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to zero, so a missing key decodes as zero.
 */
@Serializable
data class ReportProfitDto(
    val revenue: Double = 0.0,
    val cost: Double = 0.0,
    @SerialName("gross_profit") val grossProfit: Double = 0.0,
    @SerialName("tax_collected") val taxCollected: Double = 0.0,
    @SerialName("margin_percent") val marginPercent: Double = 0.0,
    @SerialName("order_count") val orderCount: Int = 0,
)
