package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Distribusi pembayaran ke satu tagihan. Amount di-serialkan sebagai string.
 */
@Serializable
data class ReceiptAllocationDto(
    val id: Long,
    val amount: String = "0",
    @SerialName("invoice_number") val invoiceNumber: String? = null,
    @SerialName("order_number") val orderNumber: String? = null,
    @SerialName("sale_id") val saleId: Long? = null,
    @SerialName("purchase_id") val purchaseId: Long? = null,
) {
    /** Nomor ringkas untuk ditampilkan: nomor invoice, lalu nomor order, lalu tanda pisah. */
    val displayNumber: String get() = invoiceNumber ?: orderNumber ?: "—"
}
