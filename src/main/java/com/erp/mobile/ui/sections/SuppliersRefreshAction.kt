/*
 * Exposes the suppliers view model's refresh as a no-argument callback for UI actions.
 */
package com.erp.mobile.ui.sections

internal fun suppliersRefreshAction(vm: SuppliersViewModel): () -> Unit = vm::refresh
