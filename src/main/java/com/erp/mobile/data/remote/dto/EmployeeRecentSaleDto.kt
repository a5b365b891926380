/*
 * Holds one recent sale decoded by kotlinx.serialization, mapping snake_case JSON keys onto
 * camelCase properties.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without id, order_number or status. Missing amounts become the string "0", and
 * the other missing fields become null.
 */
@Serializable
data class EmployeeRecentSaleDto(
    val id: Long,
    @SerialName("order_number") val orderNumber: String,
    @SerialName("invoice_number") val invoiceNumber: String? = null,
    val status: String,
    @SerialName("invoice_date") val invoiceDate: String? = null,
    @SerialName("total_amount") val totalAmount: String = "0",
    @SerialName("paid_amount") val paidAmount: String = "0",
    @SerialName("customer_name") val customerName: String? = null,
)
