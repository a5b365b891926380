/*
 * Holds one observable state per accounting section (dashboard, sales, treasury, receivables,
 * payables, profit and loss) and fills each from the repository. Every load method first marks its
 * state as loading, then starts a coroutine in viewModelScope. When the repository result arrives,
 * the whole state is replaced with either the data or an error message. The write actions (cash
 * transfers, adjustments, voids, attribution) never touch these states directly. They report
 * through a callback and then reload the treasury state.
 */
package com.erp.mobile.ui.accounting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.dto.AccountingDashboardDto
import com.erp.mobile.data.remote.dto.PayablesFullDto
import com.erp.mobile.data.remote.dto.ProfitLossDto
import com.erp.mobile.data.remote.dto.ReceivablesFullDto
import com.erp.mobile.data.remote.dto.SalesSeriesDto
import com.erp.mobile.data.remote.dto.TreasurySnapshotDto
import com.erp.mobile.data.repository.AccountingRepository
import com.erp.mobile.util.humanErrorMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Injected by Hilt with the repository. Screens read only the read-only StateFlow views, and only
 * the methods below write the private mutable flows.
 */
@HiltViewModel
class AccountingViewModel @Inject constructor(
    private val repo: AccountingRepository,
) : ViewModel() {

    // ── Dashboard
    private val _dashboard = MutableStateFlow(DashboardState())
    /**
     * Read-only view of the dashboard state; other sections follow the same private-mutable,
     * public-read-only pairing.
     */
    val dashboard: StateFlow<DashboardState> = _dashboard.asStateFlow()

    // ── Sales
    private val _sales = MutableStateFlow(SalesState())
    val sales: StateFlow<SalesState> = _sales.asStateFlow()

    // ── Treasury
    private val _treasury = MutableStateFlow(TreasuryState())
    val treasury: StateFlow<TreasuryState> = _treasury.asStateFlow()

    // ── Receivables / Payables
    private val _receivables = MutableStateFlow(ReceivablesState())
    val receivables: StateFlow<ReceivablesState> = _receivables.asStateFlow()
    private val _payables = MutableStateFlow(PayablesState())
    val payables: StateFlow<PayablesState> = _payables.asStateFlow()

    // ── P&L
    private val _profitLoss = MutableStateFlow(ProfitLossState())
    val profitLoss: StateFlow<ProfitLossState> = _profitLoss.asStateFlow()

    /**
     * The copy keeps the previous data on screen while the reload runs. The result replaces the
     * whole state, which resets isLoading to false and drops the old data on failure. A null
     * exception message becomes "Failed to load" rather than going through humanErrorMessage.
     */
    fun loadDashboard() {
        _dashboard.value = _dashboard.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            repo.fetchDashboard()
                .onSuccess { _dashboard.value = DashboardState(data = it) }
                .onFailure { _dashboard.value = DashboardState(error = it.message ?: "Failed to load") }
        }
    }

    /**
     * Each filter is recorded in state so the screen shows the current selection. Only from, to,
     * granularity, warehouseId and tier reach the repository; preset is kept in state only.
     */
    fun loadSales(
        from: String? = null,
        to: String? = null,
        granularity: String = "day",
        preset: String = "this_month",
        warehouseId: Long? = null,
        tier: String? = null,
    ) {
        // Omitted arguments take their defaults, so filters are not sticky. For example,
        // loadSales(granularity = "week") stores granularity "week" but resets preset to
        // "this_month" and warehouseId and tier to null. Callers must pass every filter they want
        // kept.
        _sales.value = _sales.value.copy(isLoading = true, error = null, granularity = granularity, preset = preset, warehouseId = warehouseId, tier = tier)
        viewModelScope.launch {
            // Both outcomes rebuild the state with the same filter values, so a failed load still
            // shows the selection that was requested.
            repo.fetchSalesSeries(from, to, granularity, warehouseId, tier)
                .onSuccess { _sales.value = SalesState(data = it, granularity = granularity, preset = preset, warehouseId = warehouseId, tier = tier) }
                .onFailure { _sales.value = SalesState(error = it.message ?: "Failed to load", granularity = granularity, preset = preset, warehouseId = warehouseId, tier = tier) }
        }
    }

    fun loadTreasury() {
        _treasury.value = _treasury.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            repo.fetchTreasury()
                .onSuccess { _treasury.value = TreasuryState(data = it) }
                .onFailure { _treasury.value = TreasuryState(error = it.message ?: "Failed to load") }
        }
    }

    fun loadReceivables() {
        _receivables.value = _receivables.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            repo.fetchReceivables()
                .onSuccess { _receivables.value = ReceivablesState(data = it) }
                .onFailure { _receivables.value = ReceivablesState(error = it.message ?: "Failed to load") }
        }
    }

    fun loadPayables() {
        _payables.value = _payables.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            repo.fetchPayables()
                .onSuccess { _payables.value = PayablesState(data = it) }
                .onFailure { _payables.value = PayablesState(error = it.message ?: "Failed to load") }
        }
    }

    /**
     * No state flag is set while this runs; the caller learns the outcome only through onResult. A
     * failure message comes from humanErrorMessage.
     */
    fun createTransfer(
        fromId: Long,
        toId: Long,
        amount: Double,
        date: String,
        notes: String?,
        onResult: (ok: Boolean, message: String?) -> Unit,
    ) {
        viewModelScope.launch {
            repo.createCashTransfer(fromId, toId, amount, date, notes)
                .onSuccess {
                    onResult(true, null)
                    // Runs after onResult and only on success, so treasury balances are refreshed
                    // to include the new transfer. A failure leaves the treasury state untouched.
                    loadTreasury()
                }
                .onFailure { onResult(false, humanErrorMessage(it)) }
        }
    }

    /**
     * Same callback-then-refresh pattern as createTransfer, for a single account with a reason.
     * The amount is passed through unchecked.
     */
    fun createAdjustment(
        accountId: Long,
        amount: Double,
        date: String,
        reason: String,
        notes: String?,
        onResult: (ok: Boolean, message: String?) -> Unit,
    ) {
        viewModelScope.launch {
            repo.createCashAdjustment(accountId, amount, date, reason, notes)
                .onSuccess {
                    onResult(true, null)
                    loadTreasury()
                }
                .onFailure { onResult(false, humanErrorMessage(it)) }
        }
    }

    /**
     * Voiding a transfer also refreshes only the treasury state.
     */
    fun voidTransfer(id: Long, reason: String?, onResult: (ok: Boolean, message: String?) -> Unit) {
        viewModelScope.launch {
            repo.voidCashTransfer(id, reason)
                .onSuccess {
                    onResult(true, null)
                    loadTreasury()
                }
                .onFailure { onResult(false, humanErrorMessage(it)) }
        }
    }

    fun voidAdjustment(id: Long, reason: String?, onResult: (ok: Boolean, message: String?) -> Unit) {
        viewModelScope.launch {
            repo.voidCashAdjustment(id, reason)
                .onSuccess {
                    onResult(true, null)
                    loadTreasury()
                }
                .onFailure { onResult(false, humanErrorMessage(it)) }
        }
    }

    /**
     * Success reloads the treasury state only. Receivables and the dashboard keep their old values
     * until their own load methods are called again.
     */
    fun voidSalePayment(id: Long, reason: String?, onResult: (ok: Boolean, message: String?) -> Unit) {
        viewModelScope.launch {
            repo.voidSalePayment(id, reason)
                .onSuccess {
                    onResult(true, null)
                    loadTreasury()
                }
                .onFailure { onResult(false, humanErrorMessage(it)) }
        }
    }

    /**
     * Mirrors voidSalePayment for purchase payments. Payables are not reloaded here.
     */
    fun voidPurchasePayment(id: Long, reason: String?, onResult: (ok: Boolean, message: String?) -> Unit) {
        viewModelScope.launch {
            repo.voidPurchasePayment(id, reason)
                .onSuccess {
                    onResult(true, null)
                    loadTreasury()
                }
                .onFailure { onResult(false, humanErrorMessage(it)) }
        }
    }

    /**
     * On success the repository's count is handed back with a null message. On failure the count
     * is null and the message is filled. The treasury reload follows success only.
     */
    fun attributeUnlinked(accountId: Long, onResult: (ok: Boolean, count: Int?, message: String?) -> Unit) {
        viewModelScope.launch {
            repo.attributeUnlinkedMovements(accountId)
                .onSuccess { count ->
                    onResult(true, count, null)
                    loadTreasury()
                }
                .onFailure { onResult(false, null, humanErrorMessage(it)) }
        }
    }

    /**
     * Null bounds are passed to the repository unchanged. The requested range is stored both while
     * loading and after the result, so the screen can show which period the figures or the error
     * belong to.
     */
    fun loadProfitLoss(from: String? = null, to: String? = null) {
        _profitLoss.value = _profitLoss.value.copy(isLoading = true, error = null, from = from, to = to)
        viewModelScope.launch {
            repo.fetchProfitLoss(from, to)
                .onSuccess { _profitLoss.value = ProfitLossState(data = it, from = from, to = to) }
                .onFailure { _profitLoss.value = ProfitLossState(error = it.message ?: "Failed to load", from = from, to = to) }
        }
    }

    // ── State classes ──────────────────────────────────────────────────────────
    data class DashboardState(val isLoading: Boolean = false, val error: String? = null, val data: AccountingDashboardDto? = null)
    /**
     * The defaults match loadSales's own defaults, so a fresh state describes the same query a
     * no-argument loadSales call makes.
     */
    data class SalesState(
        val isLoading: Boolean = false,
        val error: String? = null,
        val data: SalesSeriesDto? = null,
        val granularity: String = "day",
        val preset: String = "this_month",
        val warehouseId: Long? = null,
        val tier: String? = null,
    )
    /**
     * The data and error fields are each null unless the last finished load produced them;
     * isLoading is true only between a load's start and its result.
     */
    data class TreasuryState(val isLoading: Boolean = false, val error: String? = null, val data: TreasurySnapshotDto? = null)
    data class ReceivablesState(val isLoading: Boolean = false, val error: String? = null, val data: ReceivablesFullDto? = null)
    data class PayablesState(val isLoading: Boolean = false, val error: String? = null, val data: PayablesFullDto? = null)
    /**
     * Unlike the other states, from and to keep the last requested bounds, which may be null.
     */
    data class ProfitLossState(val isLoading: Boolean = false, val error: String? = null, val data: ProfitLossDto? = null, val from: String? = null, val to: String? = null)
}
