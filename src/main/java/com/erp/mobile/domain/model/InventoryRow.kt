package com.erp.mobile.domain.model

/** A warehouse + product stock row with its current value. */
data class InventoryRow(
    val id: Long,
    val productName: String,
    val productSku: String,
    val warehouseName: String,
    val quantity: Double,
    val averageCost: Double
) {
    /**
     * Recomputed on each read; e.g. 4 units at 2.5 give 10.0.
     */
    val value: Double get() = quantity * averageCost
}
