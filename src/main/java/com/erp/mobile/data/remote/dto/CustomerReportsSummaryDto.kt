package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields may be absent and then decode as null; the balance stays a string.
 */
@Serializable
data class CustomerReportsSummaryDto(
    @SerialName("customer_count") val customerCount: Int? = null,
    @SerialName("total_customer_balance") val totalCustomerBalance: String? = null,
)
