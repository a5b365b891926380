package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A customer with every editable field, as the edit form loads it. Only id and name are required.
 */
@Serializable
data class CustomerFullDto(
    val id: Long,
    val name: String,
    val email: String? = null,
    val phone: String? = null,
    val address: String? = null,
    val notes: String? = null,
    @SerialName("is_default_retail") val isDefaultRetail: Boolean = false,
)
