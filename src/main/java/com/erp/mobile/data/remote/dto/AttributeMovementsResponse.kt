package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Response carrying only count, success flag and message.
 */
@Serializable
data class AttributeMovementsResponse(
    val count: Int = 0,
    val success: Boolean = true,
    val message: String? = null
)
