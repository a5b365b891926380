package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

// agregación por bucket.
@Serializable
data class ReceivablesSummaryDto(
    val total: Double = 0.0,
    val count: Int = 0,
    val buckets: Map<String, AgingBucketDto> = emptyMap()
)
