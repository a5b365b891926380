/*
 * Holds one stock valuation row decoded from JSON, with the snake_case keys average_cost and
 * total_value mapped to camelCase fields.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing numbers decode as 0.0 and a missing sku or warehouse as null, so only name must be
 * present.
 */
@Serializable
data class StockValuationDto(
    val name: String,
    val sku: String? = null,
    val warehouse: String? = null,
    val quantity: Double = 0.0,
    @SerialName("average_cost") val averageCost: Double = 0.0,
    @SerialName("total_value") val totalValue: Double = 0.0,
)
