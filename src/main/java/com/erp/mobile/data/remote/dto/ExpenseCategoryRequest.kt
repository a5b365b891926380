/*
 * Serializable expense-category payload: a required name plus optional nameAr, nameZh, color and
 * isActive, with the multi-word fields mapped to snake_case JSON keys.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExpenseCategoryRequest(
    val name: String,
    @SerialName("name_ar") val nameAr: String? = null,
    @SerialName("name_zh") val nameZh: String? = null,
    val color: String? = null,
    @SerialName("is_active") val isActive: Boolean? = null,
)
