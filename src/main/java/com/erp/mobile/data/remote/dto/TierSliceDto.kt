package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * One pricing tier's share of the report; absent keys decode as zero.
 */
@Serializable
data class TierSliceDto(
    val count: Int = 0,
    val revenue: Double = 0.0,
    val collected: Double = 0.0,
)
