package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One unpaid sale in the receivables list; amounts stay strings defaulting to "0".
 */
@Serializable
data class ReceivableSaleDto(
    val id: Long,
    @SerialName("order_number") val orderNumber: String? = null,
    @SerialName("invoice_number") val invoiceNumber: String? = null,
    @SerialName("order_date") val orderDate: String? = null,
    @SerialName("customer_id") val customerId: Long? = null,
    @SerialName("customer_name") val customerName: String? = null,
    @SerialName("total_amount") val totalAmount: String = "0",
    @SerialName("paid_amount") val paidAmount: String = "0",
    @SerialName("balance_due") val balanceDue: String = "0",
)
