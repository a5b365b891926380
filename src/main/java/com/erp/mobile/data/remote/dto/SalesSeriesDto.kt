/*
 * Holds a decoded sales report: a KPI block, time-series points, payment totals keyed by method,
 * an optional tier breakdown, warehouses, and the covered range and granularity.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from the JSON and decode to empty, null or "day"; kpi, from
 * and to are required, so decoding fails without them.
 */
@Serializable
data class SalesSeriesDto(
    val kpi: KpiDto,
    val series: List<SeriesPointDto> = emptyList(),
    @SerialName("payments_by_method") val paymentsByMethod: Map<String, Double> = emptyMap(),
    @SerialName("tier_breakdown") val tierBreakdown: AccountingTierBreakdownDto? = null,
    val warehouses: List<WarehouseRefDto> = emptyList(),
    val from: String,
    val to: String,
    val granularity: String = "day",
)
