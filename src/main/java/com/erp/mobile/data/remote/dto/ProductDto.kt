package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A catalogue product as returned by the server, including its scan codes,
 * pricing tiers, stock settings and optional variants.
 */
@Serializable
data class ProductDto(
    val id: Long,
    val sku: String,
    val name: String,
    val description: String? = null,

    // Scan-resolution fields
    val barcode: String? = null,
    @SerialName("qr_code")
    val qrCode: String? = null,
    @SerialName("has_barcode")
    val hasBarcode: Boolean = false,
    @SerialName("has_qr_code")
    val hasQrCode: Boolean = false,

    // Pricing/logistics (amounts arrive as strings)
    @SerialName("cost_price")
    val costPrice: String = "0",
    @SerialName("landed_cost")
    val landedCost: String = "0",
    @SerialName("selling_price")
    val sellingPrice: String = "0",
    @SerialName("retail_price")
    val retailPrice: String = "0",
    @SerialName("wholesale_price")
    val wholesalePrice: String = "0",
    @SerialName("tax_rate")
    val taxRate: String = "0",
    @SerialName("low_stock_threshold")
    val lowStockThreshold: Int = 0,
    @SerialName("reorder_level")
    val reorderLevel: Int = 0,
    @SerialName("is_active")
    val isActive: Boolean = true,
    @SerialName("track_stock")
    val trackStock: Boolean = true,

    val image: String? = null,

    @SerialName("total_stock")
    val totalStock: Double? = null,

    val variants: List<ProductVariantDto>? = null,
) {
    /** True when this product has at least one variant. */
    val hasVariants: Boolean get() = !variants.isNullOrEmpty()

    /**
     * The price a given customer tier should be billed at. `tier` is
     * "wholesale" for the wholesale price; anything else uses the retail price.
     */
    fun priceFor(tier: String): Double {
        // Strings that don't parse as numbers, such as "" or "12,50", become 0.0. A malformed tier
        // price then falls back to the selling price, and a malformed selling price bills 0.0.
        val retail = retailPrice.toDoubleOrNull() ?: 0.0
        val wholesale = wholesalePrice.toDoubleOrNull() ?: 0.0
        val flat = sellingPrice.toDoubleOrNull() ?: 0.0
        // The tier match is exact and case-sensitive, so "Wholesale" gets the retail price.
        val byTier = if (tier == "wholesale") {
            // A zero or negative tier price counts as unset, so wholesale "0" with selling price
            // "12.50" bills 12.5 rather than 0.
            wholesale.takeIf { it > 0.0 }
        } else {
            retail.takeIf { it > 0.0 }
        }
        // Fall back to the single selling price when the tiered price is unset.
        return byTier ?: flat
    }
}
