/*
 * Serializable purchase line item where only id is required, and the product link and nested
 * product may be null.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PurchaseItemDto(
    val id: Long,
    @SerialName("product_id") val productId: Long? = null,
    val quantity: String = "0",
    @SerialName("received_quantity") val receivedQuantity: String = "0",
    @SerialName("unit_cost") val unitCost: String = "0",
    val total: String = "0",
    val product: ProductDto? = null
)
