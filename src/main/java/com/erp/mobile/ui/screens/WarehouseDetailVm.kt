/*
 * Loads one warehouse and its inventory rows, optionally filtered by search text, into a state
 * flow for a detail screen. Each load picks the warehouse by id from the full list, fetches its
 * inventory page, and replaces the whole state.
 */
package com.erp.mobile.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.InventoryRowDto
import com.erp.mobile.data.remote.dto.WarehouseDto
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WarehouseDetailVm @Inject constructor(
    private val api: ApiProvider
) : ViewModel() {

    /**
     * warehouse stays null when no listed warehouse has the id; baseUrl holds the provider's base
     * URL next to the rows.
     */
    data class S(
        val loading: Boolean = false,
        val error: String? = null,
        val warehouse: WarehouseDto? = null,
        val items: List<InventoryRowDto> = emptyList(),
        val baseUrl: String? = null
    )

    private val _s = MutableStateFlow(S())
    val s: StateFlow<S> = _s.asStateFlow()

    /**
     * Blank search text is sent as null, so both "" and "  " pass no filter value.
     */
    fun load(warehouseId: Long, search: String = "") {
        _s.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            runCatching {
                val warehouse = api.api().warehouses().find { it.id == warehouseId }
                // stock en ese warehouse
                val page = api.api().warehouseInventory(warehouseId, search.ifBlank { null })
                // A fresh S drops any earlier error; on failure the previous warehouse and items
                // stay.
                S(
                    loading = false,
                    warehouse = warehouse,
                    items = page.data,
                    baseUrl = api.baseUrl()
                )
            }.onSuccess { newState ->
                _s.value = newState.copy(loading = false)
            }.onFailure { e ->
                _s.update { it.copy(loading = false, error = e.message) }
            }
        }
    }
}
