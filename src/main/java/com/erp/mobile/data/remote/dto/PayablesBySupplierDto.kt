package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One supplier's unpaid purchases; absent keys decode as zero, null or an empty name.
 */
@Serializable
data class PayablesBySupplierDto(
    @SerialName("supplier_id") val supplierId: Long? = null,
    @SerialName("supplier_name") val supplierName: String = "",
    val count: Int = 0,
    @SerialName("oldest_due") val oldestDue: String? = null,
    val amount: Double = 0.0,
)
