package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A best-selling product of the report period; absent numbers decode as zero.
 */
@Serializable
data class TopProductDto(
    @SerialName("product_id") val productId: Long? = null,
    val name: String,
    val sku: String? = null,
    val quantity: Double = 0.0,
    val revenue: Double = 0.0,
)
