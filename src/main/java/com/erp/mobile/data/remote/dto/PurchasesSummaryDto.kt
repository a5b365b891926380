package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode as zero.
 */
@Serializable
data class PurchasesSummaryDto(
    @SerialName("total_spent") val totalSpent: Double = 0.0,
    @SerialName("purchase_count") val purchaseCount: Int = 0,
    @SerialName("total_outstanding") val totalOutstanding: Double = 0.0,
    @SerialName("unpaid_count") val unpaidCount: Int = 0,
    @SerialName("partial_count") val partialCount: Int = 0,
)
