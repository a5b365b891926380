package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One WhatsApp message sent for a sale; only id is required.
 */
@Serializable
data class WhatsAppMessageDto(
    val id: Long,
    val type: String? = null,
    val status: String? = null,
    val phone: String? = null,
    val error: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
