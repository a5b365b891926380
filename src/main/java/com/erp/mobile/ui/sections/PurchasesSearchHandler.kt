/*
 * Passes each search text it receives straight to viewModel.setSearch.
 */
package com.erp.mobile.ui.sections

internal class PurchasesSearchHandler(val viewModel: PurchasesViewModel) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.setSearch(text)
    }
}
