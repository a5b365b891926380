package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One item line of an admin purchase edit; the tax rate may be omitted. */
@Serializable
data class EditLinePurchase(
    @SerialName("product_id") val productId: Long,
    val quantity: Double,
    @SerialName("unit_cost") val unitCost: Double,
    @SerialName("tax_rate") val taxRate: Double? = null,
)
