/*
 * Holds one sale line's product, quantity and unit price, plus optional variant, discount and
 * tier.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Nullable fields default to null, so callers may leave them out.
 */
@Serializable
data class CreateSaleItem(
    val product_id: Long,
    val variant_id: Long? = null,
    val quantity: Double,
    val unit_price: Double,
    val discount: Double? = null,
    val price_tier: String? = null
)
