/*
 * Immutable snapshot of the connect screen's URL, test progress, error and success.
 */
package com.erp.mobile.ui.connect

data class ConnectUiState(
    val url: String = "",
    val isTesting: Boolean = false,
    val error: String? = null,
    val connected: Boolean = false,
)
