/*
 * Puts the commissions list screen into navigation: each call builds a back callback and an
 * expense-create callback from the held controller and passes them to the screen.
 */
package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.reports.CommissionsListScreen

internal class CommissionsListDestination(
    private val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Keyed on the controller, so the same lambda instances are reused across recompositions
        // until the controller changes.
        val onBack: () -> Unit = remember(nav) { { nav.popBackStack() } }
        val onExpenseCreate = remember(nav) { { nav.navigate("expense-create") } }
        CommissionsListScreen(onBack = onBack, onExpenseCreate = onExpenseCreate)
    }
}
