/*
 * Serializable purchase-creation body whose property names are used as the JSON keys unchanged.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only supplier, warehouse and items are required; status defaults to ordered.
 */
@Serializable
data class CreatePurchaseRequest(
    val supplier_id: Long,
    val warehouse_id: Long,
    val status: String = "ordered",
    val purchase_date: String? = null,
    val notes: String? = null,
    val items: List<CreatePurchaseItem>,
    val initial_payment: InitialPayment? = null
)
