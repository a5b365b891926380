/*
 * Serializable split of revenue into retail and wholesale rows.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing JSON keys decode to empty rows and a zero total.
 */
@Serializable
data class AccountingTierBreakdownDto(
    val retail: TierRowDto = TierRowDto(),
    val wholesale: TierRowDto = TierRowDto(),
    @SerialName("total_revenue") val totalRevenue: Double = 0.0,
)
