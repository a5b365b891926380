/*
 * Decodes a product variant from the remote API, with snake_case JSON keys mapped through
 * SerialName and prices kept as strings, and turns those strings into one numeric price for a
 * requested tier.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let JSON without those keys still decode. In priceFor, a null, unparsable or
 * nonpositive tier price is skipped: for "wholesale" with wholesale "0" and retail "12.5" it
 * returns 12.5, and an unparsable selling price ends at 0.0.
 */
@Serializable
data class ProductVariantDto(
    val id: Long,
    val name: String,
    val sku: String = "",
    val barcode: String? = null,
    @SerialName("qr_code") val qrCode: String? = null,
    @SerialName("selling_price") val sellingPrice: String = "0",
    @SerialName("retail_price") val retailPrice: String = "0",
    @SerialName("retail_min_price") val retailMinPrice: String? = null,
    @SerialName("wholesale_price") val wholesalePrice: String? = null,
    @SerialName("wholesale_min_price") val wholesaleMinPrice: String? = null,
    @SerialName("cost_price") val costPrice: String? = null,
    @SerialName("total_stock") val totalStock: Double? = null,
) {
    /** Pick the right price tier. Falls back to selling_price otherwise. */
    fun priceFor(tier: String): Double = when (tier) {
        "wholesale" -> wholesalePrice?.toDoubleOrNull()?.takeIf { it > 0 }
            ?: retailPrice.toDoubleOrNull()?.takeIf { it > 0 }
            ?: sellingPrice.toDoubleOrNull() ?: 0.0
        else -> retailPrice.toDoubleOrNull()?.takeIf { it > 0 }
            ?: sellingPrice.toDoubleOrNull() ?: 0.0
    }
}
