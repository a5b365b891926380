/*
 * Carries one customer's unpaid invoices with their total due and count, read via
 * kotlinx.serialization.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing invoices, total_due or count fields decode to an empty list, "0" and 0.
 */
@Serializable
data class CustomerReceivablesDto(
    val customer: CustomerDto,
    val invoices: List<UnpaidInvoiceDto> = emptyList(),
    @SerialName("total_due") val totalDue: String = "0",
    val count: Int = 0,
)
