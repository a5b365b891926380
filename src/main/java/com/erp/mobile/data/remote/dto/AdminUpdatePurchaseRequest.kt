/*
 * Describes a purchase update sent as JSON by kotlinx.serialization, where the supplier,
 * warehouse, purchase date and line items must always be supplied.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields that default to null may be left out when decoding, and currency, notes and items use
 * their property names as JSON keys.
 */
@Serializable
data class AdminUpdatePurchaseRequest(
    @SerialName("supplier_id") val supplierId: Long,
    @SerialName("warehouse_id") val warehouseId: Long,
    @SerialName("reference_number") val referenceNumber: String? = null,
    @SerialName("purchase_date") val purchaseDate: String,
    @SerialName("expected_date") val expectedDate: String? = null,
    @SerialName("shipping_cost") val shippingCost: Double? = null,
    @SerialName("other_charges") val otherCharges: Double? = null,
    val currency: String? = null,
    val notes: String? = null,
    val items: List<EditLinePurchase>
)
