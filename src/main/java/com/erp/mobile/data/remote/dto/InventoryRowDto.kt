/*
 * Maps one inventory row from serialized JSON, renaming snake_case keys and optionally embedding
 * its product and warehouse.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing amount keys decode as the string "0", and missing nested objects decode as null.
 */
@Serializable
data class InventoryRowDto(
    val id: Long,
    @SerialName("product_id") val productId: Long,
    @SerialName("warehouse_id") val warehouseId: Long,
    val quantity: String = "0",
    @SerialName("reserved_quantity") val reservedQuantity: String = "0",
    @SerialName("average_cost") val averageCost: String = "0",
    val product: ProductDto? = null,
    val warehouse: WarehouseDto? = null,
)
