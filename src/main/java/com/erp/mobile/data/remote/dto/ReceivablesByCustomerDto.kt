package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One customer's unpaid sales; absent keys decode as zero, null or an empty name.
 */
@Serializable
data class ReceivablesByCustomerDto(
    @SerialName("customer_id") val customerId: Long? = null,
    @SerialName("customer_name") val customerName: String = "",
    val count: Int = 0,
    @SerialName("oldest_due") val oldestDue: String? = null,
    val amount: Double = 0.0,
)
