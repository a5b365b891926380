/*
 * Models a commission payout record from the remote API, mapping snake_case JSON keys through
 * kotlinx.serialization.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Amounts and rate stay strings that default to "0" when absent, and nullable fields default to
 * null; id, customerId and both period bounds must be present to decode.
 */
@Serializable
data class CommissionPayoutDto(
    val id: Long,
    @SerialName("customer_id") val customerId: Long,
    val customer: CustomerDto? = null,
    @SerialName("period_from") val periodFrom: String,
    @SerialName("period_to") val periodTo: String,
    @SerialName("eligible_revenue") val eligibleRevenue: String = "0",
    @SerialName("rate_percent") val ratePercent: String = "0",
    @SerialName("commission_amount") val commissionAmount: String = "0",
    val method: String? = null,
    val notes: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
