/*
 * Carries one purchase payment in serialized form, with amount and date kept as strings.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing reference or notes keys decode to null.
 */
@Serializable
data class PurchasePaymentSummaryDto(
    val id: Long,
    val amount: String,
    @SerialName("payment_date")
    val paymentDate: String,
    val method: String,
    val reference: String? = null,
    val notes: String? = null,
)
