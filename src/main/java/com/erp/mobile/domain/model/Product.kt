/*
 * Holds a catalog product with its stock total, tier prices and a low-stock flag computed from its
 * constructor fields.
 */
package com.erp.mobile.domain.model

data class Product(
    val id: Long,
    val sku: String,
    val name: String,
    val description: String?,
    val barcode: String?,
    val qrCode: String?,
    val costPrice: Double,
    val landedCost: Double,
    val sellingPrice: Double,
    val retailPrice: Double = 0.0,
    val wholesalePrice: Double = 0.0,
    val lowStockThreshold: Int,
    val totalStock: Double,
    val isActive: Boolean,
    val imagePath: String?
) {
    /**
     * Uses <=, so stock exactly at the threshold counts as low; for example, threshold 5 with
     * totalStock 5.0 gives true.
     */
    val isLowStock: Boolean get() = totalStock <= lowStockThreshold

    /** Tier price with fallback to the base price when the tier price isn't set. */
    fun priceFor(tier: String): Double = when (tier) {
        "wholesale" -> wholesalePrice.takeIf { it > 0.0 } ?: sellingPrice
        else        -> retailPrice.takeIf { it > 0.0 } ?: sellingPrice
    }
}
