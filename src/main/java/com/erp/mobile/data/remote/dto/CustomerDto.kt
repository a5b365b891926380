package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and name are required; contact fields decode as null and isDefaultRetail as false when
 * absent.
 */
@Serializable
data class CustomerDto(
    val id: Long,
    val name: String,
    val email: String? = null,
    val phone: String? = null,
    @SerialName("is_default_retail") val isDefaultRetail: Boolean = false,
)
