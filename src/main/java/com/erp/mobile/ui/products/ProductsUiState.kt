/*
 * Holds a refreshing flag and an optional error message, both unset by default.
 */
package com.erp.mobile.ui.products

data class ProductsUiState(
    val isRefreshing: Boolean = false,
    val error: String? = null,
)
