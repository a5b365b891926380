/*
 * Carries the fields needed to create a product as a serializable data class; with no rename
 * annotations, the snake_case property names serve as the serialized keys.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only sku, name, cost_price and selling_price have no defaults, so callers must supply them;
 * every other field defaults to null.
 */
@Serializable
data class CreateProductRequest(
    val sku: String,
    val name: String,
    val barcode: String? = null,
    val qr_code: String? = null,
    val description: String? = null,
    val cost_price: Double,
    val selling_price: Double,
    val retail_price: Double? = null,
    val wholesale_price: Double? = null,
    val retail_min_price: Double? = null,
    val wholesale_min_price: Double? = null,
    val tax_rate: Double? = null,
    val low_stock_threshold: Int? = null,
    val extra_cost_labels: List<String>? = null,
    val extra_cost_amounts: List<Double>? = null,
    val category_id: Long? = null,
    val unit_id: Long? = null,
    val variants: List<CreateProductVariant>? = null
)
