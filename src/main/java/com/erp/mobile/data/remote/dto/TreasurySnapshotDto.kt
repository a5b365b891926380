package com.erp.mobile.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Treasury snapshot: the total cash balance broken down by account type,
 * the account summaries and a list of recent movements; unlinked_* describe the payments that
 * were recorded without a cash account.
 */
@Serializable
data class TreasurySnapshotDto(
    val total: Double = 0.0,
    @SerialName("by_type") val byType: Map<String, Double> = emptyMap(),
    val accounts: List<CashAccountSummaryDto> = emptyList(),
    @SerialName("recent_movements") val recentMovements: List<MovementDto> = emptyList(),
    @SerialName("unlinked_count") val unlinkedCount: Int = 0,
    @SerialName("unlinked_total") val unlinkedTotal: Double = 0.0,
)
