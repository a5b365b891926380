/*
 * Serializable purchase line holding a product, optional variant, quantity and unit cost.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Property names serialize as written, so JSON keys stay snake_case.
 */
@Serializable
data class CreatePurchaseItem(
    val product_id: Long,
    val variant_id: Long? = null,
    val quantity: Double,
    val unit_cost: Double
)
