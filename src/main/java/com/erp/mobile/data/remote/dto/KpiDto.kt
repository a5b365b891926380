/*
 * Holds decoded KPI figures for the range given by from and to, which are both required strings.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing metrics decode as zero, so an absent field cannot be told apart from a real zero.
 */
@Serializable
data class KpiDto(
    val from: String,
    val to: String,
    val revenue: Double = 0.0,
    val cost: Double = 0.0,
    val profit: Double = 0.0,
    @SerialName("order_count") val orderCount: Int = 0,
    @SerialName("cash_in") val cashIn: Double = 0.0,
    @SerialName("margin_percent") val marginPercent: Double = 0.0,
)
