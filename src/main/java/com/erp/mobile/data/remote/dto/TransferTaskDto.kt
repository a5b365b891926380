package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 转库任务 API DTO
 */
@Serializable
data class TransferTaskDto(
    val id: Long,
    @SerialName("task_number") val taskNumber: String,
    val status: String,
    @SerialName("from_warehouse") val fromWarehouse: WarehouseDto? = null,
    @SerialName("to_warehouse") val toWarehouse: WarehouseDto? = null,
    @SerialName("needed_by") val neededBy: String? = null,
    val notes: String? = null,
    @SerialName("completion_notes") val completionNotes: String? = null,
    @SerialName("requested_items") val requestedItems: List<TransferItem> = emptyList(),
    val assignee: UserDto? = null,
    val acceptor: UserDto? = null,
    val creator: UserDto? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("accepted_at") val acceptedAt: String? = null,
    @SerialName("completed_at") val completedAt: String? = null
) {
    /** 申请明细项 — 对应 requested_items 列表中的单条 */
    @Serializable
    data class TransferItem(
        @SerialName("product_id") val productId: Long? = null,
        val quantity: Double = 0.0,
        val notes: String? = null
    )
}
