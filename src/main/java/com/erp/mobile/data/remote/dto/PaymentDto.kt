/*
 * Holds one payment decoded by kotlinx.serialization from snake_case JSON keys; amount and date
 * stay strings.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Omitted reference or notes keys decode as null.
 */
@Serializable
data class PaymentDto(
    val id: Long,
    @SerialName("payment_number") val paymentNumber: String,
    val amount: String,
    @SerialName("payment_date") val paymentDate: String,
    val method: String,
    val reference: String? = null,
    val notes: String? = null
)
