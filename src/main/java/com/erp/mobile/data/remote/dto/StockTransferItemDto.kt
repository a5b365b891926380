/*
 * Holds one stock transfer line decoded with kotlinx.serialization, where a missing quantity or
 * unit_cost becomes "0" and a missing product becomes null.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StockTransferItemDto(
    val id: Long,
    val quantity: String = "0",
    @SerialName("unit_cost") val unitCost: String = "0",
    val product: ProductDto? = null,
)
