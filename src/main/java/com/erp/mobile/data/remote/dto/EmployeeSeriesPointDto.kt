package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only bucket is required; missing numbers decode as zero rather than failing.
 */
@Serializable
data class EmployeeSeriesPointDto(
    val bucket: String,
    val revenue: Double = 0.0,
    val profit: Double = 0.0,
    @SerialName("order_count") val orderCount: Int = 0,
)
