/*
 * Holds a screen's list of expense categories and runs the create, update and delete calls against
 * the remote API, publishing progress and errors through one state flow. A load starts when the
 * object is built. After each successful write, the saving flag is cleared and the list is
 * reloaded, so the list shown comes from the server rather than from local edits. A failure sets
 * loading or saving to false and stores the exception message, leaving the current list in place.
 */
package com.erp.mobile.ui.categories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.ExpenseCategoryDto
import com.erp.mobile.data.remote.dto.ExpenseCategoryRequest
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ExpenseCategoriesVm @Inject constructor(
    private val apiProvider: ApiProvider,
) : ViewModel() {

    data class State(
        val loading: Boolean = true,
        val categories: List<ExpenseCategoryDto> = emptyList(),
        val error: String? = null,
        val saving: Boolean = false,
    )

    /**
     * Only this class writes the state; observers read it through s.
     */
    private val mutableState = MutableStateFlow(State())
    val s: StateFlow<State> = mutableState.asStateFlow()

    init {
        load()
    }

    fun load() {
        // The old categories stay visible while a reload runs, and any earlier error is cleared.
        mutableState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // On success the whole State is rebuilt, so every field other than categories and
            // loading goes back to its default, including saving and error.
            runCatching { apiProvider.api().expenseCategories() }
                .onSuccess { categories ->
                    mutableState.update { State(loading = false, categories = categories) }
                }
                .onFailure { e ->
                    mutableState.update { s -> s.copy(loading = false, error = e.message) }
                }
        }
    }

    fun create(name: String, nameAr: String?, color: String?) {
        // A blank name returns before any state change, so no error appears.
        if (name.isBlank()) return
        mutableState.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching {
                // Text is trimmed, and optional fields that end up empty are sent as null: " Food
                // " becomes "Food", and "  " becomes null.
                apiProvider.api().createExpenseCategory(
                    ExpenseCategoryRequest(
                        name = name.trim(),
                        nameAr = nameAr?.trim()?.takeIf { it.isNotEmpty() },
                        color = color?.trim()?.takeIf { it.isNotEmpty() },
                    ),
                )
            }
                .onSuccess {
                    mutableState.update { s -> s.copy(saving = false) }
                    // Saving is cleared first, and the loading flag then covers the refresh.
                    load()
                }
                .onFailure { e ->
                    mutableState.update { s -> s.copy(saving = false, error = e.message) }
                }
        }
    }

    fun update(
        id: Long,
        name: String,
        nameAr: String?,
        color: String?,
        isActive: Boolean,
    ) {
        if (name.isBlank()) return
        mutableState.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching {
                // The request is built the same way as in create, with isActive added.
                apiProvider.api().updateExpenseCategory(
                    id,
                    ExpenseCategoryRequest(
                        name = name.trim(),
                        nameAr = nameAr?.trim()?.takeIf { it.isNotEmpty() },
                        color = color?.trim()?.takeIf { it.isNotEmpty() },
                        isActive = isActive,
                    ),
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
            // Only the id is sent, so there is no input to check.
            runCatching { apiProvider.api().deleteExpenseCategory(id) }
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
