/*
 * Serializable expense category whose snake_case JSON keys map to camelCase properties through
 * SerialName; absent translated names decode as null.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing color and is_active keys fall back to their declared defaults when decoded.
 */
@Serializable
data class ExpenseCategoryDto(
    val id: Long,
    val name: String,
    @SerialName("name_ar") val nameAr: String? = null,
    @SerialName("name_zh") val nameZh: String? = null,
    val color: String = "#64748b",
    @SerialName("is_active") val isActive: Boolean = true,
)
