package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * إيصال كامل — يتضمّن التوزيعات.
 */
@Serializable
data class ReceiptDetailDto(
    val id: Long,
    @SerialName("receipt_number") val receiptNumber: String,
    val amount: String = "0",
    val method: String = "cash",
    val reference: String? = null,
    val notes: String? = null,
    @SerialName("balance_before") val balanceBefore: String = "0",
    @SerialName("balance_after") val balanceAfter: String = "0",
    @SerialName("issued_at") val issuedAt: String? = null,
    val customer: ReceiptCounterpartyDto? = null,
    val supplier: ReceiptCounterpartyDto? = null,
    @SerialName("creator_name") val creatorName: String? = null,
    @SerialName("account_name") val accountName: String? = null,
    val allocations: List<ReceiptAllocationDto> = emptyList(),
    @SerialName("pdf_url") val pdfUrl: String? = null,
    @SerialName("whatsapp_url") val whatsappUrl: String? = null,
    @SerialName("voided_at") val voidedAt: String? = null,
)
