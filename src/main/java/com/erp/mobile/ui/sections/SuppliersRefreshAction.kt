package com.erp.mobile.ui.sections

/**
 * Bound to this vm; each call runs vm.refresh on it.
 */
private fun suppliersRefreshAction(vm: SuppliersViewModel): () -> Unit = vm::refresh
