/*
 * Backs an expense-creation screen: it loads expense categories, cash accounts and customers from
 * the remote API, fetches commission period info for a chosen customer, and uploads a new expense
 * as a multipart request. Every result goes into one immutable S value held in a MutableStateFlow,
 * which the UI reads through s. Construction starts refresh, and submit reports progress through
 * the saving, done and error flags of the load field. Each call runs in viewModelScope and turns
 * exceptions into state instead of throwing.
 */
package com.erp.mobile.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CashAccountSummaryDto
import com.erp.mobile.data.remote.dto.CommissionPeriodInfoDto
import com.erp.mobile.data.remote.dto.CustomerDto
import com.erp.mobile.data.remote.dto.ExpenseCategoryDto
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class ExpenseCreateVm @Inject constructor(
    private val api: ApiProvider,
) : ViewModel() {
    /**
     * One snapshot of the screen; periodInfo stays null until loadPeriodInfo succeeds.
     */
    data class S(
        val load: SaveUiState = SaveUiState(loading = true),
        val categories: List<ExpenseCategoryDto> = emptyList(),
        val accounts: List<CashAccountSummaryDto> = emptyList(),
        val customers: List<CustomerDto> = emptyList(),
        val periodInfo: CommissionPeriodInfoDto? = null,
    )

    private val _s = MutableStateFlow(S())
    val s: StateFlow<S> = _s.asStateFlow()

    init { refresh() }

    /**
     * Only the category request can fail the whole load, because accounts and customers each fall
     * back to an empty list.
     */
    fun refresh() {
        // This also clears any earlier done, saving or error flags.
        _s.update { it.copy(load = SaveUiState(loading = true)) }
        viewModelScope.launch {
            runCatching {
                // Not wrapped, so a failure here skips to onFailure, which keeps the old lists and
                // only sets the error.
                val categoriesRaw = api.api().expenseCategories()
                val accountsRaw = runCatching { api.api().accountingAccounts() }
                    .getOrDefault(emptyList())
                // Reads just the first page of up to 500 customers and drops those flagged
                // isDefaultRetail.
                val customersRaw = runCatching {
                    api.api().customers(page = 1, perPage = 500).data
                        .filter { !it.isDefaultRetail }
                }.getOrDefault(emptyList())
                // A new S replaces the whole state, so any loaded periodInfo is reset to null on
                // success.
                S(
                    load = SaveUiState(),
                    categories = categoriesRaw,
                    accounts = accountsRaw,
                    customers = customersRaw,
                )
            }.onSuccess { fresh ->
                _s.value = fresh
            }.onFailure { e -> _s.update { it.copy(load = SaveUiState(error = e.message ?: "Error")) } }
        }
    }

    /**
     * Loads the commission period info for the selected customer; clears it on failure.
     */
    fun loadPeriodInfo(customerId: Long, from: String? = null, to: String? = null) {
        viewModelScope.launch {
            runCatching {
                api.api().commissionPeriodInfo(
                    customerId = customerId,
                    from = from,
                    to = to,
                )
            }.onSuccess { info ->
                _s.update { it.copy(periodInfo = info) }
            }.onFailure { _s.update { st -> st.copy(periodInfo = null) } }
        }
    }

    fun submit(
        amount: Double, method: String, expenseType: String, categoryId: Long?,
        cashAccountId: Long?, vendor: String?, notes: String?,
        rentPeriod: String?, attachments: List<MultipartBody.Part>,
        commissionCustomerId: Long? = null,
        commissionFrom: String? = null,
        commissionTo: String? = null,
        commissionRatePercent: Double? = null,
        ) {
        // Copies the current load, so a done flag from an earlier save stays set while this one
        // runs.
        _s.update { it.copy(load = it.load.copy(saving = true, error = null)) }
        viewModelScope.launch {
            runCatching {
                // Each scalar becomes a text/plain part; optional values that are null are passed
                // as null, and expenseDate is always null. Doubles go through toString, so 100.0
                // is sent as "100.0" and 12.5 as "12.5".
                api.api().createExpense(
                    amount = amount.toString().toRequestBody("text/plain".toMediaType()),
                    paymentMethod = method.toRequestBody("text/plain".toMediaType()),
                    expenseType = expenseType.toRequestBody("text/plain".toMediaType()),
                    categoryId = categoryId?.toString()?.toRequestBody("text/plain".toMediaType()),
                    cashAccountId = cashAccountId?.toString()?.toRequestBody("text/plain".toMediaType()),
                    vendor = vendor?.toRequestBody("text/plain".toMediaType()),
                    notes = notes?.toRequestBody("text/plain".toMediaType()),
                    expenseDate = null,
                    rentPeriod = rentPeriod?.toRequestBody("text/plain".toMediaType()),
                    commissionCustomerId = commissionCustomerId?.toString()?.toRequestBody("text/plain".toMediaType()),
                    commissionFrom = commissionFrom?.toRequestBody("text/plain".toMediaType()),
                    commissionTo = commissionTo?.toRequestBody("text/plain".toMediaType()),
                    commissionRatePercent = commissionRatePercent?.toString()?.toRequestBody("text/plain".toMediaType()),
                    attachments = attachments,
                )
            }.onSuccess {
                // The error was cleared when saving began, so success leaves error null.
                _s.update { it.copy(load = it.load.copy(saving = false, done = true)) }
            }.onFailure { e ->
                _s.update { it.copy(load = it.load.copy(saving = false, error = e.message ?: "Error")) }
            }
        }
    }
}
