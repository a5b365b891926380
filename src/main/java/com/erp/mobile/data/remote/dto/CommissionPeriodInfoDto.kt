package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The suggested commission period for a customer, its eligible revenue (a string, "0" when
 * absent), the last paid period and the periods already paid.
 */
@Serializable
data class CommissionPeriodInfoDto(
    @SerialName("period_from") val periodFrom: String,
    @SerialName("period_to") val periodTo: String,
    @SerialName("eligible_revenue") val eligibleRevenue: String = "0",
    @SerialName("last_paid_at") val lastPaidAt: String? = null,
    @SerialName("last_paid_period_from") val lastPaidPeriodFrom: String? = null,
    @SerialName("last_paid_period_to") val lastPaidPeriodTo: String? = null,
    @SerialName("blocked_periods") val blockedPeriods: List<BlockedPeriod> = emptyList(),
) {
    /** A period that already has a payout. */
    @Serializable
    data class BlockedPeriod(
        val from: String,
        val to: String,
    )
}
