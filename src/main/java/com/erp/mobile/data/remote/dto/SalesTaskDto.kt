/*
 * Maps a sales task's JSON payload into Kotlin objects with kotlinx.serialization, renaming
 * snake_case keys through SerialName. Only id, taskNumber and status must be present; any other
 * missing field falls back to its default.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * estimatedTotal and the timestamps stay raw strings, with estimatedTotal defaulting to "0", so
 * any number or date parsing is left to callers.
 */
@Serializable
data class SalesTaskDto(
    val id: Long,
    @SerialName("task_number")
    val taskNumber: String,
    val status: String,
    @SerialName("customer_name_raw")
    val customerNameRaw: String? = null,
    @SerialName("estimated_total")
    val estimatedTotal: String = "0",
    @SerialName("needed_by")
    val neededBy: String? = null,
    val notes: String? = null,
    @SerialName("completion_notes")
    val completionNotes: String? = null,
    @SerialName("requested_items")
    val requestedItems: List<RequestedItem> = emptyList(),
    val customer: CustomerDto? = null,
    val assignee: UserDto? = null,
    val acceptor: UserDto? = null,
    val creator: UserDto? = null,
    @SerialName("created_at")
    val createdAt: String? = null,
    @SerialName("accepted_at")
    val acceptedAt: String? = null,
    @SerialName("completed_at")
    val completedAt: String? = null,
) {
    /**
     * One requested line item; a missing quantity decodes as 0.0, and productId may be null.
     */
    @Serializable
    data class RequestedItem(
        @SerialName("product_id")
        val productId: Long? = null,
        val quantity: Double = 0.0,
        val notes: String? = null,
    )
}
