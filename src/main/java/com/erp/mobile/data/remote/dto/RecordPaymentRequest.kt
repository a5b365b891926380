/*
 * Request body for recording a payment: amount and method are required, while cash account,
 * reference and notes default to null and may be omitted.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecordPaymentRequest(
    val amount: Double,
    val method: String,
    @SerialName("cash_account_id") val cashAccountId: Long? = null,
    val reference: String? = null,
    val notes: String? = null,
)
