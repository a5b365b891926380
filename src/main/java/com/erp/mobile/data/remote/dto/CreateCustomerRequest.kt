package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Body of both the customer create and the customer update; only name is required.
 */
@Serializable
data class CreateCustomerRequest(
    val name: String,
    val email: String? = null,
    val phone: String? = null,
    val address: String? = null,
    val notes: String? = null,
)
