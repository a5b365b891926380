/*
 * Passes each search string it is invoked with to viewModel.setSearch.
 */
package com.erp.mobile.ui.sections

internal class ExpensesSearchHandler(private val viewModel: ExpensesViewModel) : (String) -> Unit {
        override fun invoke(s: String) {
            viewModel.setSearch(s)
        }
    }
