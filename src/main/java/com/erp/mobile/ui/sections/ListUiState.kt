/*
 * Immutable snapshot of a list screen: rows, loading flag, last error message.
 */
package com.erp.mobile.ui.sections

/**
 * A failed load sets error but keeps the previous items.
 */
data class ListUiState<T>(
    val items: List<T> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
)
