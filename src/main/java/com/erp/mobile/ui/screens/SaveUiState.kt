/*
 * Progress flags for a screen that loads data and saves a form.
 */
package com.erp.mobile.ui.screens

data class SaveUiState(
    val loading: Boolean = false,
    val saving: Boolean = false,
    val error: String? = null,
    val done: Boolean = false,
)
