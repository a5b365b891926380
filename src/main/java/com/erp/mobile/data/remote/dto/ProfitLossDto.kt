/*
 * Holds a profit-and-loss summary for a from–to period, decoded with kotlinx.serialization from
 * snake_case JSON keys; every property has a default, so missing keys become empty strings, zero
 * or an empty list.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Profit and margin figures are kept as decoded; nothing here derives them from revenue, cogs or
 * expenses.
 */
@Serializable
data class ProfitLossDto(
    val from: String = "",
    val to: String = "",
    val revenue: Double = 0.0,
    val cogs: Double = 0.0,
    @SerialName("gross_profit") val grossProfit: Double = 0.0,
    @SerialName("gross_margin") val grossMargin: Double = 0.0,
    val expenses: List<ProfitLossExpenseDto> = emptyList(),
    @SerialName("total_expenses") val totalExpenses: Double = 0.0,
    @SerialName("net_profit") val netProfit: Double = 0.0,
    @SerialName("net_margin") val netMargin: Double = 0.0,
)
