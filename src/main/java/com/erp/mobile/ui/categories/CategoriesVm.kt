package com.erp.mobile.ui.categories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.erp.mobile.data.remote.ApiProvider
import com.erp.mobile.data.remote.dto.CreateCategoryRequest
import com.erp.mobile.data.remote.dto.ProductCategoryDto
import com.erp.mobile.data.remote.dto.UpdateCategoryRequest
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Product categories: the list, and create / edit / delete, each followed by a reload. Same shape
 * as [ExpenseCategoriesVm].
 */
class CategoriesVm @Inject constructor(
    private val apiProvider: ApiProvider,
) : ViewModel() {

    data class State(
        val loading: Boolean = true,
        val categories: List<ProductCategoryDto> = emptyList(),
        val error: String? = null,
        val saving: Boolean = false,
    )

    private val mutableState = MutableStateFlow(State())
    val s: StateFlow<State> = mutableState.asStateFlow()

    init {
        load()
    }

    fun load() {
        mutableState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            runCatching { apiProvider.api().productCategories() }
                .onSuccess { categories ->
                    mutableState.update { State(loading = false, categories = categories) }
                }
                .onFailure { e ->
                    mutableState.update { s -> s.copy(loading = false, error = e.message) }
                }
        }
    }

    fun create(name: String, description: String?) {
        // A blank name returns silently, without setting saving or error.
        if (name.isBlank()) return
        mutableState.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching {
                // A blank description is sent as null rather than as an empty string.
                apiProvider.api().createProductCategory(
                    CreateCategoryRequest(
                        name = name.trim(),
                        description = description?.trim()?.takeIf { it.isNotEmpty() },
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

    fun update(id: Long, name: String, description: String?, isActive: Boolean) {
        if (name.isBlank()) return
        mutableState.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            runCatching {
                apiProvider.api().updateProductCategory(
                    id,
                    UpdateCategoryRequest(
                        name = name.trim(),
                        description = description?.trim()?.takeIf { it.isNotEmpty() },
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
            runCatching { apiProvider.api().deleteProductCategory(id) }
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
