/*
 * Request body for an admin edit of a sale, serialized to JSON with snake_case keys and carrying
 * the sale's lines as EditLineSale items.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Warehouse, order date and items have no defaults and must be given, while the other fields
 * default to null.
 */
@Serializable
data class AdminUpdateSaleRequest(
    @SerialName("customer_id") val customerId: Long?    = null,
    @SerialName("warehouse_id") val warehouseId: Long,
    @SerialName("order_date")   val orderDate: String,
    @SerialName("due_date")     val dueDate: String?    = null,
    @SerialName("pricing_tier") val pricingTier: String? = null,
    val notes: String?                                   = null,
    val items: List<EditLineSale>,
)
