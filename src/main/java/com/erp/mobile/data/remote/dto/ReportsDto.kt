/*
 * Describes a report payload for a from-to range, mapping snake_case JSON keys onto camelCase
 * properties.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs from, to and profit; the lists and tier breakdown fall back to empty defaults
 * when their keys are absent.
 */
@Serializable
data class ReportsDto(
    val from: String,
    val to: String,
    val profit: ReportProfitDto,
    @SerialName("top_products") val topProducts: List<TopProductDto> = emptyList(),
    @SerialName("stock_valuation") val stockValuation: List<StockValuationDto> = emptyList(),
    @SerialName("tier_breakdown") val tierBreakdown: TierBreakdownDto = TierBreakdownDto(),
    val warehouses: List<ReportWarehouseDto> = emptyList(),
)
