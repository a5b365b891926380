/*
 * Serializable bundle of dashboard KPIs, treasury snapshot and receivables summary; all three are
 * required.
 */
package com.erp.mobile.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AccountingDashboardDto(
    val kpis: DashboardKpisDto,
    val treasury: TreasurySnapshotDto,
    val receivables: ReceivablesSummaryDto,
)
