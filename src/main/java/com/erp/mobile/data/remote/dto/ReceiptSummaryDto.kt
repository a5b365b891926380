/*
 * Holds one receipt's summary as decoded by kotlinx.serialization, with snake_case JSON keys
 * mapped to Kotlin property names.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Amount and balance stay strings; an absent key falls back to "0" or "cash" here.
 */
@Serializable
data class ReceiptSummaryDto(
    val id: Long,
    @SerialName("receipt_number") val receiptNumber: String,
    val amount: String = "0",
    val method: String = "cash",
    @SerialName("balance_after") val balanceAfter: String = "0",
    @SerialName("issued_at") val issuedAt: String? = null,
    @SerialName("creator_name") val creatorName: String? = null,
)
