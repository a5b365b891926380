package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of both the supplier create and the supplier update; only name is required.
 */
@Serializable
data class CreateSupplierRequest(
    val name: String,
    val email: String? = null,
    val phone: String? = null,
    @SerialName("contact_person") val contactPerson: String? = null,
    val address: String? = null,
    val notes: String? = null,
)
