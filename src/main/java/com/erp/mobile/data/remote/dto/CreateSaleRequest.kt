/*
 * Holds the data for creating a sale, serialized by kotlinx.serialization under its snake_case
 * property names.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only warehouse_id and items are required; every other field has a default.
 */
@Serializable
data class CreateSaleRequest(
    val customer_id: Long? = null,
    val warehouse_id: Long,
    val pricing_tier: String = "retail",
    val status: String = "invoiced",
    val notes: String? = null,
    val items: List<CreateSaleItem>,
    val initial_payment: InitialPayment? = null,
)
