/*
 * Holds one customer row of a report decoded by kotlinx.serialization, mapping snake_case JSON
 * keys to camelCase fields.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Omitted optional keys decode as null, or zero for invoiceCount; money totals stay as raw
 * strings.
 */
@Serializable
data class CustomerReportRowDto(
    val id: Long,
    val name: String,
    val code: String? = null,
    val phone: String? = null,
    val email: String? = null,
    @SerialName("invoice_count") val invoiceCount: Int = 0,
    @SerialName("total_revenue") val totalRevenue: String? = null,
    @SerialName("total_paid") val totalPaid: String? = null,
)
