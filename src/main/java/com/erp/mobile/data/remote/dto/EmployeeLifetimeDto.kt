package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The employee's all-time totals; every field defaults to zero.
 */
@Serializable
data class EmployeeLifetimeDto(
    val revenue: Double = 0.0,
    val profit: Double = 0.0,
    @SerialName("order_count") val orderCount: Int = 0,
)
