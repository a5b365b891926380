/*
 * Holds one decoded outstanding-balance record, with optional customer and supplier fields and its
 * unpaid documents.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes. The amount stays a string
 * and defaults to "0".
 */
@Serializable
data class OutstandingDto(
    @SerialName("customer_id") val customerId: Long? = null,
    @SerialName("supplier_id") val supplierId: Long? = null,
    @SerialName("customer_name") val customerName: String? = null,
    @SerialName("supplier_name") val supplierName: String? = null,
    val outstanding: String = "0",
    val unpaid: List<UnpaidDocDto> = emptyList(),
)
