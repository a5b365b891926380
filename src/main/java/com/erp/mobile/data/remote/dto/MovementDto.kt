package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/* ─────────────────────────────────────────────────────
   ACCOUNT MOVEMENT
───────────────────────────────────────────────────── */
@Serializable
data class MovementDto(
    val type: String,
    val direction: String,
    val date: String,
    val amount: Double = 0.0,
    @SerialName("account_name") val accountName: String? = null,
    @SerialName("account_id") val accountId: Long? = null,
    val method: String? = null,
    val reference: String? = null,
    @SerialName("ref_number") val refNumber: String? = null,
    @SerialName("entity_type") val entityType: String? = null,
    @SerialName("source_id") val sourceId: Long? = null,
    @SerialName("entity_id") val entityId: Long? = null,
    @SerialName("voided_at") val voidedAt: String? = null,
    @SerialName("balance_before") val balanceBefore: Double = 0.0,
    @SerialName("balance_after") val balanceAfter: Double = 0.0,
)
