/*
 * Holds one unpaid invoice decoded by kotlinx.serialization from snake_case JSON keys, with money
 * amounts kept as strings.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required, so decoding fails without it; missing amounts become "0" and a missing
 * status becomes "unpaid".
 */
@Serializable
data class UnpaidInvoiceDto(
    val id: Long,
    @SerialName("invoice_number") val invoiceNumber: String? = null,
    @SerialName("order_date") val orderDate: String? = null,
    @SerialName("total_amount") val totalAmount: String = "0",
    @SerialName("paid_amount") val paidAmount: String = "0",
    @SerialName("balance_due") val balanceDue: String = "0",
    @SerialName("payment_status") val paymentStatus: String = "unpaid",
    val warehouse: String? = null,
)
