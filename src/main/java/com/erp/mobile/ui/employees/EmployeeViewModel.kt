/*
 * Keeps two independent screen states, one for a leaderboard and one for a single employee
 * profile, each published as a read-only StateFlow. A load call first marks its state as loading
 * with the requested preset, then starts a coroutine in viewModelScope that asks the repository
 * and replaces the whole state with either the fetched data or an error message.
 */
package com.erp.mobile.ui.employees

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.dto.EmployeeLeaderboardDto
import com.erp.mobile.data.remote.dto.EmployeeProfileDto
import com.erp.mobile.data.repository.EmployeeRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * View-model for the Employee Leaderboard and Employee Profile screens.
 *
 * Both screens are filtered by a preset string, `this_month` by default.
 */
class EmployeeViewModel @Inject constructor(
    private val repo: EmployeeRepository,
) : ViewModel() {

    /**
     * The preset is written into every new state, on loading, success and failure, so it always
     * matches the last requested filter.
     */
    data class ListState(
        val isLoading: Boolean = false,
        val error: String? = null,
        val data: EmployeeLeaderboardDto? = null,
        val preset: String = "this_month",
    )

    /**
     * Only this class writes the state; observers get the read-only list view.
     */
    private val _list = MutableStateFlow(ListState())
    val list: StateFlow<ListState> = _list.asStateFlow()

    data class DetailState(
        val isLoading: Boolean = false,
        val error: String? = null,
        val data: EmployeeProfileDto? = null,
        val preset: String = "this_month",
    )

    private val _detail = MutableStateFlow(DetailState())
    val detail: StateFlow<DetailState> = _detail.asStateFlow()

    fun loadLeaderboard(preset: String = "this_month") {
        /**
         * The copy keeps any earlier data visible while loading and clears only the error. The
         * finished request then builds a fresh ListState, so a failure drops the old data.
         */
        _list.value = _list.value.copy(isLoading = true, error = null, preset = preset)
        viewModelScope.launch {
            // If the failure carries no message, the error text falls back to "Failed to load".
            repo.fetchLeaderboard(preset).onSuccess { data ->
                _list.value = ListState(isLoading = false, data = data, preset = preset)
            }.onFailure { e ->
                _list.value = ListState(
                    isLoading = false,
                    error = e.message ?: "Failed to load",
                    preset = preset,
                )
            }
        }
    }

    fun loadProfile(id: Long, preset: String = "this_month") {
        // This follows the same pattern as loadLeaderboard. The id is passed to the repository but
        // is not kept in DetailState.
        _detail.value = _detail.value.copy(isLoading = true, error = null, preset = preset)
        viewModelScope.launch {
            repo.fetchProfile(id, preset).onSuccess { data ->
                _detail.value = DetailState(isLoading = false, data = data, preset = preset)
            }.onFailure { e ->
                _detail.value = DetailState(
                    isLoading = false,
                    error = e.message ?: "Failed to load",
                    preset = preset,
                )
            }
        }
    }
}
