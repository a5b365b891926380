package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields may be absent and then decode as null; the balance stays a string.
 */
@Serializable
data class SupplierReportsSummaryDto(
    @SerialName("supplier_count") val supplierCount: Int? = null,
    @SerialName("total_supplier_balance") val totalSupplierBalance: String? = null,
)
