/*
 * Holds a single State flow for a units screen. load fetches the full list through
 * apiProvider.api() and replaces the state. create, update and delete set saving, call the server
 * in viewModelScope, then clear saving and call load, so a successful change is followed by a
 * fresh fetch. A failure keeps the current list and stores the exception's message in error.
 */
package com.erp.mobile.ui.units

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CreateUnitRequest
import com.erp.mobile.data.remote.dto.UnitDto
import com.erp.mobile.data.remote.dto.UpdateUnitRequest
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Units of measure: the list, and create / edit / delete, each followed by a reload.
 */
class UnitsVm @Inject constructor(
    private val apiProvider: ApiProvider,
) : ViewModel() {

    /**
     * loading starts true because init calls load at once; saving is a separate flag, so a change
     * in flight does not hide the list.
     */
    data class State(
        val loading: Boolean = true,
        val units: List<UnitDto> = emptyList(),
        val error: String? = null,
        val saving: Boolean = false,
    )

    private val mutableState = MutableStateFlow(State())
    val s: StateFlow<State> = mutableState.asStateFlow()

    init {
        load()
    }

    fun load() {
        // Clearing error here means an earlier failure does not stay visible while the reload
        // runs.
        mutableState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // On success a fresh State is built, so saving and error return to their defaults and
            // the list is replaced, not merged; on failure the old list stays.
            runCatching { apiProvider.api().listUnits() }
                .onSuccess { units ->
                    mutableState.update { State(loading = false, units = units) }
                }
                .onFailure { e ->
                    mutableState.update { s -> s.copy(loading = false, error = e.message) }
                }
        }
    }

    fun create(name: String, shortName: String, type: String) {
        // Name and short name are both required by the request; blank input returns silently.
        if (name.isBlank() || shortName.isBlank()) return
        // Set synchronously, before the request coroutine starts, so the caller sees saving at
        // once.
        mutableState.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching {
                // Name and short name are trimmed; type is sent unchanged.
                apiProvider.api().createUnit(
                    CreateUnitRequest(name = name.trim(), shortName = shortName.trim(), type = type),
                )
            }
                .onSuccess {
                    mutableState.update { s -> s.copy(saving = false) }
                    // The list is reloaded rather than edited locally: load sets loading again,
                    // and the fetched list replaces the old one.
                    load()
                }
                .onFailure { e ->
                    mutableState.update { s -> s.copy(saving = false, error = e.message) }
                }
        }
    }

    fun update(id: Long, name: String, shortName: String, type: String) {
        if (name.isBlank() || shortName.isBlank()) return
        mutableState.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching {
                apiProvider.api().updateUnit(
                    id,
                    UpdateUnitRequest(name = name.trim(), shortName = shortName.trim(), type = type),
                )
            }
                .onSuccess {
                    mutableState.update { s -> s.copy(saving = false) }
                    load()
                }
                .onFailure { e ->
                    mutableState.update { s -> s.copy(saving = false, error = e.message) }
                }
        }
    }

    fun delete(id: Long) {
        mutableState.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            // Delete does no input check; a failure skips the reload and puts the message in
            // error.
            runCatching { apiProvider.api().deleteUnit(id) }
                .onSuccess {
                    mutableState.update { s -> s.copy(saving = false) }
                    load()
                }
                .onFailure { e ->
                    mutableState.update { s -> s.copy(saving = false, error = e.message) }
                }
        }
    }
}
