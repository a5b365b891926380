package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One receipt in a receipt journal. The amount stays a string ("0" when absent); the other
 * fields decode as null when absent.
 */
@Serializable
data class ReceiptJournalItemDto(
    val id: Long,
    @SerialName("receipt_number") val receiptNumber: String? = null,
    @SerialName("payment_date") val paymentDate: String? = null,
    val method: String? = null,
    val amount: String = "0",
)
