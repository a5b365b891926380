/*
 * Holds one purchase record decoded from JSON by kotlinx.serialization, mapping snake_case keys to
 * camelCase properties and nesting supplier, warehouse, item and payment data.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, referenceNumber, status and purchaseDate lack defaults, so a payload missing any of
 * them fails to decode; amounts stay strings defaulting to "0".
 */
@Serializable
data class PurchaseDto(
    val id: Long,
    @SerialName("reference_number") val referenceNumber: String,
    val status: String,
    @SerialName("purchase_date") val purchaseDate: String,
    @SerialName("expected_date") val expectedDate: String? = null,
    @SerialName("received_date") val receivedDate: String? = null,
    val subtotal: String = "0",
    @SerialName("tax_amount") val taxAmount: String = "0",
    @SerialName("extra_cost") val extraCost: String = "0",
    @SerialName("total_amount") val totalAmount: String = "0",
    @SerialName("paid_amount") val paidAmount: String = "0",
    val currency: String = "USD",
    @SerialName("payment_status") val paymentStatus: String = "unpaid",
    val notes: String? = null,
    val supplier: SupplierDto? = null,
    val warehouse: WarehouseDto? = null,
    val items: List<PurchaseItemDto>? = null,
    val payments: List<PurchasePaymentDto>? = null,
)
