/*
 * Exposes the purchases view model's refresh as a no-argument callback for UI actions.
 */
package com.erp.mobile.ui.sections

internal fun purchasesRefreshAction(vm: PurchasesViewModel): () -> Unit = vm::refresh
