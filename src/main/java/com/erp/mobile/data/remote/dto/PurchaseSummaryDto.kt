package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ─── Purchase DTOs ──────────────────────────────────────────────────────────

@Serializable
data class PurchaseSummaryDto(
    val id: Long,
    @SerialName("paid_amount")
    val paidAmount: String,
    @SerialName("total_amount")
    val totalAmount: String,
    @SerialName("payment_status")
    val paymentStatus: String,
)
