package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A product the employee sold most in the period; absent numbers decode as zero.
 */
@Serializable
data class EmployeeTopProductDto(
    @SerialName("product_id") val productId: Long? = null,
    val name: String,
    val quantity: Double = 0.0,
    val revenue: Double = 0.0,
)
