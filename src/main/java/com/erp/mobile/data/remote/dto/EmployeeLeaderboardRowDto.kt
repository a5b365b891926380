/*
 * Holds one employee's sales figures decoded from JSON by kotlinx.serialization, mapping
 * snake_case keys onto these properties.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only userId, name and email must be present; any missing numeric key decodes as zero instead of
 * failing.
 */
@Serializable
data class EmployeeLeaderboardRowDto(
    @SerialName("user_id") val userId: Long,
    val name: String,
    val email: String,
    @SerialName("order_count") val orderCount: Int = 0,
    val revenue: Double = 0.0,
    val cost: Double = 0.0,
    val profit: Double = 0.0,
    val collected: Double = 0.0,
    @SerialName("avg_order") val avgOrder: Double = 0.0,
    @SerialName("margin_percent") val marginPercent: Double = 0.0,
)
