/*
 * Request body that asks to move stock from one warehouse to another, serialized to JSON with
 * snake_case keys.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The date and notes default to null, and kotlinx.serialization drops unchanged defaults from the
 * JSON unless encodeDefaults is enabled.
 */
@Serializable
data class CreateTransferRequest(
    @SerialName("from_warehouse_id") val fromWarehouseId: Long,
    @SerialName("to_warehouse_id") val toWarehouseId: Long,
    @SerialName("transfer_date") val transferDate: String? = null,
    val notes: String? = null,
    val items: List<CreateTransferItem>,
)
