package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and name are required. The address, contact and flag fields are the ones the warehouse
 * requests send; absent keys decode as null, or as the flag defaults below.
 */
@Serializable
data class WarehouseDto(
    val id: Long,
    val name: String,
    val code: String? = null,
    val address: String? = null,
    val city: String? = null,
    val state: String? = null,
    val country: String? = null,
    @SerialName("postal_code") val postalCode: String? = null,
    val phone: String? = null,
    val email: String? = null,
    @SerialName("manager_id") val managerId: Long? = null,
    val notes: String? = null,
    @SerialName("is_active") val isActive: Boolean = true,
    @SerialName("is_default") val isDefault: Boolean = false,
    @SerialName("is_pos_enabled") val isPosEnabled: Boolean = false,
    @SerialName("is_default_retail") val isDefaultRetail: Boolean = false,
)
