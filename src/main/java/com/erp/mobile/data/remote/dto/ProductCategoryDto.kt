package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A product category; a missing is_active reads as active.
 */
@Serializable
data class ProductCategoryDto(
    val id: Long,
    val name: String,
    val description: String? = null,
    @SerialName("is_active") val isActive: Boolean = true,
)
