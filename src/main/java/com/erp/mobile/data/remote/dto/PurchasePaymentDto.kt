package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A payment recorded on a purchase. Amount stays a string; reference and notes decode as null
 * when absent.
 */
@Serializable
data class PurchasePaymentDto(
    val id: Long,
    val amount: String = "0",
    @SerialName("payment_date") val paymentDate: String? = null,
    val method: String? = null,
    val reference: String? = null,
    val notes: String? = null,
)
