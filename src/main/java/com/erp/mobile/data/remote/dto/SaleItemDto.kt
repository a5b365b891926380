package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id lacks a default, so its absence fails decoding; numeric fields stay strings defaulting
 * to "0".
 */
@Serializable
data class SaleItemDto(
    val id: Long,
    @SerialName("product_id") val productId: Long? = null,
    val quantity: String = "0",
    @SerialName("unit_price") val unitPrice: String = "0",
    val discount: String = "0",
    @SerialName("tax_rate") val taxRate: String = "0",
    val total: String = "0",
    val product: ProductDto? = null,
)
