package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One item line of an admin sale edit; tax rate and discount may be omitted. */
@Serializable
data class EditLineSale(
    @SerialName("product_id") val productId: Long,
    val quantity: Double,
    @SerialName("unit_price") val unitPrice: Double,
    @SerialName("tax_rate") val taxRate: Double? = null,
    val discount: Double? = null,
)
