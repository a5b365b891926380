/*
 * Models one alert decoded by kotlinx.serialization, with type, severity and created_at kept as
 * raw strings.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Title and the alertable pair default to null when their keys are absent, while the other keys
 * are required.
 */
@Serializable
data class AlertDto(
    val id: Long,
    val type: String,
    val severity: String,
    val title: String? = null,
    val message: String,
    @SerialName("alertable_type") val alertableType: String? = null,
    @SerialName("alertable_id") val alertableId: Long? = null,
    @SerialName("created_at") val createdAt: String,
)
