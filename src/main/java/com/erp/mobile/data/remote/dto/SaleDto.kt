/*
 * Holds one sale order decoded from JSON with kotlinx.serialization, mapping snake_case keys to
 * properties and nesting customer, warehouse, item and payment records.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, orderNumber, status and orderDate lack defaults, so JSON missing any of them fails to
 * decode; other absent keys take their defaults, e.g. absent money fields become the text "0" and
 * an absent pricing tier becomes "retail".
 */
@Serializable
data class SaleDto(
    val id: Long,
    @SerialName("order_number") val orderNumber: String,
    @SerialName("invoice_number") val invoiceNumber: String? = null,
    val status: String,
    @SerialName("payment_status") val paymentStatus: String? = null,
    @SerialName("pricing_tier") val pricingTier: String = "retail",
    @SerialName("order_date") val orderDate: String,
    @SerialName("due_date") val dueDate: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    val subtotal: String = "0",
    @SerialName("tax_amount") val taxAmount: String = "0",
    @SerialName("discount_amount") val discountAmount: String = "0",
    @SerialName("total_amount") val totalAmount: String = "0",
    @SerialName("paid_amount") val paidAmount: String = "0",
    val notes: String? = null,
    val customer: CustomerDto? = null,
    val warehouse: WarehouseDto? = null,
    val items: List<SaleItemDto>? = null,
    val payments: List<PaymentDto>? = null,
)
