package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name is required; isActive defaults to true when omitted, sent as is_active.
 */
@Serializable
data class CreateCategoryRequest(
    val name: String,
    val description: String? = null,
    @SerialName("is_active") val isActive: Boolean = true,
)
