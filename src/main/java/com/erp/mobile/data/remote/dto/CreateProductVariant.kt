/*
 * Holds a product variant's name, codes and prices as a serializable payload in which only the
 * name is required.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Under default Json settings, fields still at their null defaults are left out when encoding, and
 * absent keys decode to null.
 */
@Serializable
data class CreateProductVariant(
    val id: Long? = null,
    val name: String,
    val sku: String? = null,
    val barcode: String? = null,
    val qr_code: String? = null,
    val retail_price: Double? = null,
    val retail_min_price: Double? = null,
    val wholesale_price: Double? = null,
    val wholesale_min_price: Double? = null,
    val cost_price: Double? = null,
)
