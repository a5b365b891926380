/*
 * Holds the decoded shape of an employee's sales profile for a date range: totals, order and
 * margin figures, previous revenue and its percent change, a series, top products, payment amounts
 * per method, recent sales and lifetime figures.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only user, from and to have no defaults, so decoding fails when any of them is absent; other
 * missing keys become zero, empty or "this_month", and the snake_case keys map through SerialName.
 */
@Serializable
data class EmployeeProfileDto(
    val user: EmployeeUserDto,
    val from: String,
    val to: String,
    val preset: String = "this_month",
    val revenue: Double = 0.0,
    val cost: Double = 0.0,
    val profit: Double = 0.0,
    val collected: Double = 0.0,
    @SerialName("order_count") val orderCount: Int = 0,
    @SerialName("avg_order") val avgOrder: Double = 0.0,
    @SerialName("margin_percent") val marginPercent: Double = 0.0,
    @SerialName("prev_revenue") val prevRevenue: Double = 0.0,
    @SerialName("revenue_delta_percent") val revenueDeltaPercent: Double = 0.0,
    val series: List<EmployeeSeriesPointDto> = emptyList(),
    @SerialName("top_products") val topProducts: List<EmployeeTopProductDto> = emptyList(),
    @SerialName("payments_by_method") val paymentsByMethod: Map<String, Double> = emptyMap(),
    @SerialName("recent_sales") val recentSales: List<EmployeeRecentSaleDto> = emptyList(),
    val lifetime: EmployeeLifetimeDto = EmployeeLifetimeDto(),
)
