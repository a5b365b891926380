package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 出库请求体
 */
@Serializable
data class StockOutRequest(
    @SerialName("product_id")
    val productId: Long,
    @SerialName("warehouse_id")
    val warehouseId: Long,
    val quantity: Double,
    val type: String = "out",
    val notes: String? = null
)
