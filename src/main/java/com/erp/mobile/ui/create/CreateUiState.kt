package com.erp.mobile.ui.create

/** UI state for a create/edit form: a saving flag, an optional error, and completion signals
 * ([done] and [savedId]). */
data class CreateUiState(
    val saving: Boolean = false,
    val error: String? = null,
    val done: Boolean = false,
    val savedId: Long? = null,
)
