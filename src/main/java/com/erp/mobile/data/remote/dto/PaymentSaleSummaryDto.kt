/*
 * Summarizes a sale's paid and total amounts, as strings, and its statuses decoded from JSON.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only payment_status may be absent; any other missing key fails decoding.
 */
@Serializable
data class PaymentSaleSummaryDto(
    val id: Long,
    @SerialName("paid_amount") val paidAmount: String,
    @SerialName("total_amount") val totalAmount: String,
    @SerialName("payment_status") val paymentStatus: String? = null,
    val status: String
)
