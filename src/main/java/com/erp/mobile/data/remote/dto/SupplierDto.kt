package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and name are required; every contact field decodes as null when absent.
 */
@Serializable
data class SupplierDto(
    val id: Long,
    val name: String,
    val email: String? = null,
    val phone: String? = null,
    @SerialName("contact_person") val contactPerson: String? = null,
)
