/*
 * Decodes one row's sale count, revenue and collected amount, with each missing JSON key decoding
 * as zero.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TierRowDto(
    @SerialName("sale_count") val saleCount: Int = 0,
    val revenue: Double = 0.0,
    val collected: Double = 0.0,
)
