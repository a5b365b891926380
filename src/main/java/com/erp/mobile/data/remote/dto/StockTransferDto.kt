/*
 * Holds a stock transfer as decoded from remote JSON by kotlinx.serialization, with nested
 * warehouse, item and user objects.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the JSON fall back to the defaults (status "draft", others null), but id,
 * transfer_number and transfer_date have none, so decoding fails without them.
 */
@Serializable
data class StockTransferDto(
    val id: Long,
    @SerialName("transfer_number") val transferNumber: String,
    val status: String = "draft",
    @SerialName("transfer_date") val transferDate: String,
    val notes: String? = null,
    @SerialName("from_warehouse") val fromWarehouse: WarehouseDto? = null,
    @SerialName("to_warehouse") val toWarehouse: WarehouseDto? = null,
    val items: List<StockTransferItemDto>? = null,
    val shipper: UserDto? = null,
    val receiver: UserDto? = null,
    @SerialName("shipped_at") val shippedAt: String? = null,
    @SerialName("received_at") val receivedAt: String? = null
)
