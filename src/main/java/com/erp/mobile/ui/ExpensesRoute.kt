package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.sections.ExpensesScreen

/**
 * Expenses route. Recording an expense, the expense categories and the commission payouts each
 * push their screen on top of the list.
 */
internal class ExpensesRoute(private val nav: NavHostController) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        ExpensesScreen(
            onCreate = { nav.navigate("expense-create") },
            onCategories = { nav.navigate("expense-categories") },
            onCommissions = { nav.navigate("commissions") },
        )
    }
}
