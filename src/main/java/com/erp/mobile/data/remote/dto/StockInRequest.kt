/*
 * Serializes a stock-in request for one product into one warehouse, using snake_case JSON keys.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Variant and notes default to null and may be left out; the other four fields are required.
 */
@Serializable
data class StockInRequest(
    @SerialName("product_id") val productId: Long,
    @SerialName("variant_id") val variantId: Long? = null,
    @SerialName("warehouse_id") val warehouseId: Long,
    val quantity: Double,
    @SerialName("unit_cost") val unitCost: Double,
    val notes: String? = null,
)
