package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body for a warehouse update; the same fields as a new one, with code optional. Callers pass the fields positionally, so their order
 * is part of the contract.
 */
@Serializable
data class UpdateWarehouseRequest(
    val name: String,
    val code: String?,
    val address: String?,
    val city: String?,
    val state: String?,
    val country: String?,
    @SerialName("postal_code") val postalCode: String?,
    val phone: String?,
    val email: String?,
    @SerialName("manager_id") val managerId: Long?,
    val notes: String?,
    @SerialName("is_active") val isActive: Boolean,
    @SerialName("is_default") val isDefault: Boolean,
    @SerialName("is_pos_enabled") val isPosEnabled: Boolean,
)
