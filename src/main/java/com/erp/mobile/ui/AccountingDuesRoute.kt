package com.erp.mobile.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.erp.mobile.ui.accounting.AccountingDuesScreen

/**
 * Accounting dues route.
 *
 * Renders [AccountingDuesScreen] and wires navigation to the
 * payables, receivables and reports hub screens.
 */
internal class AccountingDuesRoute(private val nav: NavHostController) {

    /**
     * Back pushes the reports hub as a new destination instead of popping, so this dues screen
     * stays on the back stack beneath it.
     */
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // Both list links push new entries on top of this screen.
        AccountingDuesScreen(
            onViewSuppliers     = { nav.navigate("accounting-payables") },
            onViewReceivables   = { nav.navigate("accounting-receivables") },
            onBack              = { nav.navigate("reports-hub") },
        )
    }
}
