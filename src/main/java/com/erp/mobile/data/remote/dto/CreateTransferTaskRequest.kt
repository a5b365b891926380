/*
 * Request body for a transfer task; only the two warehouse ids are required, and the other fields
 * default to null.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateTransferTaskRequest(
    val from_warehouse_id: Long,
    val to_warehouse_id: Long,
    val needed_by: String? = null,
    val notes: String? = null,
    val assigned_to: Long? = null,
    val requested_items: List<TaskRequestItem>? = null,
)
