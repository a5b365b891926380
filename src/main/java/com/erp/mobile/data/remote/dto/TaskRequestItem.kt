package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * One requested item of a new task; property names are the JSON keys, as in requested_items of
 * the task responses.
 */
@Serializable
data class TaskRequestItem(
    val product_id: Long? = null,
    val quantity: Double = 0.0,
    val notes: String? = null,
)
