/*
 * Serializable request body that records a payment amount and method against a purchase.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Optional fields default to null, so callers may leave them out.
 */
@Serializable
data class RecordPurchasePaymentRequest(
    val amount: Double,
    val method: String,
    @SerialName("payment_date")
    val paymentDate: String? = null,
    @SerialName("cash_account_id")
    val cashAccountId: Long? = null,
    val reference: String? = null,
    val notes: String? = null,
)
