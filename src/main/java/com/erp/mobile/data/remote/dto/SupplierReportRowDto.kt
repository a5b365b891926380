/*
 * Holds one supplier row of a report, decoded from JSON with kotlinx.serialization, carrying
 * contact details and purchase totals.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and name are required; a key left out of the JSON takes its default here, so missing
 * totals read as the string "0".
 */
@Serializable
data class SupplierReportRowDto(
    val id: Long,
    val name: String,
    val code: String? = null,
    val phone: String? = null,
    val email: String? = null,
    @SerialName("purchase_count") val purchaseCount: Int? = 0,
    @SerialName("total_spent") val totalSpent: String? = "0",
    @SerialName("total_paid") val totalPaid: String? = "0",
)
