/*
 * Wraps a pay callback and a fixed id into a no-argument click handler.
 */
package com.erp.mobile.ui.accounting

class OnPayClick(
    private val onPaySupplier: (Long) -> Unit,
    private val id: Long,
) : () -> Unit {
    override fun invoke() {
        onPaySupplier(id)
    }
}
