/*
 * Request body for creating a sales task; every field is nullable and defaults to null, so callers
 * set only known values.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateSalesTaskRequest(
    val customer_id: Long? = null,
    val customer_name_raw: String? = null,
    val estimated_total: Double? = null,
    val needed_by: String? = null,
    val notes: String? = null,
    val assigned_to: Long? = null,
    val requested_items: List<TaskRequestItem>? = null,
)
