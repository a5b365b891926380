/*
 * Holds one unpaid document decoded from JSON, with amounts kept as strings that default to "0"
 * when their keys are absent, plus computed getters that alias fields for display.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class UnpaidDocDto(
    val id:                 Long,
    @SerialName("invoice_number") val invoiceNumber: String? = null,
    @SerialName("order_number")   val orderNumber:  String? = null,
    @SerialName("order_date")     val orderDate:    String? = null,
    @SerialName("total_amount")   val totalAmount:  String = "0",
    @SerialName("paid_amount")    val paidAmount:   String = "0",
    @SerialName("balance_due")    val balanceDue:   String = "0",
) {
    /**
     * Prefers the invoice number, falls back to the order number, and gives a dash when both are
     * null.
     */
    val displayNumber get() = invoiceNumber ?: orderNumber ?: "—"

    /** The receipt form's names for [displayNumber] and [balanceDue]. */
    val invoiceNo get() = displayNumber
    val openBalance get() = balanceDue
}
