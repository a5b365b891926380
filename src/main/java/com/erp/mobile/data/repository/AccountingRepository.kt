/*
 * Wraps the accounting endpoints of the remote API as suspend calls that return Result instead of
 * throwing. Each method asks apiProvider for the API client on every call, forwards its arguments,
 * and wraps the whole call in runCatching, so any thrown exception becomes a failure value. Read
 * methods return the response objects unchanged. Write methods build a request object, turn blank
 * optional text into null, and drop the response body.
 */
package com.erp.mobile.data.repository

import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.AccountingDashboardDto
import com.erp.mobile.data.remote.dto.AttributeMovementsRequest
import com.erp.mobile.data.remote.dto.CashAccountSummaryDto
import com.erp.mobile.data.remote.dto.CashAdjustmentRequest
import com.erp.mobile.data.remote.dto.CashTransferRequest
import com.erp.mobile.data.remote.dto.PayablesFullDto
import com.erp.mobile.data.remote.dto.ProfitLossDto
import com.erp.mobile.data.remote.dto.ReceivablesFullDto
import com.erp.mobile.data.remote.dto.SalesSeriesDto
import com.erp.mobile.data.remote.dto.TreasurySnapshotDto
import com.erp.mobile.data.remote.dto.VoidReasonRequest
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One shared instance is injected. It keeps no state beyond the provider, so concurrent calls do
 * not interfere.
 */
@Singleton
class AccountingRepository @Inject constructor(
    private val apiProvider: ApiProvider
) {
    /**
     * Because api() is called inside runCatching, an exception while obtaining the client also
     * comes back as a failed Result.
     */
    suspend fun fetchDashboard(): Result<AccountingDashboardDto> =
        runCatching { apiProvider.api().accountingDashboard() }

    /**
     * All filters are passed in order and unchanged; null leaves a filter unset in the request,
     * and granularity defaults to "day".
     */
    suspend fun fetchSalesSeries(
        from: String? = null,
        to: String? = null,
        granularity: String = "day",
        warehouseId: Long? = null,
        tier: String? = null,
    ): Result<SalesSeriesDto> = runCatching {
        apiProvider.api().accountingSalesSeries(from, to, granularity, warehouseId, tier)
    }

    suspend fun fetchTreasury(): Result<TreasurySnapshotDto> =
        runCatching { apiProvider.api().accountingTreasury() }

    suspend fun fetchReceivables(): Result<ReceivablesFullDto> =
        runCatching { apiProvider.api().accountingReceivables() }

    suspend fun fetchPayables(): Result<PayablesFullDto> =
        runCatching { apiProvider.api().accountingPayables() }

    suspend fun fetchProfitLoss(
        from: String? = null,
        to: String? = null,
    ): Result<ProfitLossDto> = runCatching {
        apiProvider.api().accountingProfitLoss(from, to)
    }

    suspend fun fetchAccounts(): Result<List<CashAccountSummaryDto>> =
        runCatching { apiProvider.api().accountingAccounts() }

    /**
     * Notes of "" or "   " are sent as null, while text such as " paid " is sent with its spaces
     * kept. Amount and date are passed on without checks.
     */
    suspend fun createCashTransfer(
        fromId: Long,
        toId: Long,
        amount: Double,
        date: String,
        notes: String?,
    ): Result<Unit> = runCatching {
        apiProvider.api().createCashTransfer(
            CashTransferRequest(
                fromId,
                toId,
                amount,
                date,
                notes?.takeIf { it.isNotBlank() },
            )
        )
    }

    /**
     * The reason is required and sent as given; only the notes are normalised to null when blank.
     */
    suspend fun createCashAdjustment(
        accountId: Long,
        amount: Double,
        date: String,
        reason: String,
        notes: String?,
    ): Result<Unit> = runCatching {
        apiProvider.api().createCashAdjustment(
            CashAdjustmentRequest(
                accountId,
                amount,
                date,
                reason,
                notes?.takeIf { it.isNotBlank() },
            )
        )
    }

    /**
     * All four void methods send a blank reason as null in the same way, and differ only in which
     * endpoint they call.
     */
    suspend fun voidCashTransfer(id: Long, reason: String?): Result<Unit> = runCatching {
        apiProvider.api().voidCashTransfer(id, VoidReasonRequest(reason?.takeIf { it.isNotBlank() }))
    }

    suspend fun voidCashAdjustment(id: Long, reason: String?): Result<Unit> = runCatching {
        apiProvider.api().voidCashAdjustment(id, VoidReasonRequest(reason?.takeIf { it.isNotBlank() }))
    }

    suspend fun voidSalePayment(id: Long, reason: String?): Result<Unit> = runCatching {
        apiProvider.api().voidSalePayment(id, VoidReasonRequest(reason?.takeIf { it.isNotBlank() }))
    }

    suspend fun voidPurchasePayment(id: Long, reason: String?): Result<Unit> = runCatching {
        apiProvider.api().voidPurchasePayment(id, VoidReasonRequest(reason?.takeIf { it.isNotBlank() }))
    }

    /**
     * Only the count field of the response is returned.
     */
    suspend fun attributeUnlinkedMovements(accountId: Long): Result<Int> = runCatching {
        apiProvider.api().attributeUnlinkedMovements(AttributeMovementsRequest(accountId)).count
    }
}
