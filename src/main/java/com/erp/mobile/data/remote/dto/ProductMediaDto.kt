/*
 * Holds one product media entry decoded by kotlinx.serialization, mapping snake_case JSON keys
 * onto Kotlin properties.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, type and url must be present; other missing keys fall back to null, zero or false.
 */
@Serializable
data class ProductMediaDto(
    val id: Long,
    val type: String,
    val url: String,
    @SerialName("size_human") val sizeHuman: String? = null,
    @SerialName("original_filename") val originalFilename: String? = null,
    @SerialName("sort_order") val sortOrder: Int = 0,
    @SerialName("is_main") val isMain: Boolean = false,
)
