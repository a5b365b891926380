/*
 * Wraps CustomersViewModel.refresh as a plain no-argument function object for callbacks.
 */
package com.erp.mobile.ui.sections

internal class RefreshCustomersAction(
    private val viewModel: CustomersViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
