/*
 * Decodes a retail and wholesale split plus overall totals; every field has a default, so missing
 * JSON keys decode as zero or a default slice.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TierBreakdownDto(
    val retail: TierSliceDto = TierSliceDto(),
    val wholesale: TierSliceDto = TierSliceDto(),
    @SerialName("total_revenue") val totalRevenue: Double = 0.0,
    @SerialName("total_collected") val totalCollected: Double = 0.0,
    @SerialName("total_count") val totalCount: Int = 0,
)
